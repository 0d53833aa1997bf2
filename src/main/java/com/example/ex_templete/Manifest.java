/*
 * Declares the push-message permission name as a compile-time string constant.
 */
package com.example.ex_templete;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.example.ex_templete.permission.JPUSH_MESSAGE";
	}
}
