/*
 * Reacts to pager page changes by highlighting the selected tab's label, greying the other one and
 * sliding the bottom line between the two halves of the screen. It reads halfWidth and currentTab
 * from SafeboxBankActivity and then stores the new position back into currentTab, so each call
 * compares against the previous page.
 */
package com.alnevio.u51.activities.safebox;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alnevio.u51.R;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SafeboxBankActivity activity;
    
    public TabPageChangeListener(SafeboxBankActivity activity) {
        this.activity = activity;
    }

    // 选中页卡改变时调用
    public final void onPageSelected(int position) {  
        Animation animation = null;
        switch (position) {
        case 0:
            if (activity.currentTab == 1) {
                // TranslateAnimation offsets are relative to the line's laid-out position, so
                // going back to tab 0 runs from halfWidth to 0.
                animation = new TranslateAnimation(activity.halfWidth, 0, 0, 0);
                activity.autoTab.setTextColor(activity.resources.getColor(R.color.navy_blue));
            }
            activity.manuTab.setTextColor(activity.resources.getColor(R.color.gray));
            break;
        case 1: 
            if (activity.currentTab == 0) { 
                animation = new TranslateAnimation(0, activity.halfWidth, 0, 0); 
                activity.manuTab.setTextColor(activity.resources.getColor(R.color.navy_blue));
            }
            activity.autoTab.setTextColor(activity.resources.getColor(R.color.gray));
            break;
        
        default:
            break;
        }          
        activity.currentTab = position;// 将当前选中的页卡保存
        // Fill-after keeps the line at its end offset once the 300 ms run ends, instead of letting
        // it snap back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        activity.bottomLine.startAnimation(animation);
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    public final void onPageScrollStateChanged(int state) {}
}
