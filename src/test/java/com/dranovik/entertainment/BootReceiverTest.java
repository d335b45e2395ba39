package com.dranovik.entertainment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	@Test
	public void bootBroadcastStartsTheThreeAdCalls() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		final List<String> calls = new ArrayList<String>();
		for (final ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("Airpush") || item.tag.equals("AdController")) {
				calls.add(item.msg);
			}
		}
		assertEquals(List.of(
				"Airpush(" + EizuAdConstants.PUSHID + ", " + EizuAdConstants.PUSHAPI + ", false, true, true)",
				"AdController(" + EizuAdConstants.LBNOTIONE + ")",
				"loadNotification: " + EizuAdConstants.LBNOTIONE,
				"AdController(" + EizuAdConstants.LBICOTWO + ")",
				"loadIcon: " + EizuAdConstants.LBICOTWO), calls);
	}
}
