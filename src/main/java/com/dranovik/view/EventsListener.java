package com.dranovik.view;

/**
 * Receives the key code of each dispatched down and up event.
 */
public interface EventsListener {

    public void keyDown(final int keyCode);

    public void keyUp(final int keyCode);

}
