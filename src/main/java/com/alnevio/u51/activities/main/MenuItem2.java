package com.alnevio.u51.activities.main;

/**
 * One cell of the More tab's menu grid: its title, icon and the type that picks its entry.
 */
final class MenuItem2 {
    final String title;
    final int iconRes;
    final int type;

    MenuItem2(String title, int iconRes, int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
    }
}
