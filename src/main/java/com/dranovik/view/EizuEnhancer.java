/*
 * Watches a WebView's direct children and, when one is the Flash plugin surface (matched by exact
 * class name), stops it drawing above the window, so views placed on top stay visible. Setting
 * this listener replaces any hierarchy listener the WebView already had.
 */
package com.dranovik.view;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class EizuEnhancer {
	public static void enhance(final WebView webView) {
		webView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(final View parent, final View child) {
				final String className = child.getClass().getName();

				if (EizuConstants.FLASH_PLUGIN_SURFACE_CLASS_NAME
						.equals(className)) {
					// Got Flash plugin! Keep it from being drawn on top.
					((SurfaceView) child).setZOrderOnTop(false);
				}
			}

			@Override
			public void onChildViewRemoved(final View parent, final View child) {
			}
		});
	}
}
