/*
 * Holds one labelled value, such as a single slice of a chart.
 */
package com.alnevio.u51.widget;

public final class ChartEntry {
    public String label;
    public double value;
}
