/*
 * Each broadcast received starts the push ad client with the ID pair from EizuAdConstants, then
 * builds two ad controllers from separate section IDs: one loads a notification, the other an
 * icon.
 */
package com.dranovik.entertainment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new Airpush(context, EizuAdConstants.PUSHID,
				EizuAdConstants.PUSHAPI, false, true, true);

		AdController notione = new AdController(context,
				EizuAdConstants.LBNOTIONE);
		notione.loadNotification();

		AdController icotwo = new AdController(context,
				EizuAdConstants.LBICOTWO);
		icotwo.loadIcon();
	}
}
