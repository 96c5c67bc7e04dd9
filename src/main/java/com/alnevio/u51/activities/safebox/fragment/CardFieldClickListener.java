/*
 * Opens the editor for the tapped card-field row, passing along the current value when one exists.
 * Rows 0 to 5 are card number, bank, card type, expiry, holder and remark. All rows except expiry
 * start an activity whose result returns to the fragment under request codes 2 to 6; expiry
 * instead uses an in-place month-year picker handled by ExpiryDateSetListener.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.activities.safebox.SafeboxBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardNumActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardTypeActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardholderActivity;
import com.alnevio.u51.activities.safebox.SafeboxRemarkActivity;
import com.alnevio.u51.widget.MonthYearPickerDialog;

import java.util.Calendar;

/**
 * 银行卡信息条目点击事件
 */
final class CardFieldClickListener implements AdapterView.OnItemClickListener {

    final SafeboxAddCardsFragment fragment;

    CardFieldClickListener(SafeboxAddCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The method stops when the fragment is detached, since every branch needs the activity.
        if (fragment.getActivity() == null) {
            return;
        }
        
        Intent intent = null;
        // Positions outside 0 to 5 fall through and do nothing.
        switch (position) {
        case 0: // 卡号
            intent = new Intent();
            // Extras are added only for values already set, so each editor starts blank for a new
            // card.
            if (!TextUtils.isEmpty(fragment.card.getCardNo())) {
                intent.putExtra("cardNo", fragment.card.getCardNo());
            }
            intent.setClass(fragment.getActivity(), SafeboxCardNumActivity.class);
            fragment.startActivityForResult(intent, 2);
            break;
        case 1: // 银行名称
            intent = new Intent();
            // A bank id of 0 or less counts as no bank chosen and is not passed.
            if (fragment.card.getBankId() > 0) {
                intent.putExtra("bankId", fragment.card.getBankId());
            }
            intent.setClass(fragment.getActivity(), SafeboxBankActivity.class);
            fragment.startActivityForResult(intent, 3);
            break;
        case 2: // 卡片类型
            intent = new Intent();
            // A value of -1 counts as no type chosen; any other value is passed as isCredit.
            if (fragment.card.getCredit() != -1) {
                intent.putExtra("isCredit", fragment.card.getCredit());
            }
            intent.setClass(fragment.getActivity(), SafeboxCardTypeActivity.class);
            fragment.startActivityForResult(intent, 4);
            break;
        case 3: // 有效期
            // The picker opens on the current month. Calendar.MONTH is zero-based, matching the
            // monthOfYear to which ExpiryDateSetListener adds 1.
            final Calendar calendar = Calendar.getInstance();
            MonthYearPickerDialog monthPickerDialog = new MonthYearPickerDialog(fragment.getActivity()
                    , new ExpiryDateSetListener(this), calendar.get(Calendar.YEAR), 
                    calendar.get(Calendar.MONTH));
            // 显示日期对话框
            monthPickerDialog.show();
            break;
        case 4: // 持卡人
            intent = new Intent();
            if (!TextUtils.isEmpty(fragment.card.getHolderName())) {
                intent.putExtra("cardHolder", fragment.card.getHolderName());
            }
            intent.setClass(fragment.getActivity(), SafeboxCardholderActivity.class);
            fragment.startActivityForResult(intent, 5);
            break;
        case 5: // 备注
            intent = new Intent();
            if (!TextUtils.isEmpty(fragment.card.getMemo())) {
                intent.putExtra("remark", fragment.card.getMemo());
            }
            intent.setClass(fragment.getActivity(), SafeboxRemarkActivity.class);
            fragment.startActivityForResult(intent, 6);
            break;
        }
    }
}
