/*
 * Handles the confirm button of the alias dialog. It closes the dialog and reads the entered
 * alias. When both a profile and a card exist, it starts a SubmitAliasTask with the user's id and
 * token, flag "0", the card's line id as text, its card numbers and the alias.
 */
package com.alnevio.u51.activities.debtdetail;

import android.view.View;

import com.alnevio.u51.activities.creditdetail.EditAliasDialog;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;

final class AliasSubmitClickListener implements View.OnClickListener {

    /**
     * 更多界面
     */
    final DebtDetailMoreFragment moreFragment;

    /**
     * 编辑别名对话框
     */
    final EditAliasDialog dialog;

    /**
     * @param moreFragment
     *            更多界面
     * @param dialog
     *            编辑别名对话框
     */
    AliasSubmitClickListener(DebtDetailMoreFragment moreFragment, EditAliasDialog dialog) {
        this.moreFragment = moreFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        dialog.dismiss();
        String message = dialog.getAlias();

        // 获取用户信息
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // Without a profile or a card nothing is submitted, yet the dialog is already dismissed,
        // because dismissal comes first.
        if (userInfo != null && moreFragment.creditCard != null) {

            // 执行提交修改任务
            SubmitAliasTask submitAliasTask = new SubmitAliasTask(moreFragment,
                userInfo.getUserId(), userInfo.getToken(), "0",
                moreFragment.creditCard.getLineId() + "", moreFragment.creditCard
                    .getCardNums(), message);
            submitAliasTask.execute(new Void[0]);
        }
    }

}
