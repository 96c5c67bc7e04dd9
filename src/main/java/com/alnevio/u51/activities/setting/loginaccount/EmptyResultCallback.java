/*
 * BundleListener whose onEvent ignores the event code, bundle and payload, so an event dispatched
 * to it has no effect.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;

final class EmptyResultCallback implements BundleListener {

  EmptyResultCallback(MyProFileFragment myprofilefragment) {
    fragment = myprofilefragment;
  }
  
  @Override
  public final void onEvent(int i, Bundle bundle, Object obj) {
  }
  
  final MyProFileFragment fragment;
}
