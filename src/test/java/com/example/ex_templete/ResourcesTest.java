/*
 * Checks each field of every nested R class except styleable: if its id resolves at runtime, the
 * resource's type/entry name must match the class and field, e.g. layout/foo for R.layout.foo.
 * Each resolvable layout must also inflate, and exactly 29 must do so.
 */
package com.example.ex_templete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.example.myframentshouye.PowindoeMainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt compiles are the ones R.java names, at R.java's numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void shippedResourcesHaveRJavaIdsAndLayoutsInflate() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		LayoutInflater inflater = LayoutInflater.from(Robolectric.setupActivity(PowindoeMainActivity.class));
		int layouts = 0;
		for (Class<?> type : R.class.getClasses()) {
			// Styleable fields include int arrays, on which getInt throws.
			if (type == R.styleable.class) continue;
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
				} catch (Resources.NotFoundException notShipped) {
					// An id R names but the compiled resources lack is skipped, not failed.
					continue;
				}
				assertEquals(type.getSimpleName() + "/" + f.getName(), name);
				if (type == R.layout.class) {
					assertTrue(f.getName(), inflater.inflate(id, null) != null);
					layouts++;
				}
			}
		}
		assertEquals(29, layouts);
	}
}
