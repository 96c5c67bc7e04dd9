/*
 * Lists the sub-categories of the selected parent category by title and tracks one selected row by
 * position. setData sorts records with a period count of zero to the front and the rest by id.
 * Unlike the parent list, nothing is selected at first, and CashAccountItemClickListener resets
 * the selection to -1 whenever another parent is chosen.
 */
package com.alnevio.u51.activities.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.category.RepaymentRecord;

import java.util.Collections;
import java.util.List;

public final class SubCategoryAdapter extends BaseAdapter {
    private Context context;
    
    private List items;
    /**
     * -1 matches no row in getView, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;
    
    public SubCategoryAdapter(Context context) {
        this.context = context;
    }
    
    /** 当前选中的二级分类id，未选中时为0 */
    public int getSelectedId() {
        RepaymentRecord categoryParent = (RepaymentRecord) getItem(selectedPosition);
        return categoryParent != null ? categoryParent.getRecordId() : 0;
    }
    
    /**
     * Returns 0 both for a match on the first row and for an unknown id or missing data.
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
     * Sorts the given list in place; for example, records (id 4, count 2), (id 9, count 0) and (id
     * 1, count 3) end up in the order 9, 1, 4.
     */
    public void setData(List categoryParentList) {
        this.items = categoryParentList;
        if(this.items != null) {
               Collections.sort(items,new CategorySortComparator((byte) 0));    
        }
        this.notifyDataSetChanged();
    }
    
    /** 当前选中的二级分类名称，未选中时为null */
    public String getSelectedName(){
        RepaymentRecord categoryParent = (RepaymentRecord) getItem(selectedPosition);
        return categoryParent != null ? categoryParent.getRepayTitle() : null;
    }
    
    public void setSelectedPosition(int position){
        selectedPosition = position;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_cash_sub_category,
                    null);
            // The holder keeps the label and cell views in the view's tag, so recycled views skip
            // the lookups.
            holder = new CellViewHolder(this);
            holder.label = (TextView) convertView
                    .findViewById(R.id.TextView_Category_Name);
            holder.cell = convertView
                    .findViewById(R.id.RelativeLayout_Cash_Parent_Category);
            convertView.setTag(holder);
        }

        holder = (CellViewHolder) convertView.getTag();
        // 设置选中状态
        if (position == selectedPosition) {
            holder.cell.setSelected(true);
        } else {
            holder.cell.setSelected(false);
        }
        RepaymentRecord categoryParent = (RepaymentRecord) getItem(position);
        if (categoryParent != null) {
            holder.label.setText(categoryParent.getRepayTitle());
        }
        return convertView;
    }
  
}
