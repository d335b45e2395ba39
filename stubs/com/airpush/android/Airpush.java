/*
 * Stand-in for the Airpush ad SDK, which no registry serves: it logs what it was given and shows no ads.
 */
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(final Context context, final String appId,
			final String apiKey, final boolean flag1, final boolean flag2,
			final boolean flag3) {
		Log.i("Airpush", "Airpush(" + appId + ", " + apiKey + ", " + flag1
				+ ", " + flag2 + ", " + flag3 + ")");
	}
}
