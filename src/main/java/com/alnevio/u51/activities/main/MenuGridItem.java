package com.alnevio.u51.activities.main;

/**
 * One cell of the More tab's menu grid: its title, icon and the type that picks its entry.
 */
final class MenuGridItem {
    final String title;
    final int iconRes;
    final int type;

    MenuGridItem(String title, int iconRes, int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
    }
}
