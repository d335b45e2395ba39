/*
 * Stand-in for the LeadBolt ad SDK, which no registry serves: it logs what it was given and shows no ads.
 */
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(final Context context, final String sectionId) {
		this.sectionId = sectionId;
		Log.i("AdController", "AdController(" + sectionId + ")");
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification: " + sectionId);
	}

	public void loadIcon() {
		Log.i("AdController", "loadIcon: " + sectionId);
	}
}
