package com.alnevio.u51.activities.setting;

import android.view.View;

final class ShareClickListener
    implements android.view.View.OnClickListener
{

    final ShareToFriendsFragment fragment;

    @Override
    final public void onClick(View view)
    {
        fragment.popFragment();
    }

    ShareClickListener(ShareToFriendsFragment sharetofriendsfragment)
    {
        fragment = sharetofriendsfragment;
    }
}
