/*
 * Layout that forwards every Checkable call to its child with the id checkable, which is looked up
 * once inflation has finished.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.alnevio.u51.R;

public class CheckableView extends RelativeLayout implements Checkable {

    private Checkable checkable;

    public CheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checkable.isChecked();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, or if no such child exists, the delegate is null and each Checkable
        // call fails.
        checkable = (Checkable) findViewById(R.id.checkable);
    }

    @Override
    public void setChecked(boolean checked) {
        checkable.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkable.toggle();
    }

}
