/*
 * Sends key down and key up events for given key codes to one target view, which is fixed at
 * construction and must not be null.
 */
package com.dranovik.view;

import android.view.KeyEvent;
import android.view.View;

public class EizuDispatcher implements EventsListener {
	private final View target;

	public EizuDispatcher(final View target) {
		if (target == null) {
			throw new IllegalArgumentException(
					"Parameter 'target' must be specified.");
		}

		this.target = target;
	}

	@Override
	public void keyDown(final int keyCode) {
		// Builds a plain key event from just the action and key code and hands it to the target's
		// normal key dispatch.
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Override
	public void keyUp(final int keyCode) {
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
