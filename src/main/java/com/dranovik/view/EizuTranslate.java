/*
 * Binds one button view to one key code and turns press and release into generator calls. A
 * momentary button sends a full down-up on press and nothing on release; any other button sends
 * down on press and up on release, so the key stays held while touched.
 */
package com.dranovik.view;

import android.view.View;

public class EizuTranslate {
	private final View source;
	private final EventsGenerator generator;
	private final int keyCode;
	private final boolean momentary;

	public EizuTranslate(final View source, final EventsGenerator generator,
			final int keyCode, final boolean momentary) {
		// A null source or generator is rejected at construction.
		if (source == null) {
			throw new IllegalArgumentException(
					"Parameter 'source' must be specified.");
		}
		if (generator == null) {
			throw new IllegalArgumentException(
					"Parameter 'generator' must be specified.");
		}

		this.source = source;
		this.generator = generator;
		this.keyCode = keyCode;
		this.momentary = momentary;
	}

	public void handleStart() {
		if (momentary) {
			generator.executeDownUp(keyCode);
		} else {
			generator.executeDown(keyCode);
		}
	}

	public void handleEnd() {
		if (!momentary) {
			generator.executeUp(keyCode);
		}
	}

	/**
	 * Used to tell whether a moving pointer is still over the same button.
	 */
	public View getSource() {
		return source;
	}
}
