package com.caltetix.web;

import com.alnevio.u51.R;

/**
 * The views that the pickers look up in their layouts.
 */
public final class ViewIds {
    public static final int btnConfirm = R.id.btnConfirm;
    public static final int confirmButton = R.id.confirmButton;
    public static final int bankCardListConfirmButton = R.id.bankCardListConfirmButton;
    public static final int messageText = R.id.messageText;
    public static final int contentView = R.id.contentView;
    public static final int primaryWheel = R.id.primaryWheel;
    public static final int secondaryWheel = R.id.secondaryWheel;
    public static final int monthWheel = R.id.monthWheel;
    public static final int dateWheel = R.id.dateWheel;
    public static final int durationWheel = R.id.durationWheel;
    public static final int yearWheel = R.id.yearWheel;
    public static final int dayWheel = R.id.dayWheel;
    public static final int provinceWheel = R.id.provinceWheel;
    public static final int cityWheel = R.id.cityWheel;
    public static final int districtWheel = R.id.districtWheel;
    public static final int itemTitle = R.id.itemTitle;
    public static final int itemSubtitle = R.id.itemSubtitle;

    private ViewIds() {
    }
}
