/*
 * Dialog that lists one contact's phone numbers for the user to choose from. The constructor
 * inflates the layout, sets the title from the contact's name and fills the list with a
 * PhoneListAdapter. That adapter also handles row clicks. Callers get the adapter through
 * getAdapter to register the listener that receives the chosen number.
 */
package com.torrizo.banka.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.torrizo.banka.BankaDrawableIds;
import com.torrizo.banka.BankaLayoutIds;
import com.torrizo.banka.ViewIds;
import com.torrizo.banka.data.ContactInfo;
import com.torrizo.banka.view.adapter.PhoneListAdapter;

public final class PhoneSelectDialog extends Dialog {
    private PhoneListAdapter adapter;
    private Context context;
    private ContactInfo model;
    private ListView listView;
    private TextView titleView;

    public PhoneSelectDialog(Context context, ContactInfo contactData) {
        super(context, BankaDrawableIds.drawableId);
        setContentView(BankaLayoutIds.phoneSelectDialog);
        this.context = context;
        this.model = contactData;
        this.titleView = (TextView) findViewById(ViewIds.phoneTitle);
        this.listView = (ListView) findViewById(ViewIds.phoneList);
        // With a null contact neither the title nor the adapter is set, so getAdapter returns null
        // and callers must check for it.
        if (this.model != null) {
            String title = this.model.getName();
            // An empty or null name falls back to a fixed prompt that asks the user to choose a
            // number.
            this.titleView.setText(TextUtils.isEmpty(title) ? "请选择号码" : title);
            this.adapter = new PhoneListAdapter(this.context, this.model.getPhones());
            this.listView.setAdapter(this.adapter);
            // The adapter is also the click listener, so the selection logic lives in
            // PhoneListAdapter.onItemClick.
            this.listView.setOnItemClickListener(this.adapter);
        }
    }

    public final PhoneListAdapter getAdapter() {
        return this.adapter;
    }
}
