package com.app.commonlibrary.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. An event is an int code with optional data; it reaches every registered
 * screen on the main thread, and screens close themselves on the codes that concern them.
 */
public class ActivityCloseUtils {

    /**
     * Implemented by the base activity and fragments, which register while they are alive.
     */
    public interface OnEventListener {
        void onEvent(int eventCode, Bundle data);
    }

    /**
     * An event as posted on both EventBus libraries, for the screens that register there
     * themselves (their onEventMainThread(Event) passes it on to onEvent).
     */
    public static class Event {
        public final int code;
        public final Bundle data;

        Event(int code, Bundle data) {
            this.code = code;
            this.data = data;
        }
    }

    private static final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(OnEventListener listener) {
        listeners.add(listener);
    }

    public static void unregister(OnEventListener listener) {
        listeners.remove(listener);
    }

    public static void sendEvent(int eventCode) {
        sendEvent(eventCode, new Bundle());
    }

    /**
     * Posts the event to the main thread, so it is delivered after the sender's current work even
     * when sent from the main thread.
     */
    public static void sendEvent(final int eventCode, final Bundle data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Event event = new Event(eventCode, data);
                de.greenrobot.event.EventBus.getDefault().post(event);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                for (OnEventListener listener : listeners) {
                    if (!de.greenrobot.event.EventBus.getDefault().isRegistered(listener)
                            && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(listener)) {
                        listener.onEvent(eventCode, data);
                    }
                }
            }
        });
    }
}
