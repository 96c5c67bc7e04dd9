/*
 * Handles taps on the saved-card list. The tapped position is stored in the fragment's
 * selectedIndex, and only cards whose state is 1 go further: either straight to the fragment's
 * editor, or to a bank-choice dialog for a credit card whose number matches more than one entry.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.card.CreditCard;

import java.util.List;

/**
 * 银行卡列表条目点击事件
 */
final class AddCardsItemClickListener implements AdapterView.OnItemClickListener {

    final SafeboxAddCardsFragment fragment;

    AddCardsItemClickListener(SafeboxAddCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored when the list is missing or the position lies past its last element.
        if (fragment.cardList == null || position >= fragment.cardList.size()) {
            return;
        }
        // This is set before the state check, so it changes even when the tap opens nothing.
        fragment.selectedIndex = position;
        CreditCard card = (CreditCard) fragment.cardList.get(position);
        // Credit value 1 is handled as a credit card and 0 as a savings card. Any other value, or
        // a state other than 1, means the tap has no further effect.
        if (card.getState() == 1) {
            if (card.getCredit() == 1) {
                // 信用卡根据卡号匹配相同银行卡
                String cardNo = card.getCardNo();
                List cardList = SafeboxAddCardsFragment.findCardsByNo(cardNo);
                // A null or empty lookup does nothing, two or more matches let the user pick a
                // bank, and exactly one match opens the editor.
                if (cardList != null && cardList.size() > 0) {
                    // 该卡属于多个银行，弹出选择银行对话框
                    if (cardList.size() > 1) {
                        fragment.showBankDialog(card);
                    } else {
                        // 该卡只属于一个银行，跳转到编辑界面
                        fragment.openEditCard(card);
                    }
                }
            } else if (card.getCredit() == 0) {
                // 储蓄卡，跳转到编辑界面
                fragment.openEditCard(card);
            }
        }
    }

}
