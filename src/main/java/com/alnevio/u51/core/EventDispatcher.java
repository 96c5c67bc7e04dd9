/*
 * Keeps two listener lists, each guarded by its own monitor. postEvent hands bundle events to the
 * main thread, where DispatchRunnable delivers them to a copy of the list. notifyStringListeners
 * calls the string listeners at once on the caller's thread while it holds that list's lock.
 */
package com.alnevio.u51.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventDispatcher {

    /**
     * Static and reassigned by every constructor, so all instances share one handler bound to the
     * main looper.
     */
    private static Handler mainHandler;

    List listeners;

    private List stringListeners;

    public EventDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList();
        stringListeners = new ArrayList();
    }

    public final void clearListeners() {
        synchronized (listeners) {
        	listeners.clear();
        }
        synchronized(stringListeners) {
        	stringListeners.clear();
        }
    }

    /**
     * Delivers the event to the bundle listeners on the main thread.
     */
    public final void postEvent(int what, Bundle bundle, Object payload) {
        mainHandler.post(new DispatchRunnable(this, what, bundle, payload));
    }

    /**
     * Iteration runs under the lock, so a listener that adds or removes string listeners inside
     * onStringEvent makes the ArrayList iterator throw ConcurrentModificationException.
     */
    public final void notifyStringListeners(int what, String payload, Bundle bundle) {
        synchronized (stringListeners) {
            for (Iterator iterator = stringListeners.iterator(); iterator.hasNext();) {
                StringBundleListener listener = (StringBundleListener) iterator.next();
                listener.onStringEvent(what, payload, bundle);
            }
        }
    }

    public final void addListener(BundleListener listener) {
        synchronized (listeners) {
        	listeners.add(listener);
        }
    }

    public final void addStringListener(StringBundleListener listener) {
        synchronized (stringListeners) {
        	stringListeners.add(listener);
        }
    }

    public final void removeListener(BundleListener listener) {
        synchronized (listeners) {
        	listeners.remove(listener);
        }
    }

    public final void removeStringListener(StringBundleListener listener) {
        synchronized (stringListeners) {
        	stringListeners.remove(listener);
        }
    }
}
