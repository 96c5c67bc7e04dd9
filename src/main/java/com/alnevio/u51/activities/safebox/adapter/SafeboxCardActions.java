package com.alnevio.u51.activities.safebox.adapter;

/*卡片的复制回调*/
public interface SafeboxCardActions {
    /**
     * Called when the copy icon on a type 0 row is tapped. It gets no row data.
     */
    void copyCardNumber();
}
