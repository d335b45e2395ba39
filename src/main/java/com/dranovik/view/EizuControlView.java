/*
 * Linear layout holding the controls that reports each size change to one optional callback, which
 * EizuManagement uses to size the overlay.
 */
package com.dranovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EizuControlView extends LinearLayout {
	private EizuSizeChangedCallback sizeChangedCallback = null;

	public EizuControlView(final Context context) {
		super(context);
	}

	public EizuControlView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSizeChangedCallback(
			final EizuSizeChangedCallback sizeChangedCallback) {
		this.sizeChangedCallback = sizeChangedCallback;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldW,
			final int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);

		// Without a callback, size changes go unreported; note the callback takes the old size
		// first, then the new one.
		if (sizeChangedCallback != null) {
			sizeChangedCallback.sizeChanged(oldW, oldH, w, h);
		}
	}
}
