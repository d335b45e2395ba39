/*
 * Turns key requests into keyDown/keyUp calls on an EventsListener, keeping events for one key
 * code at least 50 ms apart. processMessageRequest compares the current uptime with the key's last
 * time in dispatchTimes. If enough time has passed, it calls the listener at once. Otherwise it
 * posts the message to the handler for the earliest allowed time. Both paths end in
 * dispatchMessage.
 */
package com.dranovik.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

public class EventsGenerator {


    private static final int MSG_DOWN = 0;
    private static final int MSG_UP = 1;

    private static final long SCHEDULE_DELAY = 50; //ms

    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            dispatchMessage(msg);
            return true;
        }
    };

    private final Handler handler = new Handler(handlerCallback);

    /**
     * Maps each key code to the time its last event was dispatched or scheduled.
     */
    private final HashMap<Integer, Long> dispatchTimes = new HashMap<Integer, Long>();

    private EventsListener eventsListener = null;


    public void setEventsListener(EventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    /**
     * Example: with no earlier events at uptime 1000, down fires at once and 1000 is stored; up
     * finds 1050 not below 1000 and is scheduled for 1050.
     */
    public void executeDownUp(final int keyCode) {
        executeDown(keyCode);
        executeUp(keyCode);
    }

    public void executeDown(final int keyCode) {
        final Message msg = makeDownMessage(keyCode);
        processMessageRequest(msg, keyCode);
    }

    public void executeUp(final int keyCode) {
        final Message msg = makeUpMessage(keyCode);
        processMessageRequest(msg, keyCode);
    }

    private void processMessageRequest(final Message msg, final int keyCode) {
        final long currentTime = SystemClock.uptimeMillis();
        final long lastDispatchTime = getLastDispatchTime(keyCode);
        final long pointOfSafeDispatch = lastDispatchTime + SCHEDULE_DELAY;
        final long dispatchTime;

        // When the safe point equals the current time, the message still goes through the handler.
        if (pointOfSafeDispatch < currentTime) {
            dispatchTime = currentTime;
            dispatchMessage(msg);
        } else {
            dispatchTime = pointOfSafeDispatch;
            handler.sendMessageAtTime(msg, dispatchTime);
        }

        // Storing the scheduled time makes a third request queue 50 ms after the second.
        dispatchTimes.put(keyCode, dispatchTime);
    }

    private long getLastDispatchTime(final int keyCode) {
        Long lastDispatch = dispatchTimes .get(keyCode);
        // Unseen key codes count as dispatched at 0.
        if (lastDispatch == null) {
            lastDispatch = 0L;
        }
        return lastDispatch;
    }

    private Message makeDownMessage(final int keyCode) {
        return handler.obtainMessage(MSG_DOWN, keyCode, 0);
    }

    private Message makeUpMessage(final int keyCode) {
        return handler.obtainMessage(MSG_UP, keyCode, 0);
    }

    private void dispatchMessage(final Message msg) {

        // Without a listener, events are dropped, including scheduled ones.
        if (this.eventsListener != null) {
            switch (msg.what) {
                case MSG_DOWN:{
                    Log.d("EventsGenerator", "dispatchMessage:down");
                    this.eventsListener.keyDown(msg.arg1);
                    break;
                }
                case MSG_UP:{
                    Log.d("EventsGenerator", "dispatchMessage:up");
                    this.eventsListener.keyUp(msg.arg1);
                    break;
                }
            }
        }

    }
}
