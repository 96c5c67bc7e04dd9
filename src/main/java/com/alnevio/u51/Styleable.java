package com.alnevio.u51;

/**
 * LineTrendChartView's attribute table (res/values/attrs.xml), in the index order it reads.
 */
public final class Styleable {
    public static final int[] attrs = R.styleable.LineTrendChartView;

    private Styleable() {
    }
}
