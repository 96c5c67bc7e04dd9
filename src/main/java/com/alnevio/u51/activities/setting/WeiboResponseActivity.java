/*
 * Receives share results through the SDK callback, shows one toast per result code and finishes.
 * It reads the shareSource extra in onCreate, saves it across recreation, and passes incoming
 * intents to the API object on recreation and in onNewIntent.
 */
package com.alnevio.u51.activities.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseActivity;
import com.alnevio.u51.util.UiUtils;

public class WeiboResponseActivity extends BaseActivity implements com.sina.weibo.sdk.api.a.h {

	/** 分享微博后是否有微分享来源*/
	private int shareSource;

	private com.sina.weibo.sdk.api.a.i weiboApi;

	@Override
	public final void a(com.sina.weibo.sdk.api.a.e baseResp) {
		// Codes 0, 1 and 2 each show a toast and finish; any other code does nothing and leaves
		// the screen open.
		switch (baseResp.b) {
			case 0:
				//成功
				//分享来源为2时返回RESULT_OK
				if (shareSource == 2) {
					// setResult runs before finish so the caller sees RESULT_OK; other sources
					// keep the default result.
					setResult(Activity.RESULT_OK);
				}
				finish();
				UiUtils.showToast(getApplicationContext(), false, R.string.share_weibo_success);
				break;
			case 1:
				//取消
				UiUtils.showToast(getApplicationContext(), false, R.string.share_weibo_cancel);
				finish();
				break;
			case 2:
				UiUtils.showToast(getApplicationContext(), false, R.string.share_weibio_fail);
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which is the case that allows the restore below.
		shareSource = intent.getIntExtra("key", 0);

		//创建微博api接口类对象
		weiboApi = com.sina.weibo.sdk.api.a.q.a(this, "YOUR_WEIBO_APP_KEY");
		if (null != savedInstanceState) {
			// On recreation, the launching intent is passed to the API again with this activity as
			// the handler.
			weiboApi.a(getIntent(), this);
		}

		// 如果Activity状态保存遗失 那么恢复一下
		if (null != savedInstanceState && shareSource == 0) {
			// Restores only when the extra gave 0, so a value from the intent takes priority over
			// the saved one.
			shareSource = savedInstanceState.getInt("key");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//处理微博客户端回调的Intent
		if (null == weiboApi) {
			// Creates the API object if onCreate has not done so yet, before the new intent is
			// handled.
			weiboApi = com.sina.weibo.sdk.api.a.q.a(this, "YOUR_WEIBO_APP_KEY");
		}
		weiboApi.a(intent, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that the intent extra uses, and read back in onCreate.
		outState.putInt("key", shareSource);
	}
}
