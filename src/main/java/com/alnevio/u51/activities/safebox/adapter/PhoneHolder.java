/*
 * Tag marking a recycled phone row of SafeboxEditAdapter; it holds no views.
 */
package com.alnevio.u51.activities.safebox.adapter;

final class PhoneHolder {
    final SafeboxEditAdapter adapter;
    
    PhoneHolder(SafeboxEditAdapter adapter) {
        this.adapter = adapter;
    }
}
