/*
 * Runnable that writes the given text into the bind-mobile fragment's code input, which it reaches
 * through BindMobileCallback's fragment field.
 */
package com.alnevio.u51.activities.setting.loginaccount;

final class UpdateTextRunnable implements Runnable {

  UpdateTextRunnable(BindMobileCallback bindmobilecallback, String s) {
    owner = bindmobilecallback;
    text = s;
  }
  
  @Override
  public final void run() {
    owner.fragment.validCodeInput.setText(text);
  }
  
  final BindMobileCallback owner;
  final String text;
}
