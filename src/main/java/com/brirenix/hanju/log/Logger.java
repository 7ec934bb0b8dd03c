/*
 * Writes error text to the Android log under tag "xhh"; a null prints as "null".
 */
package com.brirenix.hanju.log;

import android.util.Log;

public class Logger {
	public static void logError(String error) {
		Log.e("xhh", "" + error);
	}
}
