/*
 * Lists top-level categories with an icon and title and tracks one selected row. setData sorts the
 * list by record id, and the selection is held as a position rather than an id. getSelectedId and
 * getSelectedName read the record at that position, falling back to 0 or null when it is out of
 * range. findPositionById maps an id back to a position.
 */
package com.alnevio.u51.activities.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.CategoryIconMapper;
import com.alnevio.u51.data.model.category.RepaymentRecord;

import java.util.Collections;
import java.util.List;

public final class ParentCategoryAdapter extends BaseAdapter {
    private Context context;
    
    private List items;
    /**
     * Starts at 0, so the first row counts as selected before any tap.
     */
    private int selectedPosition = 0;
    
    public ParentCategoryAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Returns 0 when no item exists at the selected position, for example before setData or when
     * the list is empty.
     */
    public int getSelectedId() {
        RepaymentRecord categoryParent = (RepaymentRecord) getItem(selectedPosition);
        return categoryParent != null ? categoryParent.getRecordId() : 0;
    }
    
    /**
     * Linear search; an unknown id or missing data yields 0, the same result as a match on the
     * first row.
     */
    public int findPositionById(int id){
        if(items!=null){
            for(int i=0; i<items.size();++i){
                RepaymentRecord p = (RepaymentRecord)items.get(i);
                if(p!=null && id==p.getRecordId()){
                    return i;
                }
            }
        }
        return 0;
    }
    
    /**
     * Collections.sort reorders the caller's list in place, so the caller sees its own list sorted
     * by id.
     */
    public void setData(List categoryParentList) {
        this.items = categoryParentList;
        if(this.items != null) {
       Collections.sort(items,new CategoryIdComparator((byte) 0));    
        }
        this.notifyDataSetChanged();
    }
    
    public String getSelectedName(){
        RepaymentRecord categoryParent = (RepaymentRecord) getItem(selectedPosition);
        return categoryParent != null ? categoryParent.getRepayTitle() : null;
    }
    
    /**
     * There is no range check; an out-of-range position highlights no row and makes the
     * getSelected methods return 0 or null.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        this.notifyDataSetChanged();
    }
    
    public int getSelectedPosition(){
        return selectedPosition;
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative or too-large positions yield null rather than throwing.
        return items != null && position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentCategoryViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_cash_parent_category,
                    null);
            // The holder is built once per inflated view and kept in its tag, so recycled views
            // skip the findViewById lookups.
            holder = new ParentCategoryViewHolder(this);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.ImageView_Category_Icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.TextView_Category_Name);
            holder.rootView = convertView
                    .findViewById(R.id.LinearLayout_Cash_Parent_Category);
            convertView.setTag(holder);
        }

        holder = (ParentCategoryViewHolder) convertView.getTag();
        // 设置选中状态
        if (position == selectedPosition) {
            holder.rootView.setSelected(true);
        } else {
            holder.rootView.setSelected(false);
        }
        RepaymentRecord category = (RepaymentRecord) getItem(position);
        if (category != null) {
            // The icon is chosen from the record id through CategoryIconMapper.
            holder.iconView.setImageResource(CategoryIconMapper.getCategoryIcon(category.getRecordId()));
            holder.nameView.setText(category.getRepayTitle());
        }

        return convertView;
    }
    
}
