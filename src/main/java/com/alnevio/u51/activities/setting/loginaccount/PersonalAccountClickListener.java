/*
 * Pops MyPersonalAccountFragment on click, closing the personal account screen; it neither checks
 * attachment nor starts any task.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

/**
 * 返回
 */
final class PersonalAccountClickListener implements View.OnClickListener {
	final MyPersonalAccountFragment fragment;
	PersonalAccountClickListener(MyPersonalAccountFragment frag ) {
		this.fragment = frag;
	}
	
	@Override
	public void onClick(View arg0) {
		this.fragment.popFragment();
	}

}
