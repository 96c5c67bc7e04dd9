/*
 * Shares a web page link through the Tencent WeChat SDK. sendWebpage registers the app id and runs
 * two checks, each of which ends in a toast when it fails. It then builds a web page message with
 * an optional 80x80 PNG thumbnail and sends it. The result is false when a check fails, and
 * otherwise it is what the send call returned.
 */
package com.torrizo.banka.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;
import com.torrizo.banka.BankaDimenIds;
import com.torrizo.banka.util.AppUtils;
import com.torrizo.banka.util.BitmapUtils;

public final class WeChatShare {

	public static boolean shareWebpage(Context context, String url, String title, String desc, Bitmap thumb) {
		return sendWebpage(context, url, title, desc, thumb);
	}

	private static boolean sendWebpage(Context context, String url, String title, String desc, Bitmap thumb) {
		boolean ret = false;
		b api = e.a(context, "YOUR_WECHAT_APP_ID");
		api.a("YOUR_WECHAT_APP_ID");
		if (!api.a()) {
			AppUtils.showToast(context, context.getResources().getString(BankaDimenIds.no_wechat_message));
		} else if (!api.b()) {
			AppUtils.showToast(context, context.getResources().getString(BankaDimenIds.no_wechat));
		} else {
			String loadUrl = "" + url;
			String webTitle = "" + title;
			String webDescription = "" + desc;

			WXWebpageObject web = new WXWebpageObject();
			web.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(web);
			msg.title = title;
			msg.description = desc;

			if (thumb != null) {
				try {
					// A thumbnail failure is caught, so the message is still sent, just without
					// thumbData.
					Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(thumb, 80, 80);
					// toPngBytes recycles thumbBmp after encoding, so it must not be used again.
					msg.thumbData = BitmapUtils.toPngBytes(thumbBmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// build req
			d req = new d();

			req.a = String.valueOf(System.currentTimeMillis());
			req.b = msg;
			req.c_3 = 0;

			// invoke api
			ret = api.a(req);
			String msgStr = "share weixin " + ret;
		}

		return ret;
	}
}
