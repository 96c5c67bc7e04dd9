/*
 * A ScrollView that sets up focus-related helpers for its EditText descendants. At construction it
 * registers NotHideButtonLayoutListener on its view tree observer. It keeps one shared
 * NotHideButtonFocusListener, which registerFocusListeners attaches to every EditText in a
 * subtree. It also stores extra focus listeners by view id, an active view and a main-thread
 * Handler in package-private fields.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

public class NotHideButtonScrollView extends ScrollView {

    /**
     * Built in field initializers with this as an argument, so they exist before init registers
     * the layout listener.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new NotHideButtonLayoutListener(this);
    View.OnFocusChangeListener focusListener = new NotHideButtonFocusListener(this);
    Handler handler;
    View activeView;
    Map focusListeners;

    public NotHideButtonScrollView(Context context) {
        super(context);
        init();
    }

    public NotHideButtonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotHideButtonScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Handler() binds to the looper of the constructing thread.
        handler = new Handler();
        focusListeners = new HashMap();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Sums getTop up the parent chain until it reaches this view; for example, an EditText at top
     * 40 inside a child at top 100 gives 140. The view must be a descendant, or the walk ends in
     * an exception.
     */
    final int getOffsetTop(View view) {
        if (view.getParent() == this) {
            return view.getTop();
        } else {
            int top = view.getTop();
            View parentView = (View) view.getParent();
            return top + getOffsetTop(parentView);
        }
    }

    /**
     * Recurses through ViewGroups and sets the shared listener on each EditText, replacing any
     * focus listener it already had. Other leaf views are left alone.
     */
    final void registerFocusListeners(View view) {
        if (!(view instanceof ViewGroup)) {
            if (view instanceof EditText) {
                view.setOnFocusChangeListener(focusListener);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = viewGroup.getChildAt(i);
                registerFocusListeners(v);
            }
        }
    }

    /**
     * The id is boxed as the key, so a second put with the same id replaces the first.
     */
    public final void putFocusListener(int id, OnFocusChangeListener listener) {
        focusListeners.put(id, listener);
    }

    public final void setActiveView(View view) {
        activeView = view;
    }

}
