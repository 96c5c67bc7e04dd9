package com.alnevio.u51.activities.creditdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItem;
import com.alnevio.u51.activities.creditdetail.annualfee.CreditAnnualFeeActivity;
import com.alnevio.u51.activities.creditdetail.annualfee.CreditAnnualFeeListActivity;
import com.alnevio.u51.activities.safebox.SafeboxContactBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxEditCardActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.credit.CreditUserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.List;

/**
 * Handles taps in the credit detail "more" list. The tapped item's extraInt picks the action, and
 * any value without a case does nothing.
 */
final class MoreItemClickListener implements AdapterView.OnItemClickListener {
    final CreditDetailMoreFragment fragment;

    MoreItemClickListener(CreditDetailMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        CreditDetailItem item;
        item = (CreditDetailItem) adapterview.getItemAtPosition(i);
        // A null item at the tapped position is ignored.
        if (item == null) return;

        switch (item.extraInt) {
            case 1:
                // With no list or only one card there is nothing to choose between, so no dialog
                // is shown.
                if (fragment.cardList == null || fragment.cardList.size() <= 1)
                    break;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                // Dialog rows follow cardList order, so the index ChoiceDialogListener receives is
                // a cardList index.
                String as[] = new String[fragment.cardList.size()];
                for (int j = 0; j < as.length; j++)
                    as[j] = ((CreditCard) fragment.cardList.get(j)).getCardNum();

                builder.setItems(as, new ChoiceDialogListener(this));
                AlertDialog alertdialog = builder.create();
                alertdialog.show();
                break;
            case 7:
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0104");
                // A missing or empty card list opens nothing, but the event above has already been
                // logged.
                if (fragment.cardList != null && !fragment.cardList.isEmpty()) {
                    // One card opens the fee page for selectedCard. Several cards open the list
                    // page keyed by the bank card's ub_id, which reads bankCard without a check,
                    // so bankCard must be set whenever cardList holds more than one card.
                    if (fragment.cardList.size() <= 1) {
                        if (fragment.selectedCard != null) {
                            Bundle bundle3 = new Bundle();
                            bundle3.putSerializable("credit_card", fragment.selectedCard);
                            Intent intent5 = new Intent();
                            intent5.putExtras(bundle3);
                            intent5.setClass(fragment.getActivity(), CreditAnnualFeeActivity.class);
                            fragment.startActivity(intent5);
                        }
                    } else {
                        Bundle bundle4 = new Bundle();
                        bundle4.putLong("ub_id", fragment.bankCard.getId());
                        bundle4.putString("orignal_card", fragment.originalCard);
                        Intent intent6 = new Intent();
                        intent6.putExtras(bundle4);
                        intent6.setClass(fragment.getActivity(), CreditAnnualFeeListActivity.class);
                        fragment.startActivity(intent6);
                        return;
                    }
                }
                break;
            case 10:
                // With no listener registered the tap does nothing.
                if (fragment.cardActionListener != null) {
                    fragment.cardActionListener.onAction();
                    return;
                }
                break;
            case 11:
                boolean flag1 = false;
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0089");
                // SparseArray keys are unique, so at most one activity starts even though the loop
                // does not stop on a match. If the bank id is not a key, a toast is shown instead.
                SparseArray sparsearray = BankServiceDao.getBankIds(fragment.getActivity());
                // A null map or null bankCard ends the action silently, with no toast.
                if (sparsearray != null && fragment.bankCard != null) {
                    for (int i1 = 0; i1 < sparsearray.size(); i1++) {
                        Integer integer = (Integer) sparsearray.keyAt(i1);
                        if (fragment.bankCard.getBankId() != integer.intValue())
                            continue;
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("bankId", fragment.bankCard.getBankId());
                        bundle1.putString("bankName", fragment.bankCard.getBankName());
                        Intent intent3 = new Intent();
                        intent3.putExtras(bundle1);
                        intent3.setClass(fragment.getActivity(), SafeboxContactBankActivity.class);
                        fragment.startActivity(intent3);
                        flag1 = true;
                    }

                    if (!flag1)
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.credit_no_connect_bank), 0).show();
                }
                break;
            case 12:
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0090");
                // Several card names open the picker; exactly one opens the safebox editor
                // directly. Zero names, no activity or no bankCard does nothing.
                if (fragment.getActivity() != null && fragment.bankCard != null && fragment.cardNames != null && fragment.cardNames.size() > 0) {
                    if (fragment.cardNames.size() > 1)
                        fragment.showCardChoice();
                    else {
                        String s1;
                        s1 = fragment.bankCard.getBankName();
                        // A blank bank name falls back to the user's nickname, if user info
                        // exists.
                        if (StringFormatUtil.isBlank(s1)) {
                            CreditUserInfo creditusersinfo = fragment.bankCard.getUserInfo();
                            if (creditusersinfo != null)
                                s1 = creditusersinfo.getNickname();
                        }
                        int j1 = fragment.bankCard.getBankId();
                        List<com.alnevio.u51.data.model.card.CreditCard> listCard = BankCardDao.searchCards(
                                fragment.getActivity(), j1, fragment.originalCard);
                        // An empty card number or name only shows a toast, even though the lookup
                        // above has already run.
                        if (TextUtils.isEmpty(fragment.originalCard) || TextUtils.isEmpty(s1)) {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.safebox_cardno_blank),
                                    0).show();
                        } else {
                            boolean addOrEdit = false;
                            com.alnevio.u51.data.model.card.CreditCard creditCard = null;
                            // An existing safebox entry for this bank id and card number is
                            // edited, using the first match. Otherwise a new card is prefilled and
                            // marked isCacheCard.
                            if (listCard != null && listCard.size() > 0) {
                                addOrEdit = true;
                                creditCard = listCard.get(0);
                            }

                            if (!addOrEdit) {
                                com.alnevio.u51.data.model.card.CreditCard creditcard1 = new com.alnevio.u51.data.model.card.CreditCard();
                                creditcard1.setSourceType(0);
                                if (!TextUtils.isEmpty(fragment.userId))
                                    creditcard1.setBankCode(fragment.userId);

                                creditcard1.setCardNo(fragment.originalCard);
                                creditcard1.setBankId(j1);
                                creditcard1.setBankName(s1);
                                creditcard1.setSimpleName(s1);
                                creditcard1.setCredit(fragment.credit);
                                creditcard1.setCredit(1);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("safeboxCard", creditcard1);
                                bundle.putBoolean("isCacheCard", true);
                                Intent intent1 = new Intent();
                                intent1.putExtras(bundle);
                                intent1.setClass(fragment.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                                fragment.startActivity(intent1);
                                return;
                            }

                            Bundle bundle2 = new Bundle();
                            if (creditCard != null)
                                bundle2.putSerializable("safeboxCard", creditCard);

                            Intent intent2 = new Intent();
                            intent2.putExtras(bundle2);
                            intent2.setClass(fragment.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                            fragment.startActivity(intent2);
                            return;
                        }
                    }
                }
                break;
            case 2:
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0087");
                // The alias dialog opens only when both the alias row and a selected card exist,
                // because the later update reads selectedCard.
                if (fragment.aliasItem != null && fragment.selectedCard != null)
                    fragment.showAliasDialog(fragment.aliasItem.rightText);
                break;
            default:
                break;
        }

    }
}
