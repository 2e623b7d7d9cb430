package com.smsbackupandroid.lib;

import android.util.Log;

/**
 * Stand-in for the analytics library's Utils: reportFlurryEvent logs the event and sends nothing.
 */
public class Utils {

	public static void reportFlurryEvent(String event, String value) {
		Log.i("Analytics", event + ": " + value);
	}
}
