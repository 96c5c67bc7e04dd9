package com.alnevio.u51.activities.creditdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.InterestCalcFragment;
import com.alnevio.u51.activities.ebankservice.BankServiceSmsFragment;
import com.alnevio.u51.activities.safebox.SafeboxContactBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxEditCardActivity;
import com.alnevio.u51.data.BankContactParser;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bank.BankInfo;
import com.alnevio.u51.data.model.bank.ServiceCategory;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.data.model.credit.CreditUserInfo;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.torrizo.banka.util.AppUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Click handler for the credit card action dialog. The view id picks the action, and unknown ids
 * do nothing.
 */
final class CreditDialogClickListener implements android.view.View.OnClickListener {
    final com.alnevio.u51.activities.creditdetail.CreditDialogFragment dialog;

    CreditDialogClickListener(CreditDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImageView_credit_message_query:
                // SMS query. Without a credit card nothing happens.
                if (dialog.creditCard != null) {
                    List list3 = BankServiceDao.getBankServicesOfType7(dialog.getActivity(),
                            dialog.creditCard.getBankId());
                    // No services for the card's bank means a toast and no fragment.
                    if (list3 != null && list3.size() != 0) {
                        List list4 = BankContactParser.buildSmsContacts(list3);
                        // For operator types 1, 2 and 3, only services whose bank type equals that
                        // operator type or 0 are kept. For example, operator 2 keeps types 0 and 2
                        // and drops 1 and 3. Any other operator type keeps every service.
                        int j = AppUtils.getOperatorType(dialog.getActivity());

                        if (list4 != null) {
                            for (Iterator iterator3 = list4.iterator(); iterator3.hasNext(); ) {
                                List list5 = ((ServiceCategory) iterator3.next()).getServices();
                                if (list5 != null) {
                                    Iterator iterator4 = list5.iterator();
                                    while (iterator4.hasNext()) {
                                        BankInfo bankinfo = (BankInfo) iterator4.next();
                                        if (j == 1) {
                                            if (bankinfo.getBankType() != 1
                                                    && bankinfo.getBankType() != 0)
                                                iterator4.remove();
                                        } else if (j == 2) {
                                            if (bankinfo.getBankType() != 2
                                                    && bankinfo.getBankType() != 0)
                                                iterator4.remove();
                                        } else if (j == 3
                                                && bankinfo.getBankType() != 3
                                                && bankinfo.getBankType() != 0)
                                            iterator4.remove();
                                    }

                                    // A category whose service list is null or becomes empty after
                                    // filtering is removed, so every remaining category holds at
                                    // least one service.
                                    if (list5.size() != 0)
                                        continue;
                                }

                                iterator3.remove();
                            }

                        }

                        // If filtering removed every category, the same toast is shown.
                        if (list4 != null && list4.size() > 0) {
                            List list2 = ((ServiceCategory) list4.get(0)).getServices();
                            if (list2.size() > 0) {
                                String s3 = "";
                                if (dialog.cardNo != null && dialog.cardNo.length() >= 4)
                                    s3 = dialog.cardNo.substring(dialog.cardNo.length() - 4,
                                            dialog.cardNo.length());
                                // The first service of the first remaining category is the one
                                // opened.
                                BankInfo bankinfo1 = (BankInfo) list2.get(0);
                                BankServiceSmsFragment bankservicesmsfragment = new BankServiceSmsFragment();
                                Bundle bundle2 = new Bundle();
                                bundle2.putSerializable("extra_key_bankservicecontent", bankinfo1);
                                bundle2.putInt("extra_key_bankid", dialog.creditCard.getBankId());
                                bundle2.putString("last_four_number", s3);
                                bankservicesmsfragment.setArguments(bundle2);
                                dialog.addFragment(bankservicesmsfragment, "tag_bank_sms_service",
                                        "tag_bank_sms_service");
                                // The dialog is closed after the SMS fragment is pushed.
                                dialog.dismiss();
                                return;
                            } else {
                                Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_message_nolimit_amount), 0).show();
                                return;
                            }
                        } else {
                            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_message_nolimit_amount), 0).show();
                            return;
                        }
                    } else {
                        Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_message_nolimit_amount), 0).show();
                        return;
                    }
                }
                break;
            case R.id.ImageView_credit_intrest_compute:
                // Interest calculator. It needs a card; a null sheet list for the bill opens
                // nothing, but an empty list still opens.
                if (dialog.creditCard != null) {
                    long l1 = dialog.creditCard.getDetail().getBillId();
                    List list1 = ShoppingSheetDao.listByBillId(dialog.getActivity(), l1);
                    if (list1 != null) {
                        EventTracker.trackEvent(dialog.getActivity(), "credit_detail_interest_calc");
                        InterestCalcFragment interestcalcfragment = new InterestCalcFragment();
                        interestcalcfragment.setBill(dialog.creditCard, list1);
                        // Added over the main container and onto the back stack, so Back returns
                        // here.
                        FragmentTransaction fragmenttransaction = dialog.getActivity().getSupportFragmentManager().beginTransaction();
                        fragmenttransaction.add(R.id.FrameLayout_Main_Fragment, interestcalcfragment, "interest_calc");
                        fragmenttransaction.addToBackStack("interest_calc");
                        fragmenttransaction.commit();
                        // The keyboard is hidden and the dialog closed once the transaction is
                        // committed.
                        UiUtils.hideKeyboard(dialog.getActivity());
                        dialog.dismiss();
                        return;
                    }
                }
                break;
            case R.id.ImageView_credit_safebox:
                // Safebox action. It needs an activity, a card and at least one card name;
                // otherwise nothing happens.
                if (dialog.getActivity() == null || dialog.creditCard == null
                        || dialog.cardNames == null || dialog.cardNames.size() <= 0)
                    break;

                // Several card names let the user pick a card first.
                if (dialog.cardNames.size() > 1) {
                    dialog.showCardChoice();
                    return;
                }
                String s2 = dialog.creditCard.getBankName();
                // A blank bank name falls back to the user's nickname, if user info exists.
                if (StringFormatUtil.isBlank(s2)) {
                    CreditUserInfo creditusersinfo = dialog.creditCard.getUserInfo();
                    if (creditusersinfo != null)
                        s2 = creditusersinfo.getNickname();
                }

                int j1 = dialog.creditCard.getBankId();
                List<CreditCard> listCard = BankCardDao.searchCards(dialog.getActivity(), j1, dialog.cardNo);
                // An empty card number or name only shows a toast.
                if (TextUtils.isEmpty(dialog.cardNo) || TextUtils.isEmpty(s2)) {
                    Toast.makeText(dialog.getActivity(), dialog.getString(R.string.safebox_cardno_blank), 0).show();
                } else {
                    boolean addOrEdit = false;
                    CreditCard creditCard = null;
                    // An existing safebox entry for this bank id and card number is edited, using
                    // the first match. Otherwise a new card is prefilled and marked isCacheCard.
                    if (listCard != null && listCard.size() > 0) {
                        addOrEdit = true;
                        creditCard = listCard.get(0);
                    }
                    if (!addOrEdit) {
                        CreditCard creditcard1 = new CreditCard();
                        creditcard1.setSourceType(0);
                        if (!TextUtils.isEmpty(dialog.userId))
                            creditcard1.setBankCode(dialog.userId);
                        creditcard1.setCardNo(dialog.cardNo);
                        creditcard1.setBankId(j1);
                        creditcard1.setBankName(s2);
                        creditcard1.setSimpleName(s2);
                        creditcard1.setCredit(dialog.credit);
                        creditcard1.setCredit(1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("safeboxCard", creditcard1);
                        bundle.putBoolean("isCacheCard", true);
                        Intent intent1 = new Intent();
                        intent1.putExtras(bundle);
                        intent1.setClass(dialog.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                        dialog.startActivity(intent1);
                    } else {
                        Bundle bundle = new Bundle();
                        if (creditCard != null)
                            bundle.putSerializable("safeboxCard", creditCard);
                        Intent intent1 = new Intent();
                        intent1.putExtras(bundle);
                        intent1.setClass(dialog.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                        dialog.startActivity(intent1);
                    }
                }
                break;
            case R.id.ImageView_credit_phone:
                boolean flag = false;
                // SparseArray keys are unique, so at most one activity starts. An unmatched bank
                // id shows a toast.
                SparseArray sparsearray = BankServiceDao.getBankIds(dialog.getActivity());
                // A null map or null card ends the action silently, with no toast.
                if (sparsearray != null && dialog.creditCard != null) {
                    for (int k = 0; k < sparsearray.size(); k++) {
                        Integer integer = (Integer) sparsearray.keyAt(k);
                        if (dialog.creditCard.getBankId() != integer.intValue())
                            continue;
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("bankId", dialog.creditCard.getBankId());
                        bundle1.putString("bankName", dialog.creditCard.getBankName());
                        Intent intent = new Intent();
                        intent.putExtras(bundle1);
                        intent.setClass(dialog.getActivity(), SafeboxContactBankActivity.class);
                        dialog.startActivity(intent);
                        flag = true;
                    }

                    if (!flag)
                        Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_no_connect_bank), 0).show();
                }
                break;
            default:
                return;
        }
    }
}
