/*
 * Click handler that asks ModifyPwdFragment to pop itself, leaving the password screen without
 * submitting anything.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

/**
 * 点击监听
 */
final class ModifyPwdClickListener implements View.OnClickListener {
	final ModifyPwdFragment fragment;
	ModifyPwdClickListener(ModifyPwdFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View arg0) {
		this.fragment.popFragment();
	}

}
