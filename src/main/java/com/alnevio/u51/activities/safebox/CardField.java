package com.alnevio.u51.activities.safebox;

/**
 * 卡片信息的一行: type 决定行的样式 (0 带复制图标, 1 仅文字, 2 空白分隔, 3 客服电话), label 为名称, value 为内容。
 */
public final class CardField {
    public int type;
    private String label;
    private String value;

    public CardField(int type) {
        this.type = type;
    }

    public CardField(int type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
