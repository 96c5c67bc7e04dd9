/*
 * Handles a choice from the avatar source menu. On first use it creates the fragment's shared
 * AvatarPicker and attaches the fragment's pick-result listener. Item 0 then calls captureImage
 * and item 1 calls pickImage.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.content.DialogInterface;

import com.alnevio.u51.util.photo.AvatarPicker;

final class AvatarOptionListener implements android.content.DialogInterface.OnClickListener {

    final MyPersonalCenterFragment fragment;

    AvatarOptionListener(MyPersonalCenterFragment mypersonalcenterfragment) {
        super();
        fragment = mypersonalcenterfragment;
    }

    /* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
        @Override
	public final void onClick(DialogInterface dialog, int which) {
		// The picker is kept on the fragment so that onActivityResult can pass results back to
		// this same instance.
		if (fragment.avatarHelper == null)
			fragment.avatarHelper = new AvatarPicker(fragment.getActivity(), fragment);
		fragment.avatarHelper.setAvatarListener(fragment.pickResultListener);

		if (which == 0) {
			fragment.avatarHelper.captureImage();
		} else if (which == 1) {
			fragment.avatarHelper.pickImage();
		}
	}
}
