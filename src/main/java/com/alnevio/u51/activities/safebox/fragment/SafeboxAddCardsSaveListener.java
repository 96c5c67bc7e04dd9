/*
 * Saves the card being edited when the save button is tapped. Card number and bank name must both
 * be set. The card is then compared with every stored card: a match on bank id and number leads to
 * a confirmation dialog whose positive button updates the stored card, while no match starts
 * SaveNewCardTask to insert it.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

import java.util.Iterator;
import java.util.List;

final class SafeboxAddCardsSaveListener implements View.OnClickListener {

    final SafeboxAddCardsFragment fragment;

    SafeboxAddCardsSaveListener(SafeboxAddCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 保存信用卡
        if (fragment.getActivity() != null) {
            
            String cardNo = fragment.card.getCardNo();
            String bankName = fragment.card.getBankName();
            int bankId = fragment.card.getBankId();
            List masterList = BankCardDao.getAllCards(fragment.getActivity());
            boolean isExit = false; // 卡是否已存在
            
            if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(bankName)) {
                Iterator itr = masterList.iterator();
                while (itr.hasNext()) {
                    CreditCard card = (CreditCard) itr.next();
                    String no = card.getCardNo();
                    // 截取有效位数
                    String targetStr = no.substring(cardNo.length() <= no.length() ? no.length() 
                            - cardNo.length() : 0, no.length());
                    if (card.getBankId() == bankId && cardNo.equals(targetStr)) {
                        // The matched card's source type is stored in defaultId, which
                        // CardExitConfirmListener passes to BankCardDao.updateCard.
                        fragment.defaultId = card.getSourceType();
                        isExit = true;
                        break;
                    }
                }
                
                if (!isExit) {
                    // 卡不存在，直接保存到数据库
                    SaveNewCardTask task = new SaveNewCardTask(fragment, fragment.getActivity());
                    task.execute(new Void[0]);
                } else {
                    // For an existing card the user decides whether to overwrite it; cancel leaves
                    // everything unchanged.
                    AlertDialog.Builder cardExitDialog = new AlertDialog.Builder(fragment.getActivity());
                    cardExitDialog.setTitle(fragment.getString(R.string.safebox_card_exit_title))
                            .setMessage(fragment.getString(R.string.safebox_card_exit_content))
                            .setPositiveButton(fragment.getString(R.string.ok),
                                    new CardExitConfirmListener(this))
                                    .setNegativeButton(fragment.getString(R.string.cancel), null)
                                    .create();
                    cardExitDialog.show();
                }
            } else {
                // A missing card number or bank name only shows a toast.
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.safebox_cardno_blank), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
