/*
 * Stand-in for the Flash Player plugin's surface, which the plugin adds to the WebView it plays in.
 */
package com.adobe.flashplayer;

import android.content.Context;
import android.view.SurfaceView;

public class FlashPaintSurface extends SurfaceView {
	public FlashPaintSurface(final Context context) {
		super(context);
	}
}
