package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

/**
 * 标题栏删除：有用户设置时进入删除该银行配置的界面，否则提示不支持.
 */
final class AddUserDataDeleteClickListener implements View.OnClickListener {
    final AddUserDataCommonFragment fragment;

    AddUserDataDeleteClickListener(AddUserDataCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.userSetConfig != null) {
            DeleteBankConfigFragment deleteFragment = new DeleteBankConfigFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("bank_id", fragment.bankId);
            bundle.putParcelable("user_set_config", fragment.userSetConfig);
            deleteFragment.setArguments(bundle);
            fragment.addFragment(deleteFragment, "user_bank_delete", "user_bank_delete");
        } else {
            UiUtils.showToast(fragment.getActivity(), false, R.string.not_support_del_userbank);
        }
    }
}
