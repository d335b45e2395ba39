/*
 * Web view that forwards each size change to one optional callback, old size first, which
 * EizuManagement uses to place the overlay at its bottom edge.
 */
package com.dranovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class EizuWebView extends WebView {
	private EizuSizeChangedCallback sizeChangedCallback = null;

	public EizuWebView(final Context context) {
		super(context);
	}

	public EizuWebView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public EizuWebView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSizeChangedCallback(
			final EizuSizeChangedCallback sizeChangedCallback) {
		this.sizeChangedCallback = sizeChangedCallback;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int ow,
			final int oh) {
		// The superclass handles the change first; then the callback gets the old and new sizes.
		super.onSizeChanged(w, h, ow, oh);

		if (sizeChangedCallback != null) {
			sizeChangedCallback.sizeChanged(ow, oh, w, h);
		}
	}
}
