/*
 * Reports each event id to two analytics agents, MobclickAgent and then TCAgent, with the same
 * context.
 */
package com.alnevio.u51.util;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public final class EventTracker {
   public static void trackEvent(Context context, String eventId) {
      MobclickAgent.onEvent(context, eventId);
      TCAgent.onEvent(context, eventId);
   }
}
