/*
 * Keeps the control overlay surface in the lower-left corner of the web view, sized to the control
 * view. Size callbacks from both views, and the Flash surface being added, all feed
 * maintainOverlay, which waits until both sizes are positive. The overlay is first added only
 * after the plugin has been seen, through a delayed handler message. A later add message that
 * finds the overlay attached removes it and schedules another add, so the view is laid out again
 * with the current params.
 */
package com.dranovik.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class EizuManagement {
	private final EizuWebView webView;
	private final EizuControlView controlView;
	private final EizuControlSurfaceView overlayView;

	/**
	 * Handler bound to the looper of the thread that creates this object; only MSG_ADD_OVERLAY is
	 * acted on.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (MSG_ADD_OVERLAY == msg.what) {

				addOverlay();
			}
		}
	};

	/**
	 * Target position and size of the overlay, updated in place by maintainOverlay and copied
	 * whenever it is handed to a view.
	 */
	private final AbsoluteLayout.LayoutParams overlayLayoutParams = new AbsoluteLayout.LayoutParams(
			0, 0, 0, 0);

	/**
	 * -1 until the first size callback; maintainOverlay treats any value of 0 or less as not
	 * ready.
	 */
	private int webViewWidth = -1;
	private int webViewHeight = -1;

	private int gamepadWidth = -1;
	private int gamepadHeight = -1;

	/**
	 * canAddOverlay turns true once the Flash surface is seen; overlayAdded tracks whether
	 * overlayView is currently a child of webView.
	 */
	private boolean canAddOverlay = false;
	private boolean overlayAdded = false;

	/**
	 * Delay in milliseconds before a scheduled add or re-add runs.
	 */
	public static final long OVERLAY_ADD_DELAY = 1000;
	public static final int MSG_ADD_OVERLAY = 1;

	public EizuManagement(final Context context, final EizuWebView webView,
			final EizuControlView controlView) {
		this.webView = webView;
		this.controlView = controlView;
		overlayView = new EizuControlSurfaceView(context, controlView);

		setup();
	}

	/**
	 * True below API level 11; for example, on API 10 the check 10 < 11 gives true.
	 */
	public static boolean needOverlay() {
		return (Build.VERSION.SDK_INT < EizuConstants.ANDROID_API_VERSION_HONEYCOMB);
	}

	private void setup() {
		// Replaces any listener set by EizuEnhancer.enhance on the same web view, so this one
		// repeats the z-order change itself.
		webView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(final View parent, final View child) {
				final String className = child.getClass().getName();

				if (EizuConstants.FLASH_PLUGIN_SURFACE_CLASS_NAME
						.equals(className)) {
					// Got Flash plugin! Keep it from being drawn on top.
					((SurfaceView) child).setZOrderOnTop(false);

					// Seeing the plugin is what permits adding the overlay; size changes alone
					// only update the params.
					canAddOverlay = true;
					maintainOverlay();
				}
			}

			@Override
			public void onChildViewRemoved(final View parent, final View child) {
			}
		});

		webView.setSizeChangedCallback(new EizuSizeChangedCallback() {
			@Override
			public void sizeChanged(final int oldWidth, final int oldHeight,
					final int newWidth, final int newHeight) {
				webViewSizeChanged(newWidth, newHeight);
			}
		});

		controlView.setSizeChangedCallback(new EizuSizeChangedCallback() {
			@Override
			public void sizeChanged(final int oldWidth, final int oldHeight,
					final int newWidth, final int newHeight) {
				gamepadSizeChanged(newWidth, newHeight);
			}
		});
	}

	/**
	 * Returns a fresh copy each time, so no view ever holds the shared overlayLayoutParams
	 * instance.
	 */
	private AbsoluteLayout.LayoutParams makeOverlayLayoutParams() {
		final AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				0, 0, 0, 0);
		lp.x = overlayLayoutParams.x;
		lp.y = overlayLayoutParams.y;
		lp.width = overlayLayoutParams.width;
		lp.height = overlayLayoutParams.height;

		return lp;
	}

	private void scheduleAddOverlay() {
		handler.sendEmptyMessageDelayed(MSG_ADD_OVERLAY, OVERLAY_ADD_DELAY);
	}

	private void addOverlay() {
		// Already attached: detach now and re-add after the delay, which lays the overlay out
		// again with the latest params.
		if (overlayAdded) {
			overlayAdded = false;
			webView.removeView(overlayView); // Will re-add to change layout
												// later
			scheduleAddOverlay();
		} else {
			overlayAdded = true;
			webView.addView(overlayView, makeOverlayLayoutParams());
		}
	}

	private void gamepadSizeChanged(final int newWidth, final int newHeight) {
		// Only a real change passes; a repeat of the stored size does nothing.
		if ((newWidth != gamepadWidth) || (newHeight != gamepadHeight)) {
			// Matches the surface buffer to the control view's new size.
			overlayView.resize(newWidth, newHeight);

			gamepadWidth = newWidth;
			gamepadHeight = newHeight;

			maintainOverlay();
		}
	}

	private void webViewSizeChanged(final int newWidth, final int newHeight) {
		if ((newWidth != webViewWidth) || (newHeight != webViewHeight)) {
			webViewWidth = newWidth;
			webViewHeight = newHeight;

			maintainOverlay();
		}
	}

	private void maintainOverlay() {
		if ((webViewWidth <= 0) || (webViewHeight <= 0) || (gamepadWidth <= 0)
				|| (gamepadHeight <= 0)) {
			// Not ready to operate.
			return;
		}

		// Set to lower left
		overlayLayoutParams.x = 0;
		// Lower-left placement: a 800x480 web view with a 200x120 gamepad gives x=0, y=480-120=360
		// and a size of 200x120.
		overlayLayoutParams.y = webViewHeight - gamepadHeight;
		overlayLayoutParams.width = gamepadWidth;
		overlayLayoutParams.height = gamepadHeight;

		if (!overlayAdded) { // May be viewport size has not been changed but we
								// didn't add overlay yet. Try to add it now.
			if (canAddOverlay) {
				scheduleAddOverlay();
			}
		} else { // Update existing layout
			// Already attached: apply a copy of the new params and ask the web view to lay out
			// again.
			overlayView.setLayoutParams(makeOverlayLayoutParams());
			webView.requestLayout();
		}
	}
}
