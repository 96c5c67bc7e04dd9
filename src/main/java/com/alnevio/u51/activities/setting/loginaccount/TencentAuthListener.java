/*
 * Receives the login result from the Tencent SDK and turns it into a bind request. The response
 * text is parsed as JSON, and BindTask type 0 is started with the user id, the token and the
 * access token in the third slot. The openid, access token and expiry are then saved with
 * AccountPrefs. Cancel does nothing, and an error shows a network-error toast.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import com.alnevio.u51.R;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.UiUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class TencentAuthListener implements IUiListener {
	final MyPersonalAccountFragment fragment;
	private TencentAuthListener(MyPersonalAccountFragment frag) {
		this.fragment = frag;
	}

	TencentAuthListener(MyPersonalAccountFragment frag, byte marker) {
		this(frag);
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		String log = "" + response;
		try {
			// A missing openid, access_token or expires_in key throws JSONException before
			// BindTask starts, so nothing is bound or saved. A null currentUser ends the same way
			// through the outer catch.
			if(response != null) {
				JSONObject obj = new JSONObject(response.toString());
				obj.toString();
				try {
					String openID = obj.getString("openid");// 获取用户的OpenId
					String accessToken = obj.getString("access_token");// 获取AccessToken
					String expires = obj.getString("expires_in");// 过期时间
					new BindTask(this.fragment, 0)
							.execute(this.fragment.currentUser.getUserId() != null ? this.fragment.currentUser.getUserId() : "", 
									this.fragment.currentUser.getToken() != null ? this.fragment.currentUser.getToken() : "", accessToken,
									 null, null, "YOUR_QQ_APP_ID");
					AccountPrefs.saveQqLogin(this.fragment.getActivity(), openID, accessToken, expires);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onError(UiError error) {
		// 登录时发生错误调用
		String err = "onError:code:" + error.errorCode + ", msg:"
				+ error.errorMessage + ", detail:" + error.errorDetail;
		UiUtils.showToast(this.fragment.getActivity(), true,
				R.string.network_error);
	}

}
