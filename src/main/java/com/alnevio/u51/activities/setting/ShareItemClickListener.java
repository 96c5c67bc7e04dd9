/*
 * Handles a tap on the share grid by position. Positions 0 and 1 share a text ending in the
 * download address from MobclickAgent's online config. Positions 2 and 3 share a web page with the
 * fragment's title, description and icon, and any other position does nothing.
 */
package com.alnevio.u51.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.R;
import com.alnevio.u51.share.ShareHelper;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.umeng.analytics.MobclickAgent;

final class ShareItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ShareToFriendsFragment fragment;

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // A detached fragment has no activity, so the tap is dropped before any resources or
        // config are read.
        if(fragment.getActivity() == null)
            return;
        // Both addresses are read from online config on every tap; downloadUrl is appended to the
        // text as it is, and pageUrl falls back to a fixed address when blank.
        String downloadUrl = MobclickAgent.getConfigParams(fragment.getActivity(), "download_url");
        String pageUrl = MobclickAgent.getConfigParams(fragment.getActivity(), "u51_url");
        if(position == 0)
        {
            String weiboText = fragment.getResources().getString(R.string.share_to_friend_by_weibo) + downloadUrl;
            ShareHelper.shareImageToWeibo(fragment.getActivity(), weiboText, fragment.icon);
            return;
        }
        if(position == 1)
        {
            Context context = fragment.getActivity();
            String smsText = fragment.getResources().getString(R.string.share_to_friend_by_SMS) + downloadUrl;
            // SENDTO with an empty smsto: address opens an SMS composer with no recipient and the
            // text in sms_body; if no app can take it, startActivity throws and a toast with a
            // fixed message is shown instead.
            try
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SENDTO");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse((new StringBuilder("smsto:")).append("").toString()));
                intent.putExtra("sms_body", smsText);
                context.startActivity(intent);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                UiUtils.showToast(context, true, "\u68c0\u6d4b\u5230\u60a8\u7684\u624b\u673a\u65e0\u6cd5\u53d1\u9001\u77ed\u4fe1");
            }
            return;
        }
        if(position == 2)
        {
            // shareNames[0] serves as the title and shareNames[1] as the description, the same for
            // both web page shares.
            String title = fragment.shareNames[0];
            String description = fragment.shareNames[1];
            if(StringFormatUtil.isBlank(pageUrl))
                pageUrl = "http://app.example";
            ShareHelper.shareWebpageToWeixin(fragment.getActivity(), pageUrl, title, description, fragment.icon);
            return;
        }
        if(position == 3)
        {
            String title = fragment.shareNames[0];
            String description = fragment.shareNames[1];
            if(StringFormatUtil.isBlank(pageUrl))
                pageUrl = "http://app.example";
            ShareHelper.shareWebpageToWeixinTimeline(fragment.getActivity(), pageUrl, title, description, fragment.icon);
            return;
        } else
        {
            return;
        }
    }

    ShareItemClickListener(ShareToFriendsFragment fragment)
    {
        this.fragment = fragment;
    }
}
