package com.alnevio.u51.widget.popupmenu;

/**
 * One entry of an ActionPopupMenu.
 */
public class PopupMenuItem {
    private final String title;

    public PopupMenuItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
