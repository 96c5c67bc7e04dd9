/*
 * Dispatches taps on the more screen's list by the tapped item's extraInt code. Code 10 asks the
 * fragment's callback to add a user. Code 11 logs an event and dials a fixed number, or opens a
 * contact-bank screen when the bank service table lists the card's bank. Code 12 logs an event and
 * opens the card edit screen, either with a saved card matching the bank and cardLimit or with a
 * new card built from the fragment's data. Code 2 logs an event and opens the alias dialog. Other
 * codes and null items do nothing.
 */
package com.alnevio.u51.activities.debtdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItem;
import com.alnevio.u51.activities.safebox.SafeboxContactBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxEditCardActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DeviceUtils;

import java.util.List;
import java.util.Map;

/**
 * 更多界面的列表的单击行为
 */
final class MoreItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 更多界面
     */
    final DebtDetailMoreFragment moreFragment;

    /**
     * @param moreFragment
     *            更多界面
     */
    MoreItemClickListener(DebtDetailMoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
        long id) {
        // Every adapter item must be a CreditDetailItem, or this cast throws ClassCastException.
        CreditDetailItem creditDetailItem = (CreditDetailItem) adapterView.getItemAtPosition(position);
        
        if (creditDetailItem != null) {
            switch (creditDetailItem.extraInt) {

            case 10:
                // Without a registered callback the tap is ignored.
                if (moreFragment.callback != null) {
                    moreFragment.callback.onAddUserRequested();
                }
                break;
            case 11: // 联系银行
                // 固定统计：联系银行
                LogManager.getInstance().logEvent(moreFragment.userId, AppDataHolder
                    .getInstance().getKeyword(), moreFragment.source, "A0089");

                // The account field alone decides this branch: when it is non-null, the fixed
                // number is dialled with no bank lookup.
                if (moreFragment.account != null) { // 如果是支付宝，则拨打95188
                    DeviceUtils.dialPhone(moreFragment.getActivity(), "95188");
                } else { // 如果是借记卡，则查询对应的银行

                    // Bank id 58 also dials a fixed number; without a card, bankId stays 0 and the
                    // lookup below runs with 0.
                    if (moreFragment.creditCard != null
                        && moreFragment.creditCard.getBankId() == 58) { // 财付通
                        DeviceUtils.dialPhone(moreFragment.getActivity(), "0755-86013860");
                    } else {
                        // Only the keys of the returned SparseArray are used, and the card's bank
                        // must be among them.
                        SparseArray bankIds = BankServiceDao
                            .getBankIds(moreFragment.getActivity());
                        boolean hasFound = false;

                        // 获取当前的银行编号信息
                        int bankId = 0;
                        if (moreFragment.creditCard != null) {
                            bankId = moreFragment.creditCard.getBankId();
                        }

                        // A null SparseArray ends the branch without any toast.
                        if (bankIds != null) {

                            // SparseArray keys are unique, so at most one activity starts even
                            // though the loop keeps running after a match.
                            for (int i = 0; i < bankIds.size(); i++) {
                                int key = Integer.valueOf(bankIds.keyAt(i));

                                if (key == bankId) {
                                    hasFound = true;

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("bankId", bankId);

                                    // 获取银行名称
                                    AccountRecord itemModal = (AccountRecord) AppDataHolder
                                        .getInstance().getItemMap().get(bankId);
                                    // The bank name falls back to an empty string when the item
                                    // map has no entry for this id.
                                    bundle.putString("bankName", itemModal == null ? ""
                                        : itemModal.getTitle());
                                    intent.putExtras(bundle);
                                    intent.setClass(moreFragment.getActivity(),
                                        SafeboxContactBankActivity.class);
                                    moreFragment.startActivity(intent);
                                }
                            }

                            // 如果没有找到对应的银行信息，则弹出吐丝堤示
                            if (!hasFound) {
                                Toast.makeText(
                                    moreFragment.getActivity(),
                                    moreFragment
                                        .getString(R.string.credit_no_connect_bank),
                                    Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                }
                break;
            case 12: // 转移到银行卡夹
                // Nothing happens, not even logging, when the fragment is detached.
                if (moreFragment.getActivity() != null) {
                    // 固定统计：转存到银卡夹
                    LogManager.getInstance().logEvent(moreFragment.userId,
                        AppDataHolder.getInstance().getKeyword(), moreFragment.source,
                        "A0090");

                    // 银行名称
                    int bankId = 0;
                    // Without a card, both the search and a new card use bank id 0.
                    if (moreFragment.creditCard != null) {
                        bankId = moreFragment.creditCard.getBankId();
                    }
                    AccountRecord accountRecord = null;
                    Map<Integer, AccountRecord> cardMap = AppDataHolder.getInstance()
                        .getItemMap();
                    if (cardMap != null) {
                        accountRecord = cardMap.get(bankId);
                    }

                    // 设置银行名称
                    String bankName = accountRecord != null ? accountRecord.getTitle()
                        : null;

                    // 查询已保存的银行卡
                    List<CreditCard> cards = BankCardDao.searchCards(
                        moreFragment.getActivity(), bankId, moreFragment.cardLimit);
                    // 卡号和银行名称都不为空时才继续，否则给出提示
                    if ((!TextUtils.isEmpty(moreFragment.cardLimit))
                        && !(TextUtils.isEmpty(bankName))) {

                        // Reached only with a non-empty cardLimit and a known bank name; the
                        // search above has already run by bank id and cardLimit, and only its
                        // first result is used.
                        boolean hasFound = false;
                        CreditCard temp = null;
                        // 查询获取到的值
                        if (cards != null && cards.size() > 0) {
                            temp = cards.get(0);
                            hasFound = true;

                            String message = "card_no is" + temp.getCardNo();
                            
                        }

                        if (!hasFound) {// 如果没有找到对应的银行卡信息，则进入到添加银行卡界面

                            // The new card gets source type 0 and credit 0. It takes the user id
                            // as bank code when present, the card number and holder from the
                            // fragment, and the bank name as both name and short name. It is sent
                            // with isCacheCard set to true.
                            CreditCard safeboxCard = new CreditCard();
                            safeboxCard.setSourceType(0);
                            if (!TextUtils.isEmpty(moreFragment.userId)) {
                                safeboxCard.setBankCode(moreFragment.userId);
                            }
                            safeboxCard.setCardNo(moreFragment.cardNumber);
                            safeboxCard.setBankId(bankId);
                            safeboxCard.setBankName(bankName);
                            safeboxCard.setSimpleName(bankName);
                            safeboxCard.setHolderName(moreFragment.cardHolder);
                            safeboxCard.setCredit(0);

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("safeboxCard", safeboxCard);
                            bundle.putBoolean("isCacheCard", true);
                            intent.putExtras(bundle);
                            // The application context only resolves the activity class; the start
                            // itself goes through the fragment.
                            intent.setClass(moreFragment.getActivity()
                                .getApplicationContext(), SafeboxEditCardActivity.class);
                            moreFragment.startActivity(intent);
                        } else { // 如果找到了相应的银行卡
                            // 进入到对应的银行卡修改界面
                            Intent intent = new Intent();

                            Bundle bundle = new Bundle();
                            // temp is assigned whenever hasFound is set, so on this path the found
                            // card is always sent.
                            if (temp != null) {
                                bundle.putSerializable("safeboxCard", temp);
                            }
                            intent.putExtras(bundle);

                            intent.setClass(moreFragment.getActivity()
                                .getApplicationContext(), SafeboxEditCardActivity.class);
                            moreFragment.startActivity(intent);
                        }

                    } else {
                        // A blank cardLimit or an unknown bank name shows this toast, even when
                        // the search found cards.
                        Toast.makeText(moreFragment.getActivity(),
                            moreFragment.getString(R.string.safebox_cardno_blank),
                            Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case 2:
                // 固定统计： 编辑昵称
                LogManager.getInstance().logEvent(moreFragment.userId,
                    AppDataHolder.getInstance().getKeyword(), moreFragment.source,
                    "A0087");

                // Opens the alias dialog with the nickname item's current text; nothing happens
                // when the item is null.
                if (moreFragment.nickNameItem != null) {
                    moreFragment.showAliasDialog(moreFragment.nickNameItem.rightText);
                }
                break;
            default:
                break;
            }

        }
    }

}
