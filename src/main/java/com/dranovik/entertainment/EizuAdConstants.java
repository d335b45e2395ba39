/*
 * Holds the IDs passed to the ad clients in BootReceiver: an app ID and key for the push client,
 * and one section ID per controller.
 */
package com.dranovik.entertainment;

public class EizuAdConstants {
	// Airpush
	public static final String PUSHID = "YOUR_AIRPUSH_APP_ID";
	public static final String PUSHAPI = "airpush";

	// LeadBolt
	public static final String LBNOTIONE = "YOUR_LEADBOLT_NOTIFICATION_SECTION_ID";
	public static final String LBICOTWO = "YOUR_LEADBOLT_ICON_SECTION_ID";
}
