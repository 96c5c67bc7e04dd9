/*
 * ShareHelper hands this callback object to the Weibo SDK; when its a() runs, it shows a "下载取消"
 * toast through the context stored at construction.
 */
package com.alnevio.u51.share;

import android.content.Context;

import com.alnevio.u51.util.UiUtils;
import com.sina.weibo.sdk.api.a.f;

final class CancelDownloadListener implements f {
	
    final Context context;
	
    CancelDownloadListener(Context context) {
        this.context = context;
    }
	
    /**
     * 下载微博客户端被取消时调用
     */
    @Override
    public final void a() {
        UiUtils.showToast(context, false, "下载取消");
    }
	
}
