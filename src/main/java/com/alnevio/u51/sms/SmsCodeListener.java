/*
 * Callback that receives the digit string SmsCodeObserver extracts from an inbox message.
 */
package com.alnevio.u51.sms;

public interface SmsCodeListener {
    
    void onCodeReceived(String code);
    
}
