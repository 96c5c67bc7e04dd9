/*
 * Handles focus changes inside a NotHideButtonScrollView. When a view gains focus, it schedules a
 * ScrollIntoViewTask, then forwards the event to any listener stored for that view's id in
 * focusListeners.
 */
package com.alnevio.u51.widget;

import android.view.View;

/**
 * 焦点切换监听
 * 
 */
final class NotHideButtonFocusListener implements View.OnFocusChangeListener
{

    NotHideButtonFocusListener(final NotHideButtonScrollView keyboardScrollView)
    {
        view = keyboardScrollView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // With no activeView this returns at once, so the stored listener is not called for
            // this focus gain either.
            if (view.activeView == null)
            {
                return;
            }
            
            int currentScrollPosY = view.getHeight();
            int remainder = view.activeView.getBottom() - currentScrollPosY;
            // A negative remainder means activeView's bottom lies above the scroll view's height.
            // In that case the task waits 350 ms; otherwise it is posted with no delay.
            if (remainder < 0)
            {
                view.handler.postDelayed(new ScrollIntoViewTask(this, v), 350);
            }
            else
            {
                view.handler.postDelayed(new ScrollIntoViewTask(this, v), 0);
            }
        }
        View.OnFocusChangeListener previousFocusChangeListener =
                (View.OnFocusChangeListener) view.focusListeners.get(v.getId());
            if (previousFocusChangeListener != null)
            {
                previousFocusChangeListener.onFocusChange(v, hasFocus);
            }
    }

    final NotHideButtonScrollView view;
}
