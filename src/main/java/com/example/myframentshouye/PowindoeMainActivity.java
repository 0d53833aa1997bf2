/*
 * Displays the popewindowthree layout as its own screen, opened from the map fragment's
 * imageView3.
 */
package com.example.myframentshouye;

import android.app.Activity;
import android.os.Bundle;

import com.example.ex_templete.R;

public class PowindoeMainActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popewindowthree);
	}
}
