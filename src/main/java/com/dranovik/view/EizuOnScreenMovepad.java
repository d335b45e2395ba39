/*
 * Turns touches on registered button views into key events sent to one target view. Each button
 * gets this object as its touch listener and its own EizuTranslate. onTouch finds the button under
 * a new pointer by window coordinates, presses it, and records the pointer ID, so the release
 * reaches the same button even after the finger has moved. With remapping on, move events release
 * and press buttons as pointers slide between them, and a cancel releases every pressed button.
 */
package com.dranovik.view;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class EizuOnScreenMovepad implements View.OnTouchListener {
	private final View rootView;
	/**
	 * Button view to its translator; the keys are exactly the views registered by setupButton.
	 */
	private final HashMap<View, EizuTranslate> buttonsMapping = new HashMap<View, EizuTranslate>();
	/**
	 * Pointer ID to the translator it is pressing; an entry lives from press until release or
	 * cancel.
	 */
	private final HashMap<Integer, EizuTranslate> activePointersMapping = new HashMap<Integer, EizuTranslate>();

	/**
	 * Scratch lists reused by remapActivePointers; index i in both lists describes one pending
	 * remap.
	 */
	private final ArrayList<Integer> remapPointers = new ArrayList<Integer>();
	private final ArrayList<View> remapToView = new ArrayList<View>();

	/**
	 * Reused buffer for getLocationInWindow, so touch handling allocates no arrays.
	 */
	private final int[] windowCoordinatesTmp = new int[2];
	private final EventsGenerator generator = new EventsGenerator();
	private final boolean allowPointersRemapping;

	public EizuOnScreenMovepad(final View rootView, final int targetViewId,
			final boolean allowPointerRemapping) {
		this.rootView = rootView;
		allowPointersRemapping = allowPointerRemapping;

		final View targetView = rootView.findViewById(targetViewId);
		if (targetView == null) {
			throw new RuntimeException("Can't find target view.");
		}

		// Every translator shares this generator, so all key events go to the target view.
		generator.setEventsListener(new EizuDispatcher(targetView));
	}

	public void setupButton(final int btnViewId, final int keyCode,
			final boolean momentary) {
		final View btnView = rootView.findViewById(btnViewId);
		if (btnView == null) {
			throw new RuntimeException("Unable to find button view by id"
					+ " to map to '" + keyCode + "' key code.");
		}

		// Each button view can map to only one key.
		if (buttonsMapping.containsKey(btnView)) {
			throw new RuntimeException("Mapping already exists.");
		}

		final EizuTranslate translator = new EizuTranslate(btnView, generator,
				keyCode, momentary);
		// Touches on any registered button arrive here with that button as the source view.
		btnView.setOnTouchListener(this);
		buttonsMapping.put(btnView, translator);
	}

	@Override
	public boolean onTouch(final View touchSourceView, final MotionEvent event) {
		boolean handled = true;

		int action = 0;
		// Pointer actions are folded into plain DOWN and UP, so processEvent sees just those two
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			action = MotionEvent.ACTION_DOWN;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			action = MotionEvent.ACTION_UP;
			break;

		case MotionEvent.ACTION_MOVE:
			if (allowPointersRemapping) {
				remapActivePointers(touchSourceView, event);
			}
			// Moves matter only for remapping; without it, a pointer stays bound to the button it
			// first pressed.
			return handled;

		case MotionEvent.ACTION_CANCEL:
			// Drop all current gestures.
			cancelGesture();
			return handled;

		default:
			// Event is not interesting for gamepad.
			return handled;
		}

		// Index of the pointer that changed; for plain DOWN and UP the index bits are 0.
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = event.getPointerId(pointerIndex);

		// A known pointer is released on the button it pressed, wherever it is now.
		EizuTranslate hookedTranslator = activePointersMapping.get(pointerId);
		if (hookedTranslator == null) {
			// This pointer is not active yet; look up the button under it.
			final View actuallyTouchedView = findTouchedMappedView(
					touchSourceView, (int) event.getX(pointerIndex),
					(int) event.getY(pointerIndex));
			// Coordinates are relative to touchSourceView; returning false reports the touch as
			// not handled by this listener.
			if (actuallyTouchedView == null) {
				// Not even touching our button.
				return false;
			}

			// findTouchedMappedView only returns keys of buttonsMapping, so this check does not
			// fire.
			if (!buttonsMapping.containsKey(actuallyTouchedView)) {
				throw new RuntimeException(
						"Internal logic error. Contact developer.");
			}

			hookedTranslator = buttonsMapping.get(actuallyTouchedView);
		}

		// An UP for an untracked pointer is resolved by position and still calls handleEnd on the
		// button beneath it.
		processEvent(action, pointerId, hookedTranslator);

		return handled;
	}

	private void cancelGesture() {
		// Releases each pressed button, then drops all pointer bindings.
		for (final EizuTranslate t : activePointersMapping.values()) {
			t.handleEnd();
		}
		activePointersMapping.clear();
	}

	private void processEvent(final int action, final int pointerId,
			final EizuTranslate translator) {
		// ACTION_DOWN is press and ACTION_UP is release, as set in onTouch.
		if (action == MotionEvent.ACTION_DOWN) { // Press
			// A later press by the same pointer ID overwrites its entry.
			translator.handleStart();
			activePointersMapping.put(pointerId, translator);

		} else if (MotionEvent.ACTION_UP == action) { // Release
			translator.handleEnd();
			activePointersMapping.remove(pointerId);
		} else {
			throw new RuntimeException(
					"Unsupported action typed leaked through.");
		}
	}

	private void remapActivePointers(final View touchSource,
			final MotionEvent event) {
		// The first loop only records which pointers changed and their new views; the second loop
		// releases and presses.
		final int activePointersCount = event.getPointerCount();
		for (int pointerIndex = 0; pointerIndex < activePointersCount; ++pointerIndex) {
			final int pointerId = event.getPointerId(pointerIndex);

			// Check for remap necessity
			final EizuTranslate currentMapping = activePointersMapping
					.get(pointerId);
			final View touchedView = findTouchedMappedView(touchSource,
					(int) event.getX(pointerIndex),
					(int) event.getY(pointerIndex));

			// For example, a finger sliding from button A onto B counts as movedToOtherView, so A
			// is released and B pressed; sliding off all buttons only releases A.
			final boolean wasNotTouchingBeforeButTouchingNow = (currentMapping == null)
					&& (touchedView != null);
			final boolean wasTouchingBeforeButNotAnymore = (currentMapping != null)
					&& (touchedView == null);
			final boolean movedToOtherView = (currentMapping != null)
					&& (touchedView != null)
					&& (currentMapping.getSource() != touchedView);

			if (wasNotTouchingBeforeButTouchingNow
					|| wasTouchingBeforeButNotAnymore || movedToOtherView) {
				remapPointers.add(pointerId);
				remapToView.add(touchedView);
			}
		}

		final int remapsCount = remapPointers.size();
		for (int i = 0; i < remapsCount; ++i) {
			final int pointerId = remapPointers.get(i);
			final EizuTranslate currentMapping = activePointersMapping
					.get(pointerId);
			final View newTouch = remapToView.get(i);

			if (currentMapping != null) { // Release
				processEvent(MotionEvent.ACTION_UP, pointerId, currentMapping);
			}

			if (newTouch != null) { // Press
				// newTouch came from findTouchedMappedView, so buttonsMapping holds a translator
				// for it.
				processEvent(MotionEvent.ACTION_DOWN, pointerId, buttonsMapping.get(newTouch));
			}
		}
		// Emptied so the next move event starts with no pending remaps.
		remapPointers.clear();
		remapToView.clear();
	}

	private View findTouchedMappedView(final View touchSource,
			final int sourceTouchX, final int sourceTouchY) {
		// Converts the touch from source-local to window coordinates, so it can be compared with
		// each button's rectangle in the window.
		touchSource.getLocationInWindow(windowCoordinatesTmp);
		final int windowTouchX = windowCoordinatesTmp[0] + sourceTouchX;
		final int windowTouchY = windowCoordinatesTmp[1] + sourceTouchY;

		for (final View testView : buttonsMapping.keySet()) {
			testView.getLocationInWindow(windowCoordinatesTmp);

			final int windowTestLeft = windowCoordinatesTmp[0];
			final int windowTestTop = windowCoordinatesTmp[1];
			final int windowTestRight = windowTestLeft + testView.getWidth();
			final int windowTestBottom = windowTestTop + testView.getHeight();

			// All four edges count as inside, so a point on the shared border of two adjacent
			// buttons matches whichever the HashMap visits first.
			if ((windowTouchX >= windowTestLeft)
					&& (windowTouchX <= windowTestRight)
					&& (windowTouchY >= windowTestTop)
					&& (windowTouchY <= windowTestBottom)) {
				return testView;
			}
		}

		// Null when no registered button contains the point.
		return null;
	}
}
