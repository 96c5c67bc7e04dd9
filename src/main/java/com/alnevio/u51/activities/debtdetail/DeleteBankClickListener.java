/*
 * Handles the delete-bank entry of the more screen. It logs event A0075 with the fragment's user
 * id and source. If the fragment holds a UserSetConfig, it opens DeleteBankConfigFragment with
 * that config; otherwise it shows a toast saying deletion is not supported.
 */
package com.alnevio.u51.activities.debtdetail;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.DeleteBankConfigFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.UiUtils;

final class DeleteBankClickListener implements View.OnClickListener {

    /**
     * 更多界面
     */
    final DebtDetailMoreFragment moreFragment;

    /**
     * @param moreFragment
     *            更多界面
     */
    DeleteBankClickListener(DebtDetailMoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // 固定统计：删除该银行配置
        LogManager.getInstance().logEvent(moreFragment.userId,
            AppDataHolder.getInstance().getKeyword(), moreFragment.source, "A0075");

        // 有用户设置配置时才进入删除流程
        if (moreFragment.userSetConfig != null) {
            // 删除银行，进入到删除配置界面
            DeleteBankConfigFragment deleteBankFragment = new DeleteBankConfigFragment();
            Bundle bundle = new Bundle();
            // The fragment's status field is what is sent under the bank_id key.
            bundle.putInt("bank_id", moreFragment.status);
            bundle.putParcelable("user_set_config", moreFragment.userSetConfig);
            deleteBankFragment.setArguments(bundle);
            // The pushed fragment uses user_bank_delete as both its name and its tag.
            moreFragment.addFragment(deleteBankFragment, "user_bank_delete",
                "user_bank_delete");
        } else {// 不支持删除时弹出提醒
            UiUtils.showToast(moreFragment.getActivity(), false,
                R.string.not_support_del_userbank);
        }
    }

}
