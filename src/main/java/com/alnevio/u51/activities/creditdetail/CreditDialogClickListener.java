/*
 * Dispatches taps on the four action icons of the credit dialog: SMS balance query, interest
 * calculator, safebox entry and bank contact. Each branch reads the dialog's card fields
 * (creditCard, cardNo, cardNames, userId, credit), looks up local data through DAO classes, and
 * then opens a fragment or activity or shows a toast. Branches that open a fragment also dismiss
 * the dialog, and when creditCard is null every branch ends without doing anything.
 */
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
                if (dialog.creditCard != null) {
                    // Only services of type 7 for the card's bank are considered; a null or empty
                    // result goes straight to the no-limit toast.
                    List smsServices = BankServiceDao.getBankServicesOfType7(dialog.getActivity(),
                            dialog.creditCard.getBankId());
                    if (smsServices != null && smsServices.size() != 0) {
                        List categories = BankContactParser.buildSmsContacts(smsServices);
                        // The operator type decides which services survive the filter below;
                        // values other than 1, 2 and 3 keep every service.
                        int operatorType = AppUtils.getOperatorType(dialog.getActivity());

                        if (categories != null) {
                            for (Iterator categoryIterator = categories.iterator(); categoryIterator.hasNext(); ) {
                                List services = ((ServiceCategory) categoryIterator.next()).getServices();
                                if (services != null) {
                                    Iterator serviceIterator = services.iterator();
                                    while (serviceIterator.hasNext()) {
                                        BankInfo bankinfo = (BankInfo) serviceIterator.next();
                                        // A service stays when its bank type is 0 or equals the
                                        // operator type; for operator 2, types 0 and 2 remain and
                                        // types 1 and 3 are removed through the iterator, which
                                        // avoids a ConcurrentModificationException.
                                        if (operatorType == 1) {
                                            if (bankinfo.getBankType() != 1
                                                    && bankinfo.getBankType() != 0)
                                                serviceIterator.remove();
                                        } else if (operatorType == 2) {
                                            if (bankinfo.getBankType() != 2
                                                    && bankinfo.getBankType() != 0)
                                                serviceIterator.remove();
                                        } else if (operatorType == 3
                                                && bankinfo.getBankType() != 3
                                                && bankinfo.getBankType() != 0)
                                            serviceIterator.remove();
                                    }

                                    // A category is removed when its service list is null or
                                    // became empty, so the code below can take the first service
                                    // of the first remaining category.
                                    if (services.size() != 0)
                                        continue;
                                }

                                categoryIterator.remove();
                            }

                        }

                        if (categories != null && categories.size() > 0) {
                            List firstServices = ((ServiceCategory) categories.get(0)).getServices();
                            if (firstServices.size() > 0) {
                                // Falls back to an empty string when the number is missing or
                                // shorter than four characters; for "6222021234567890" the
                                // substring from index 12 gives "7890".
                                String lastFourDigits = "";
                                if (dialog.cardNo != null && dialog.cardNo.length() >= 4)
                                    lastFourDigits = dialog.cardNo.substring(dialog.cardNo.length() - 4,
                                            dialog.cardNo.length());
                                BankInfo firstService = (BankInfo) firstServices.get(0);
                                BankServiceSmsFragment bankservicesmsfragment = new BankServiceSmsFragment();
                                Bundle args = new Bundle();
                                // The fragment receives the first surviving service, the bank id
                                // and the last four digits, and is added through the dialog's
                                // addFragment with "tag_bank_sms_service" for both names before
                                // the dialog closes.
                                args.putSerializable("extra_key_bankservicecontent", firstService);
                                args.putInt("extra_key_bankid", dialog.creditCard.getBankId());
                                args.putString("last_four_number", lastFourDigits);
                                bankservicesmsfragment.setArguments(args);
                                dialog.addFragment(bankservicesmsfragment, "tag_bank_sms_service",
                                        "tag_bank_sms_service");
                                dialog.dismiss();
                                return;
                            } else {
                                Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_message_nolimit_amount), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_message_nolimit_amount), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // Each failure on this path shows the same no-limit message and leaves the
                        // dialog open.
                        Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_message_nolimit_amount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            case R.id.ImageView_credit_intrest_compute:
                if (dialog.creditCard != null) {
                    // Assumes the card carries a detail object; its bill id selects the shopping
                    // sheets.
                    long billId = dialog.creditCard.getDetail().getBillId();
                    List sheets = ShoppingSheetDao.listByBillId(dialog.getActivity(), billId);
                    // A null sheet list leaves the dialog open and does nothing, while an empty
                    // list still opens the calculator.
                    if (sheets != null) {
                        EventTracker.trackEvent(dialog.getActivity(), "credit_detail_interest_calc");
                        InterestCalcFragment interestcalcfragment = new InterestCalcFragment();
                        interestcalcfragment.setBill(dialog.creditCard, sheets);
                        // The calculator is added over FrameLayout_Main_Fragment and pushed on the
                        // back stack as "interest_calc", so Back removes it; the keyboard is
                        // hidden before the dialog is dismissed.
                        FragmentTransaction fragmenttransaction = dialog.getActivity().getSupportFragmentManager().beginTransaction();
                        fragmenttransaction.add(R.id.FrameLayout_Main_Fragment, interestcalcfragment, "interest_calc");
                        fragmenttransaction.addToBackStack("interest_calc");
                        fragmenttransaction.commit();
                        UiUtils.hideKeyboard(dialog.getActivity());
                        dialog.dismiss();
                        return;
                    }
                }
                break;
            case R.id.ImageView_credit_safebox:
                // Needs an attached activity, a card and at least one card name; otherwise the tap
                // is ignored.
                if (dialog.getActivity() == null || dialog.creditCard == null
                        || dialog.cardNames == null || dialog.cardNames.size() <= 0)
                    break;

                // With several card names the user first picks a card through showCardChoice, and
                // this branch stops there.
                if (dialog.cardNames.size() > 1) {
                    dialog.showCardChoice();
                    return;
                }
                String bankName = dialog.creditCard.getBankName();
                // A blank bank name falls back to the card holder's nickname when user info
                // exists.
                if (StringFormatUtil.isBlank(bankName)) {
                    CreditUserInfo userInfo = dialog.creditCard.getUserInfo();
                    if (userInfo != null)
                        bankName = userInfo.getNickname();
                }

                int bankId = dialog.creditCard.getBankId();
                // Searches stored safebox cards by bank id and card number; the first match, if
                // any, is opened for editing, otherwise a new card is built.
                List<CreditCard> listCard = BankCardDao.searchCards(dialog.getActivity(), bankId, dialog.cardNo);
                // Both the card number and a bank name are required before the safebox editor
                // opens.
                if (TextUtils.isEmpty(dialog.cardNo) || TextUtils.isEmpty(bankName)) {
                    Toast.makeText(dialog.getActivity(), dialog.getString(R.string.safebox_cardno_blank), Toast.LENGTH_SHORT).show();
                } else {
                    boolean addOrEdit = false;
                    CreditCard creditCard = null;
                    if (listCard != null && listCard.size() > 0) {
                        addOrEdit = true;
                        creditCard = listCard.get(0);
                    }
                    if (!addOrEdit) {
                        // A new card gets source type 0 and the isCacheCard flag, and takes the
                        // user id as bank code only when that id is non-empty.
                        CreditCard newCard = new CreditCard();
                        newCard.setSourceType(0);
                        if (!TextUtils.isEmpty(dialog.userId))
                            newCard.setBankCode(dialog.userId);
                        newCard.setCardNo(dialog.cardNo);
                        newCard.setBankId(bankId);
                        newCard.setBankName(bankName);
                        newCard.setSimpleName(bankName);
                        newCard.setCredit(dialog.credit);
                        newCard.setCredit(1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("safeboxCard", newCard);
                        bundle.putBoolean("isCacheCard", true);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(dialog.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                        dialog.startActivity(intent);
                    } else {
                        // An existing card is passed as found, without the isCacheCard flag.
                        Bundle bundle = new Bundle();
                        if (creditCard != null)
                            bundle.putSerializable("safeboxCard", creditCard);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(dialog.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                        dialog.startActivity(intent);
                    }
                }
                break;
            case R.id.ImageView_credit_phone:
                boolean contactFound = false;
                // Only the keys of bankIds are compared with the card's bank id.
                SparseArray bankIds = BankServiceDao.getBankIds(dialog.getActivity());
                if (bankIds != null && dialog.creditCard != null) {
                    // SparseArray keys are unique, so at most one iteration matches and starts
                    // SafeboxContactBankActivity with the bank id and name.
                    for (int k = 0; k < bankIds.size(); k++) {
                        Integer integer = (Integer) bankIds.keyAt(k);
                        if (dialog.creditCard.getBankId() != integer.intValue())
                            continue;
                        Bundle extras = new Bundle();
                        extras.putInt("bankId", dialog.creditCard.getBankId());
                        extras.putString("bankName", dialog.creditCard.getBankName());
                        Intent intent = new Intent();
                        intent.putExtras(extras);
                        intent.setClass(dialog.getActivity(), SafeboxContactBankActivity.class);
                        dialog.startActivity(intent);
                        contactFound = true;
                    }

                    // The toast appears only when bank ids loaded but no key matched; null bank
                    // ids or a null card skip both the activity and the toast.
                    if (!contactFound)
                        Toast.makeText(dialog.getActivity(), dialog.getString(R.string.credit_no_connect_bank), Toast.LENGTH_SHORT).show();
                }
                break;
            // Taps on any other view are ignored.
            default:
                return;
        }
    }
}
