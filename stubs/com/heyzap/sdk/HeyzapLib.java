/*
 * Stand-in for the Heyzap social check-in SDK, which no registry serves: it logs the check-in and
 * sends nothing.
 */
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib {
	public static void checkin(final Context context, final String message) {
		Log.i("HeyzapLib", "checkin: " + message);
	}
}
