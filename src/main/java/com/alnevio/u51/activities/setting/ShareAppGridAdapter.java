/*
 * Grid adapter for the share screen: it shows one icon for each entry in iconResIds, four in all,
 * and inflates grid_item_recommed_app cells from the given activity only when no recycled view is
 * passed in.
 */
package com.alnevio.u51.activities.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.u51.R;

final class ShareAppGridAdapter extends BaseAdapter
{

    final ShareToFriendsFragment fragment;
    /**
     * The order here must match positions 0 to 3 in ShareItemClickListener, which shares to the
     * same targets in the same order.
     */
    private int iconResIds[] = {
        R.drawable.btn_share_to_weibo, R.drawable.btn_share_to_sms, R.drawable.btn_share_to_weixin, R.drawable.btn_share_to_friend_circle
    };
    private Activity parent;

    @Override
    public final int getCount()
    {
        return iconResIds.length;
    }

    /**
     * getItem returns null and getItemId returns 0, so click handling depends on the position
     * alone.
     */
    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = parent.getLayoutInflater().inflate(R.layout.grid_item_recommed_app, null);
        ((ImageView)view.findViewById(R.id.ImageView_Menu_Icon)).setBackgroundResource(iconResIds[i]);
        return view;
    }

    public ShareAppGridAdapter(ShareToFriendsFragment sharetofriendsfragment, Activity activity)
    {
        fragment = sharetofriendsfragment;
        parent = activity;
    }
}
