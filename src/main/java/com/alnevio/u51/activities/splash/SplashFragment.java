package com.alnevio.u51.activities.splash;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.u51.R;

/**
 * 闪屏界面: 启动时加载本地用户，随后由 SplashHandler 进入登录或主界面；登录按钮可直接进入登录。
 */
public final class SplashFragment extends Fragment {

	FirstPageActivity activity;
	SplashHandler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FirstPageActivity) activity;
		this.handler = new SplashHandler(this.activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash, container, false);
		view.findViewById(R.id.splash_login).setOnClickListener(new SplashLoginClickListener(this));
		new SplashInitThread(this).start();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}
}
