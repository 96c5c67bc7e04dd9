/*
 * Holds the views of one inflated row, so AccountDetailAdapter looks them up once and reuses them
 * when the row is recycled. It has no behaviour of its own.
 */
package com.alnevio.u51.activities.sheetdetail.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.widget.TriangleView;

final class AccountDetailViewHolder {

    ImageView iconView;
    TextView shopNameView;
    TextView dateView;
    TextView categoryView;
    TextView amountView;
    TextView unsettledView;  // 一级独有的view
    ImageView dividerView;
    
    TriangleView triangleView;  // 一级view独有
    TextView bankNameView;
    TextView cardTypeView;
    TextView userNameView;
    ImageView baoxiaoIconView;  // 报销图标
    /**
     * Set only for top-level rows, where it is hidden at creation. It is null in child rows.
     */
    ImageView clipView;
    
    /**
     * These five are found for both row types. Child rows hide dateLayout, the container of the
     * day and week texts.
     */
    public TextView dayView;
    public TextView weekView;
    public LinearLayout dateLayout;
    public TextView remarkView;  // 备注
    public TextView tagView;  // tag事件
}
