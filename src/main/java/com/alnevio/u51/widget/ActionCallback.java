/*
 * Callback with no arguments that a widget calls when its action fires.
 */
package com.alnevio.u51.widget;

public interface ActionCallback
{
    public abstract void onAction();
}
