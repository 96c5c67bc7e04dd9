/*
 * List adapter for AccountRecord bank entries with a single-choice tick. Each row shows an icon
 * looked up by the record's id, along with its subtitle. The tick is visible only when checkedMap
 * holds true for that row's position as a string key. select clears every recorded key and then
 * marks one, so after a select exactly one stored position is ticked.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.model.AccountRecord;

import java.util.HashMap;
import java.util.List;

public final class BankListAdapter extends BaseAdapter {
    private List banks;
    private Context context;
    HashMap<String,Boolean> checkedMap = new HashMap<String,Boolean>();
    /**
     * Setting a listener makes the hook icon clickable, so a tap on the tick is taken by the icon
     * and does nothing.
     */
    View.OnClickListener hookClickListener = new EmptyClickListener(this);
    public BankListAdapter() {
    }

    public BankListAdapter(Context context, List banks) {
        this.context=context;
        this.banks=banks;
    }
    
    /**
     * Example: with rows 0 to 4 already shown, select(2) leaves {"0":false, "1":false, "2":true,
     * "3":false, "4":false} and redraws the list.
     */
    public final void select(int index) {
        for (String key : checkedMap.keySet()) {
            checkedMap.put(key, false);
        }
        checkedMap.put(String.valueOf(index), true);
        notifyDataSetChanged();
    }

    public final int getCount() {
        // A null list and an empty list both count as zero rows.
        return (banks != null && banks.size() > 0) ? banks.size() : 0;
    }

    public final Object getItem(int arg0) {
        return (banks != null && banks.size() > 0) ? banks.get(arg0) : null;
    }

    public final long getItemId(int arg0) {
        return arg0;
    }

    public final View getView(int position, View convertView, ViewGroup arg2) {
        AccountRecord accountRecord = (AccountRecord)banks.get(position);
        
        BankHolder holder= null;
        if (convertView == null) { 
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_safebox_bank, null);
            holder = new BankHolder(this);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.ImageView_Safebox_bank);
            holder.nameText = (TextView) convertView.findViewById(R.id.TextView_Safebox_bank_name);
            holder.hookIcon = (ImageView) convertView.findViewById(R.id.ImageView_Safebox_bank_hook);
            convertView.setTag(holder);
        } else {
            holder = (BankHolder) convertView.getTag();
        }
        holder.logoImage.setBackgroundResource(BankIconMapper.getBankIcon(accountRecord.getRecordId()));
        holder.nameText.setText(accountRecord.getSubtitle());
        holder.hookIcon.setOnClickListener(hookClickListener);
        boolean selected = false;
        // A missing key counts as unticked and is stored as false, so that later select calls
        // clear it along with the rest.
        if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position)) == true) {
            selected = true;
        } else {
            checkedMap.put(String.valueOf(position), false);
            selected = false;
        }
        
        if (selected) {
            holder.hookIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so the names stay aligned whether
            // a row is ticked or not.
            holder.hookIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
