/*
 * Routes taps on the card-detail "More" list to actions chosen by each row's extraInt value:
 * switching cards, annual fee, a delegated card action, bank contact, safebox and alias editing.
 * Most branches first log an event code through LogManager with the fragment's user id and page
 * code, then read the fragment's card fields and open an activity, dialog or fragment. Rows with
 * other values do nothing.
 */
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

final class MoreItemClickListener implements AdapterView.OnItemClickListener {
    final CreditDetailMoreFragment fragment;

    MoreItemClickListener(CreditDetailMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        CreditDetailItem item;
        item = (CreditDetailItem) adapterview.getItemAtPosition(position);
        // A null item at the tapped position is ignored.
        if (item == null) return;

        // Values handled here: 1 card switch, 2 alias, 7 annual fee, 10 card action, 11 bank
        // contact, 12 safebox.
        switch (item.extraInt) {
            case 1:
                // The chooser appears only with two or more cards; with one card there is nothing
                // to switch to.
                if (fragment.cardList == null || fragment.cardList.size() <= 1)
                    break;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                // Numbers are listed in cardList order, which ChoiceDialogListener relies on to
                // map the chosen index back to a card.
                String cardNumbers[] = new String[fragment.cardList.size()];
                for (int j = 0; j < cardNumbers.length; j++)
                    cardNumbers[j] = ((CreditCard) fragment.cardList.get(j)).getCardNum();

                // ChoiceDialogListener receives this listener and reaches the fragment through its
                // fragment field.
                builder.setItems(cardNumbers, new ChoiceDialogListener(this));
                AlertDialog alertdialog = builder.create();
                alertdialog.show();
                break;
            case 7:
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0104");
                // With a null or empty card list only the event is logged.
                if (fragment.cardList != null && !fragment.cardList.isEmpty()) {
                    // A single card opens the fee screen for the selected card directly; several
                    // cards open the list screen, which gets the bank card id and the fragment's
                    // originalCard string under "orignal_card".
                    if (fragment.cardList.size() <= 1) {
                        if (fragment.selectedCard != null) {
                            Bundle feeExtras = new Bundle();
                            feeExtras.putSerializable("credit_card", fragment.selectedCard);
                            Intent feeIntent = new Intent();
                            feeIntent.putExtras(feeExtras);
                            feeIntent.setClass(fragment.getActivity(), CreditAnnualFeeActivity.class);
                            fragment.startActivity(feeIntent);
                        }
                    } else {
                        Bundle listExtras = new Bundle();
                        listExtras.putLong("ub_id", fragment.bankCard.getId());
                        listExtras.putString("orignal_card", fragment.originalCard);
                        Intent listIntent = new Intent();
                        listIntent.putExtras(listExtras);
                        listIntent.setClass(fragment.getActivity(), CreditAnnualFeeListActivity.class);
                        fragment.startActivity(listIntent);
                        return;
                    }
                }
                break;
            case 10:
                // Without a registered CardActionListener the tap does nothing.
                if (fragment.cardActionListener != null) {
                    fragment.cardActionListener.onAction();
                    return;
                }
                break;
            case 11:
                boolean contactFound = false;
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0089");
                // Same contact lookup as in the credit dialog: the bank card's bank id is compared
                // with the keys from BankServiceDao, and since SparseArray keys are unique at most
                // one match opens SafeboxContactBankActivity.
                SparseArray bankIds = BankServiceDao.getBankIds(fragment.getActivity());
                if (bankIds != null && fragment.bankCard != null) {
                    for (int i = 0; i < bankIds.size(); i++) {
                        Integer integer = (Integer) bankIds.keyAt(i);
                        if (fragment.bankCard.getBankId() != integer.intValue())
                            continue;
                        Bundle contactExtras = new Bundle();
                        contactExtras.putInt("bankId", fragment.bankCard.getBankId());
                        contactExtras.putString("bankName", fragment.bankCard.getBankName());
                        Intent contactIntent = new Intent();
                        contactIntent.putExtras(contactExtras);
                        contactIntent.setClass(fragment.getActivity(), SafeboxContactBankActivity.class);
                        fragment.startActivity(contactIntent);
                        contactFound = true;
                    }

                    // Shown only when bank ids loaded and no key equals the bank id; a null key
                    // set or bank card skips it.
                    if (!contactFound)
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.credit_no_connect_bank), Toast.LENGTH_SHORT).show();
                }
                break;
            case 12:
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0090");
                // Needs an attached activity, a bank card and at least one card name; several
                // names hand over to showCardChoice instead.
                if (fragment.getActivity() != null && fragment.bankCard != null && fragment.cardNames != null && fragment.cardNames.size() > 0) {
                    if (fragment.cardNames.size() > 1)
                        fragment.showCardChoice();
                    else {
                        String bankName;
                        bankName = fragment.bankCard.getBankName();
                        // A blank bank name falls back to the card holder's nickname when user
                        // info exists.
                        if (StringFormatUtil.isBlank(bankName)) {
                            CreditUserInfo userInfo = fragment.bankCard.getUserInfo();
                            if (userInfo != null)
                                bankName = userInfo.getNickname();
                        }
                        int bankId = fragment.bankCard.getBankId();
                        // The safebox search uses the model.card.CreditCard type, unlike cardList,
                        // which holds model.credit.CreditCard entries.
                        List<com.alnevio.u51.data.model.card.CreditCard> listCard = BankCardDao.searchCards(
                                fragment.getActivity(), bankId, fragment.originalCard);
                        // Both the original card number and a bank name are required; the literal
                        // 0 duration equals Toast.LENGTH_SHORT.
                        if (TextUtils.isEmpty(fragment.originalCard) || TextUtils.isEmpty(bankName)) {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.safebox_cardno_blank),
                                    0).show();
                        } else {
                            boolean addOrEdit = false;
                            com.alnevio.u51.data.model.card.CreditCard creditCard = null;
                            if (listCard != null && listCard.size() > 0) {
                                addOrEdit = true;
                                creditCard = listCard.get(0);
                            }

                            // No stored match: a new safebox card is built with source type 0, the
                            // user id as bank code when non-empty, and isCacheCard set to true.
                            if (!addOrEdit) {
                                com.alnevio.u51.data.model.card.CreditCard newCard = new com.alnevio.u51.data.model.card.CreditCard();
                                newCard.setSourceType(0);
                                if (!TextUtils.isEmpty(fragment.userId))
                                    newCard.setBankCode(fragment.userId);

                                newCard.setCardNo(fragment.originalCard);
                                newCard.setBankId(bankId);
                                newCard.setBankName(bankName);
                                newCard.setSimpleName(bankName);
                                newCard.setCredit(fragment.credit);
                                newCard.setCredit(1);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("safeboxCard", newCard);
                                bundle.putBoolean("isCacheCard", true);
                                Intent addIntent = new Intent();
                                addIntent.putExtras(bundle);
                                addIntent.setClass(fragment.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                                // The application context only names the target class; the start
                                // itself goes through the fragment.
                                fragment.startActivity(addIntent);
                                return;
                            }

                            // A stored match opens the editor with the first hit and no
                            // isCacheCard flag.
                            Bundle editExtras = new Bundle();
                            if (creditCard != null)
                                editExtras.putSerializable("safeboxCard", creditCard);

                            Intent editIntent = new Intent();
                            editIntent.putExtras(editExtras);
                            editIntent.setClass(fragment.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                            fragment.startActivity(editIntent);
                            return;
                        }
                    }
                }
                break;
            case 2:
                LogManager.getInstance().logEvent(fragment.userId, AppDataHolder.getInstance().getKeyword(), fragment.pageCode,
                        "A0087");
                // The dialog is prefilled with the alias row's current text and opens only when
                // the alias row and a selected card exist.
                if (fragment.aliasItem != null && fragment.selectedCard != null)
                    fragment.showAliasDialog(fragment.aliasItem.rightText);
                break;
            default:
                break;
        }

    }
}
