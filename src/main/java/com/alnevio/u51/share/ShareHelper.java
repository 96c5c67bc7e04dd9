/*
 * Shares content to Weibo and Weixin through their SDKs using static methods. shareImageToWeibo
 * opens WeiboResponseActivity and then sends a text and bitmap pair. Both Weixin entry points use
 * one webpage builder; the only difference is whether the request targets the timeline or a chat.
 * Each request is tagged with the current time in milliseconds as its transaction string.
 */
package com.alnevio.u51.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.setting.WeiboResponseActivity;
import com.alnevio.u51.cache.BitmapLoader;
import com.alnevio.u51.util.UiUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.a.i;
import com.sina.weibo.sdk.api.a.k;
import com.sina.weibo.sdk.api.a.q;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;

/**
 * 分享代码, 集合微信和微博分享
 */

public final class ShareHelper {
	
    public static void shareImageToWeibo(Context context, String message, Bitmap bitmap) {
        i api = q.a(context, "YOUR_WEIBO_APP_KEY");
        api.b();
        
        // 1. 检查当前运行环境是否支持微博分享
        if (api.a(true)) {
            // When this check fails no message is built; the SDK receives a CancelDownloadListener
            // instead.
            if (!api.a()) {
                api.a(new CancelDownloadListener(context));
            } else {
                // 2. 打开接收微博分享结果的页面
                Intent intent = new Intent();
                // The response page is started before the request is sent, with the extra "key"
                // set to 4.
                intent.setClass(context, WeiboResponseActivity.class);
                intent.putExtra("key", 4);
                context.startActivity(intent);
                
                h weiboMessage = new h();
                TextObject textObject = new TextObject();
                textObject.g = message;
                weiboMessage.a = textObject;
                
                ImageObject imageObject = new ImageObject();
                imageObject.a(bitmap);
                weiboMessage.b = imageObject;
                
                // 4. 初始化请求并发送
                k request = new k();
                request.a = String.valueOf(System.currentTimeMillis());
                request.b = weiboMessage;
                api.a(request);
            }
        }
    }
	
    /**
     * Sends to a chat; the timeline variant below differs only in the flag it passes.
     */
    public static boolean shareWebpageToWeixin(Context context, String url, String title, String description,
            Bitmap thumb) {
        return shareWebpage(context, url, title, description, thumb, false);
    }
	
    private static boolean shareWebpage(Context context, String url, String title, String description, Bitmap thumb,
            boolean timeline) {
        // Stays false when either client check fails, so a false return can also mean a hint toast
        // was shown instead of a send.
        boolean shared = false;
        
        b api = e.a(context, "YOUR_WEIXIN_APP_ID");
        api.a("YOUR_WEIXIN_APP_ID");
        
        // The checks run in order: the install hint appears first, and the unsupported hint
        // appears only when the first check passes.
        if (!api.a()) {
            UiUtils.showToast(context, false, context.getResources().getString(R.string.install_weixin_client_hint));
        } else if (!api.b()) {
            UiUtils.showToast(context, false, context.getResources().getString(R.string.weixin_not_support));
        } else {
            String s = "" + url;
            String ss = "" + title;
            String sss = "" + description;
            
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = title;
            msg.description = description;
            if (thumb != null) {
                try {
                    // extractThumbnail scales and centre-crops to 80 by 80 pixels; if this or the
                    // PNG conversion throws, the message is sent without thumbnail data.
                    Bitmap bmp = ThumbnailUtils.extractThumbnail(thumb, 80, 80);
                    msg.thumbData = BitmapLoader.toPngBytes(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            d request = new d();
            request.b = msg;
            request.a = String.valueOf(System.currentTimeMillis());
            // 1 为朋友圈, 0 为会话
            request.c_3 = timeline ? 1 : 0;
            // The method reports exactly the flag this SDK call returns.
            shared = api.a(request);
            String log = "share weixin " + shared;
        }
        return shared;
    }
	
    public static boolean shareWebpageToWeixinTimeline(Context context, String url, String title, String description,
            Bitmap thumb) {
        return shareWebpage(context, url, title, description, thumb, true);
    }
	
}
