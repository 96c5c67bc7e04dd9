/*
 * Handles the confirm button of the alias dialog: it closes the dialog, reads the entered alias
 * and starts an AliasUpdateTask for the fragment's selected card.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;

final class AliasSubmitClickListener implements View.OnClickListener {
    final CreditDetailMoreFragment fragment;
    final EditAliasDialog dialog;

    AliasSubmitClickListener(CreditDetailMoreFragment fragment, EditAliasDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        String s = dialog.getAlias();
        UserInfo userinfo = CreditDetailMoreFragment.getCurrentUser();
        // The task starts only when a user is logged in and the fragment has both a bank card and
        // a selected card; otherwise the entered alias is dropped. Arguments go in this order:
        // user id, token, card auto id, bank card id, card number, new alias.
        if (userinfo != null && fragment.bankCard != null && fragment.selectedCard != null) {
            (new AliasUpdateTask(fragment, userinfo.getUserId(), userinfo.getToken(),
                    (new StringBuilder()).append(fragment.selectedCard.getAutoId()).toString(),
                    (new StringBuilder()).append(fragment.bankCard.getId()).toString(),
                    fragment.selectedCard.getCardNum(), s)).execute(new Void[0]);
        }
    }
}
