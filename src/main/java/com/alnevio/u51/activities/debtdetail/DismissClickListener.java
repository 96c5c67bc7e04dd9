/*
 * Cancel handler for the alias dialog: it only dismisses the dialog, so no alias is submitted; the
 * stored more fragment is not used on click.
 */
package com.alnevio.u51.activities.debtdetail;

import android.view.View;

import com.alnevio.u51.activities.creditdetail.EditAliasDialog;

final class DismissClickListener implements View.OnClickListener {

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
    DismissClickListener(DebtDetailMoreFragment moreFragment, EditAliasDialog dialog) {
        this.moreFragment = moreFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        dialog.dismiss();
    }

}
