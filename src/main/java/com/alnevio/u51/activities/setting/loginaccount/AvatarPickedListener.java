/*
 * Starts an AvatarUploadTask with the user id and token as its two string parameters once the
 * picker returns a file. It does nothing if the intent or file is missing, the fragment is
 * detached, or no profile is loaded.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.content.Intent;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.photo.PickResultListener;

import java.io.File;

final class AvatarPickedListener implements PickResultListener {
    final MyPersonalCenterFragment fragment;

    AvatarPickedListener(MyPersonalCenterFragment mypersonalcenterfragment) {
        super();
        fragment = mypersonalcenterfragment;
    }
        @Override
	public final void onImageResult(Intent intent, File f) {
		if (intent == null || f == null)
			return;
		UserInfo user = MyPersonalCenterFragment.getCurrentUser();
		if (fragment.getActivity() == null || user == null)
			return;
		AvatarUploadTask task = new AvatarUploadTask(fragment, fragment.getActivity(), f);
		task.execute(new String[] { user.getUserId(), user.getToken() });
	}
}
