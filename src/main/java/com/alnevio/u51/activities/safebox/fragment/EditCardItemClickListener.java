package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.activities.safebox.SafeboxBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardNumActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardTypeActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardholderActivity;
import com.alnevio.u51.activities.safebox.SafeboxContactBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxRemarkActivity;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.widget.MonthYearPickerDialog;

import java.util.Calendar;

/**
 * Handles taps on the rows of the card edit screen. Row positions map to fields: 0 card number, 1
 * bank, 2 card type, 3 validity, 4 holder, 5 remark, 7 bank contact.
 */
final class EditCardItemClickListener implements AdapterView.OnItemClickListener {
    final SafeboxEditCardFragment fragment;

    EditCardItemClickListener(SafeboxEditCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The fragment may already be detached when a tap arrives, and every branch below needs
        // its activity.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (position) {
            case 0:
                // Editors open only when mode is 2. Each editor's request code equals its row
                // position: 1 to 5 here and 7 below.
                if (fragment.mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("cardNo", fragment.card.getCardNo());
                    intent.setClass(fragment.getActivity(), SafeboxCardNumActivity.class);
                    fragment.startActivityForResult(intent, 1);
                    return;
                }

                // In any other mode, the card-number row copies the number instead of opening an
                // editor. The other rows do nothing.
                fragment.copyCardNumber();
                return;
            case 1:
                if (fragment.mode == 2) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("bankId", fragment.card.getBankId());
                    intent2.setClass(fragment.getActivity(), SafeboxBankActivity.class);
                    fragment.startActivityForResult(intent2, 2);
                }
                return;
            case 2:
                if (fragment.mode == 2) {
                    Intent intent3 = new Intent();
                    intent3.putExtra("isCredit", fragment.card.getCredit());
                    intent3.setClass(fragment.getActivity(), SafeboxCardTypeActivity.class);
                    fragment.startActivityForResult(intent3, 3);
                }
                return;
            case 3:
                if (fragment.mode == 2) {
                    // The picker opens on the current month and year. DateSetListener writes the
                    // chosen value back into the card.
                    Calendar c = Calendar.getInstance();
                    MonthYearPickerDialog dateDialog = new MonthYearPickerDialog(fragment
                            .getActivity(), new DateSetListener(this), c.get(Calendar.YEAR), c
                            .get(Calendar.MONTH));
                    dateDialog.show();
                }
                return;
            case 4:
                if (fragment.mode == 2) {
                    Intent intent4 = new Intent();
                    intent4.putExtra("cardHolder", fragment.card.getHolderName());
                    intent4.setClass(fragment.getActivity(), SafeboxCardholderActivity.class);
                    fragment.startActivityForResult(intent4, 4);
                }
                return;
            case 5:
                if (fragment.mode == 2) {
                    Intent intent5 = new Intent();
                    intent5.putExtra("remark", fragment.card.getMemo());
                    intent5.setClass(fragment.getActivity(), SafeboxRemarkActivity.class);
                    fragment.startActivityForResult(intent5, 5);
                }
                return;
            // The contact screen opens only if the card's bank id is a key in the bank list. A
            // null list does nothing. Position 6 falls to the default and is ignored.
            case 7:
                SparseArray<?> banks = BankServiceDao.getBankIds(fragment.getActivity());
                if (banks != null) {
                    for (int j = 0; j < banks.size(); j++) {
                        int bankId = banks.keyAt(j);
                        if (fragment.card.getBankId() == bankId) {
                            Intent intent7 = new Intent();
                            Bundle extras7 = new Bundle();
                            extras7.putInt("bankId", fragment.card.getBankId());
                            extras7.putString("bankName", fragment.card.getBankName());
                            intent7.putExtras(extras7);
                            intent7.setClass(fragment.getActivity(), SafeboxContactBankActivity.class);
                            fragment.startActivityForResult(intent7, 7);
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
