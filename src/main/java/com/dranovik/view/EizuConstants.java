/*
 * API level and plugin class name checked by the overlay code.
 */
package com.dranovik.view;

class EizuConstants {
	public static final int ANDROID_API_VERSION_HONEYCOMB = 11;
	public static final String FLASH_PLUGIN_SURFACE_CLASS_NAME = "com.adobe.flashplayer.FlashPaintSurface";
}
