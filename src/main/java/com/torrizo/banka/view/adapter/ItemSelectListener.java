/*
 * Callback that PhoneListAdapter uses to pass on the text of the tapped row.
 */
package com.torrizo.banka.view.adapter;

public interface ItemSelectListener {
    void onItemSelected(String str);
}
