/*
 * Reacts to content changes by reading only the newest SMS inbox message and extracting a code of
 * four or more digits for the listener. The observer has to be registered with a ContentResolver
 * before onChange fires. setListener should come first, because a code found while no listener is
 * set is dropped.
 */
package com.alnevio.u51.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.alnevio.u51.util.StringFormatUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsCodeObserver extends ContentObserver {
    
    private Context context;
    private SmsCodeListener listener;
    
    /**
     * The body must start with a fixed prefix and have a fixed suffix later on the same line,
     * because '.' does not match line breaks. Group 1 captures the first run of four or more
     * digits after the prefix.
     */
    private String codePattern = "^验证码[^0-9]*([0-9]{4,}).*U51钱管家";
    
    public SmsCodeObserver(Context context) {
        super(null);
        this.context = context;
    }
    
    public final void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://sms/inbox");
        String[] projection = new String[]{"_id", "address", "body", "date"};
        // The limit clause is carried in the sort order so the provider returns only the newest
        // message.
        String sortOrder = "date desc limit 1";
        Cursor cursor = cr.query(uri, projection, null, null, sortOrder);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                String address = cursor.getString(1);
                String body = cursor.getString(2);
                String date = cursor.getString(3);
                
                String message = String.format("id=%s, phone=%s, body=%s, date=%s", id, address, body, date);
                
                if (!StringFormatUtil.isBlank(body)) {
                    Pattern pattern = Pattern.compile(codePattern);
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                        String code = matcher.group(1);
                        String info = "valid code : " + code;
                        if (listener != null) {
                            // Every change re-reads the newest message, so the same code can reach
                            // the listener more than once.
                            listener.onCodeReceived(code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
}
