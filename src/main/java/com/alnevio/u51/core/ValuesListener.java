package com.alnevio.u51.core;

/**
 * Callback for an event code with two integer arguments.
 */
public interface ValuesListener {

    void onValuesChanged(int what, int arg1, int arg2);

}
