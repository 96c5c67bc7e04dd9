package com.alnevio.u51.activities.main;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens main screens for a test and closes them after it, so their sync and refresh work stops with them. */
public final class MainScreens {
    private static final List<ActivityController<MainActivity>> OPEN = new ArrayList<ActivityController<MainActivity>>();

    public static MainActivity open(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<MainActivity> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }
}
