/*
 * Presents market apps as a full-width grid at the bottom of the screen, with a cancel button and
 * a default check box. The list and the check box are package-private so that
 * MarketItemClickListener, attached to the grid, can read the tapped entry and decide whether to
 * remember it. A grid tap is handled entirely by that listener.
 */
package com.alnevio.u51.activities.credit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.adapter.RecommendAppAdapter;

import java.util.List;

public final class MarketListDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    CheckBox defaultCheckBox;
    private GridView marketGrid;
    /**
     * A raw list of ResolveInfo entries from the caller. It backs both the adapter and the click
     * listener's position lookup, so grid positions match indices here.
     */
    List markets;
    private RecommendAppAdapter marketAdapter;

    public MarketListDialog(Context context, List marketList) {
        super(context, R.style.Custom_Dialog);
        this.markets = marketList;
        setContentView(R.layout.dialog_market_list);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.alpha = 1.0f;
        layoutParams.width = context.getResources()
                .getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
        this.marketGrid = ((GridView) findViewById(R.id.GridView_Market));
        this.cancelButton = ((Button) findViewById(R.id.Button_Cancel));
        this.defaultCheckBox = ((CheckBox) findViewById(R.id.CheckBox_Default_Select));
        this.cancelButton.setOnClickListener(this);
        this.marketAdapter = new RecommendAppAdapter(getContext(), this.markets);
        this.marketGrid.setAdapter(this.marketAdapter);
        this.marketGrid
                .setOnItemClickListener(new MarketItemClickListener(this));
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        default:
            return;
        // Only the cancel button reaches the dismiss; any other clicked view returns above without
        // closing.
        case R.id.Button_Cancel:
        }
        dismiss();
    }
}
