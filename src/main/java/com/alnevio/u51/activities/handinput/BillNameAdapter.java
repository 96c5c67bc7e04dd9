/*
 * Lists the names from the comm_bill_name_arr string array resource and shows a check mark on at
 * most one row. selectedIndex is the only selection state: setSelectedIndex writes it and
 * getSelectedName reads it back.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.CheckableImageView;

final class BillNameAdapter extends BaseAdapter {
    private String[] names;
    private Context context;
    /**
     * -1 means no row is selected. Any index outside the names array is also read as no selection.
     */
    private int selectedIndex = -1;
    
    final InputBillNameFragment fragment;
    
    public BillNameAdapter(InputBillNameFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        names = context.getResources().getStringArray(R.array.comm_bill_name_arr);
    }
    
    public String getSelectedName() {
        // The range check makes -1 or an out-of-range index return null instead of throwing.
        if (names != null && selectedIndex >= 0 && selectedIndex < names.length) {
            return names[selectedIndex];
        }
        return null;
    }
    
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // The redraw moves the check mark to the new row straight away.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BillNameViewHolder holder = null;
        
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_comm_bill_name, null);
            
            holder = new BillNameViewHolder(this);
            holder.checkView = (CheckableImageView) view.findViewById(R.id.CheckableImageView_Bill);
            holder.nameView = (TextView) view.findViewById(R.id.TextView_Bill_Name);
            view.setTag(holder);
        }

        holder = (BillNameViewHolder) view.getTag();
        // Concatenating with "" turns the item into a String for setText.
        holder.nameView.setText("" + getItem(position));
        // Every row, recycled or new, sets its check state explicitly, so only the row at
        // selectedIndex appears checked.
        if (position == selectedIndex) {
            holder.checkView.setChecked(true);
        } else {
            holder.checkView.setChecked(false);
        }

        return view;
    }
    

}
