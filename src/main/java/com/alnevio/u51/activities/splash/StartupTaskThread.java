/*
 * Thread that makes one ChannelStatApi.reportChannel call with the context and string it was built
 * with, keeping that call off the caller's thread.
 */
package com.alnevio.u51.activities.splash;

import android.content.Context;

import com.alnevio.u51.api.ChannelStatApi;

public final class StartupTaskThread extends Thread {
	private Context context;
	private String channel;
	
	public StartupTaskThread(Context context, String channel) {
		this.context = context;
		this.channel = channel;
	}
	
	@Override
	public final void run() {
		super.run();
		
		ChannelStatApi.reportChannel(this.context, this.channel);
	}
}
