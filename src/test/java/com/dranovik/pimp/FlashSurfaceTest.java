package com.dranovik.pimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.adobe.flashplayer.FlashPaintSurface;
import com.dranovik.view.EizuControlSurfaceView;
import com.dranovik.view.EizuControlView;
import com.dranovik.view.EizuManagement;
import com.dranovik.view.EizuWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FlashSurfaceTest {
	private final int sdk = Build.VERSION.SDK_INT;
	private EizuWebView webView;
	private EizuControlView controlView;
	private FlashPaintSurface flash;

	@After
	public void restoreSdk() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	private void start(final int sdkInt) {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(0);
		webView = activity.findViewById(R.id.webview);
		controlView = activity.findViewById(R.movepad.container);
		flash = new FlashPaintSurface(activity);
		flash.setZOrderOnTop(true);
	}

	private static void waitFor(final long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Plays the WebView engine's part, which reports the size that Robolectric's engine never does.
	 */
	private static void resize(final View view, final int width, final int height) {
		ReflectionHelpers.callInstanceMethod(view, "onSizeChanged",
				ClassParameter.from(int.class, width), ClassParameter.from(int.class, height),
				ClassParameter.from(int.class, view.getWidth()), ClassParameter.from(int.class, view.getHeight()));
	}

	private AbsoluteLayout.LayoutParams overlay() {
		for (int i = 0; i < webView.getChildCount(); ++i) {
			if (webView.getChildAt(i) instanceof EizuControlSurfaceView) {
				return (AbsoluteLayout.LayoutParams) webView.getChildAt(i).getLayoutParams();
			}
		}
		return null;
	}

	private void assertOverlayAt(final int webViewHeight, final int width, final int height) {
		final AbsoluteLayout.LayoutParams params = overlay();
		assertEquals(0, params.x);
		assertEquals(webViewHeight - height, params.y);
		assertEquals(width, params.width);
		assertEquals(height, params.height);
	}

	@Test
	public void belowSdk11TheOverlayJoinsTheFlashSurface() {
		start(10);
		webView.addView(flash);
		resize(webView, 480, 800);
		assertFalse(flash.isZOrderedOnTop());

		waitFor(EizuManagement.OVERLAY_ADD_DELAY - 1);
		assertNull(overlay());
		waitFor(1);
		assertOverlayAt(800, controlView.getWidth(), controlView.getHeight());
	}

	@Test
	public void fromSdk11TheFlashSurfaceGoesBelowWithNoOverlay() {
		start(Build.VERSION_CODES.HONEYCOMB);
		webView.addView(flash);
		resize(webView, 480, 800);
		assertFalse(flash.isZOrderedOnTop());

		waitFor(2 * EizuManagement.OVERLAY_ADD_DELAY);
		assertEquals(1, webView.getChildCount());
	}

	@Test
	public void overlayWaitsForTheFlashSurfaceAndBothSizes() {
		start(10);
		resize(webView, 480, 800);
		waitFor(2 * EizuManagement.OVERLAY_ADD_DELAY);
		assertNull(overlay());

		resize(webView, 0, 0);
		webView.addView(flash);
		waitFor(2 * EizuManagement.OVERLAY_ADD_DELAY);
		assertNull(overlay());
	}

	@Test
	public void sizeChangesMoveTheOverlay() {
		start(10);
		webView.addView(flash);
		resize(webView, 480, 800);
		waitFor(EizuManagement.OVERLAY_ADD_DELAY);

		resize(webView, 480, 600);
		assertOverlayAt(600, controlView.getWidth(), controlView.getHeight());
		resize(controlView, 100, 50);
		assertOverlayAt(600, 100, 50);
	}
}
