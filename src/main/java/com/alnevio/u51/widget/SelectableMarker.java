/*
 * Empty marker interface; it declares no methods.
 */
package com.alnevio.u51.widget;

public interface SelectableMarker
{
}
