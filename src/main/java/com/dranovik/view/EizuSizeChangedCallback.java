/*
 * Callback for a view size change, given the old size then the new.
 */
package com.dranovik.view;

public interface EizuSizeChangedCallback {
	public void sizeChanged(final int oldWidth, final int oldHeight,
			final int newWidth, final int newHeight);
}
