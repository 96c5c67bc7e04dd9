package com.caltetix.ui.view.wheel.adapter;

/**
 * An item of a PairWheelAdapter: a label and the value shown beside it, with the number it stands
 * for.
 */
public final class LabeledWheelItem {
    private final String label;
    private final String value;
    private final Object data;

    public LabeledWheelItem(String label, String value, Object data) {
        this.label = label;
        this.value = value;
        this.data = data;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
