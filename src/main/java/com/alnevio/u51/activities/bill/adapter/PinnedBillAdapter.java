/*
 * Groups repayment summaries into up to four sections, keyed 1 to 4 by the record's status and
 * overdue-days pair. Each section has a header showing its label from categoryNames, its summed
 * total and an arrow, followed by one row per summary. setData builds the groups and the per-key
 * totals and resets every section to shown, and toggleGroup flips one section between shown and
 * hidden. Positions map to keys through a SparseArray, whose keys stay in ascending order, so
 * sections appear in key order and absent keys are skipped. The overridden a methods supply the
 * section count, the rows per section, the row views and the header views.
 */
package com.alnevio.u51.activities.bill.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.CategoryIconMapper;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.StringFormatUtil;
import com.hjy.pinnedheaderlistview.widget.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PinnedBillAdapter extends b
{
    /**
     * Header labels indexed by group key; index 0 is never shown, since headers with key 0 or less
     * are left unfilled.
     */
    private static final String categoryNames[] = {
        "", "消费", "收入", "转出", "转入"
    };
    /**
     * Per group key: true hides the group's rows (row count 0, right arrow), while false or absent
     * shows them (down arrow).
     */
    private SparseArray expandedMap;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps group key to its list of RepaymentSummary, sorted with BillCategoryComparator; it is
     * null before the first non-empty setData.
     */
    private SparseArray groups;
    /**
     * Maps group key to the sum of getTotalAmount over that group, built together with groups.
     */
    private SparseArray totals;

    public PinnedBillAdapter(Context ctx)
    {
        expandedMap = new SparseArray();
        context = ctx;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Maps a section position to its key; with keys 2 and 4 present, position 1 gives 4. Returns
     * -1 when there are no groups or the position is past the end.
     */
    private int groupKey(int position)
    {
        if (groups == null || position >= groups.size())
        {
            return -1;
        }
        else
        {
            return groups.keyAt(position);
        }
    }

    @Override
    public final int a()
    {
        if (null != groups)
        {
            return groups.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public final int a(int groupPosition)
    {
        if(groups == null || groupPosition >= groups.size())
        {
            return 0;
        }
        
        int key = groupKey(groupPosition);
        if(key == -1)
        {
            return 0;
        }
        
        // A hidden section reports no rows, which is how collapsing takes effect.
        Boolean expanded = (Boolean)expandedMap.get(key);
        if (expanded != null && expanded.booleanValue())
        {
            return 0;
        }
        
        List l = (List)groups.get(key);
        if (null != l)
        {
            return l.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public final View a(int i, int j, View view)
    {
        if(view == null)
        {
            view = inflater.inflate(R.layout.list_item_water_bill_category, null);
            WaterBillViewHolder holder = new WaterBillViewHolder();
            holder.categoryName = (TextView)view.findViewById(R.id.TextView_Category_Name);
            holder.categoryAmount = (TextView)view.findViewById(R.id.TextView_Category_Amount);
            holder.categoryIcon = (ImageView)view.findViewById(R.id.ImageView_Cate_Icon);
            holder.dividerLong = (ImageView)view.findViewById(R.id.ImageView_Divider_Long);
            holder.dividerShort = (ImageView)view.findViewById(R.id.ImageView_Divider_Short);
            view.setTag(holder);
        }
        WaterBillViewHolder holder = (WaterBillViewHolder)view.getTag();
        RepaymentSummary summary = (RepaymentSummary)getItemAt(i, j);
        if(summary != null)
        {
            RepaymentRecord record = summary.getRecord();
            if(record != null)
            {
                int type;
                // The icon comes from the period count when it is non-zero, otherwise from the
                // record id.
                if(record.getPeriodCount() != 0)
                {
                    type = record.getPeriodCount();
                }
                else
                {
                    type = record.getRecordId();
                }
                holder.categoryIcon.setBackgroundResource(CategoryIconMapper.getCategoryIcon(type));
                holder.categoryIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.categoryIcon.setVisibility(View.GONE);
            }
            
            String planName = summary.getPlanName();
            holder.categoryName.setText(planName == null ? "" : planName);
            int direction;
            // Zero or negative totals are shown as incoming and positive ones as outgoing, always
            // as the absolute value, so -20 shows as incoming 20.
            if(summary.getTotalAmount() <= 0)
            {
                direction = BillDirection.IN.getCode();
            }
            else
            {
                direction = BillDirection.OUT.getCode();
            }
            holder.categoryAmount.setText(StringFormatUtil.formatMoney(Math.abs(summary.getTotalAmount()), direction, Currency.CURRENCY_RMB.getCode()));
            holder.categoryAmount.setTextColor(StringFormatUtil.moneyColor(context, direction));
            // The last row of a section gets the long divider, and every other row gets the short
            // one.
            if(j == a(i) -1)
            {
                holder.dividerLong.setVisibility(View.VISIBLE);
                holder.dividerShort.setVisibility(View.GONE);
            }
            else
            {
                holder.dividerLong.setVisibility(View.GONE);
                holder.dividerShort.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public final View a(int position, View view)
    {
        if(view == null)
        {
            view = inflater.inflate(R.layout.list_head_item_waterbill, null);
            WaterBillViewHolder holder = new WaterBillViewHolder();
            holder.categoryType = (TextView)view.findViewById(R.id.TextView_Water_Bill_CategoryType);
            holder.categoryTotal = (TextView)view.findViewById(R.id.TextView_Water_Bill_Amount);
            holder.arrow = (ImageView)view.findViewById(R.id.ImageView_Arrow);
            holder.headLayout = view.findViewById(R.id.RelativeLayout_List_Head_Water_Bill);
            view.setTag(holder);
        }
        WaterBillViewHolder holder = (WaterBillViewHolder)view.getTag();
        int key = groupKey(position);
        // Covers the -1 from groupKey and any key outside the label table; the recycled view is
        // then returned as it was.
        if(key <= 0 || key >= categoryNames.length)
        {
            return view;
        }
        Boolean expanded = (Boolean)expandedMap.get(key);
        if(expanded != null && expanded.booleanValue())
        {
            holder.arrow.setImageResource(R.drawable.icon_arrow_right_gray);
        }
        else
        {
            holder.arrow.setImageResource(R.drawable.icon_arrow_down_gray);
        }
        holder.categoryType.setText(categoryNames[key]);
        if(groups == null)
        {
            holder.categoryTotal.setText("");
        }
        else
        {
            Double total = (Double)totals.get(key);
            if(total != null)
            {
                int direction;
                // Uses the same sign rule as the rows, so a section holding 120 and -20 totals 100
                // and shows as outgoing 100.
                if(total <= 0)
                {
                    direction = BillDirection.IN.getCode();
                }
                else
                {
                    direction = BillDirection.OUT.getCode();
                }
                holder.categoryTotal.setText(StringFormatUtil.formatMoney(Math.abs(total), direction, Currency.CURRENCY_RMB.getCode()));
                holder.categoryTotal.setTextColor(StringFormatUtil.moneyColor(context, direction));
            }
            else
            {
                holder.categoryTotal.setText("");
            }
        }
        return view;
    }

    public final void setData(List list)
    {
        if (null != groups)
        {
            groups.clear();
            groups = null;
        }
        if (null != totals)
        {
            totals.clear();
            totals = null;
        }
        // Replacing the map means every section starts shown after new data.
        if (null != expandedMap)
        {
            expandedMap.clear();
            expandedMap = new SparseArray();
        }
        if (null != list && list.size() > 0)
        {
            groups = new SparseArray();
            totals = new SparseArray();
            for (Iterator<RepaymentSummary> i = list.iterator(); ; i.hasNext())
            {
                // The loop header has no condition, so this check is what ends the loop.
                if (!i.hasNext())
                {
                    break;
                }
                RepaymentSummary temp = i.next();
                // Summaries that are null or have no record are left out of every group.
                if (temp == null || null == temp.getRecord())
                {
                    continue;
                }
                // Status 1 or 2 combined with overdue days 1 or 2 picks keys 1 to 4; any other
                // combination falls into key 1.
                int tmpKey = 1;
                RepaymentRecord record = temp.getRecord();
                if (record.getStatus() == 1 && record.getOverdueDays() == 1)
                {
                    tmpKey = 1;
                }
                else if (record.getStatus() == 2 && record.getOverdueDays() == 1)
                {
                    tmpKey = 2;
                }
                else if (record.getStatus() == 1 && record.getOverdueDays() == 2)
                {
                    tmpKey = 3;
                }
                else if (record.getStatus() == 2 && record.getOverdueDays() == 2)
                {
                    tmpKey = 4;
                }
                List<RepaymentSummary> tmpList = (List<RepaymentSummary>)groups.get(tmpKey);
                if (tmpList == null)
                {
                    tmpList = new ArrayList<RepaymentSummary>();
                }
                tmpList.add(temp);
                // Each group is re-sorted after every insertion, so it is in comparator order once
                // the loop ends.
                Collections.sort(tmpList, new BillCategoryComparator(this));
                groups.put(tmpKey, tmpList);
            }

            if (null != groups)
            {
                // Totals are summed only after all groups are filled, so each sum covers the whole
                // group.
                for (int i = 0; i < groups.size(); i++)
                {
                    int k = groups.keyAt(i);
                    List<RepaymentSummary> tmpList = (List<RepaymentSummary>)groups.get(k);
                    if (tmpList != null)
                    {
                        double tmpValue = 0;
                        for (Iterator<RepaymentSummary> ite = tmpList.iterator(); ite.hasNext();)
                        {
                            RepaymentSummary sum = ite.next();
                            if (null != sum)
                            {
                                tmpValue += sum.getTotalAmount();
                            }
                        }
                        totals.put(k, tmpValue);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position past the last section or a child past the end of its list.
     */
    public final Object getItemAt(int groupPosition, int childPosition)
    {
        if(groups == null || groupPosition >= groups.size())
        {
            return null;
        }
        int key = groupKey(groupPosition);
        if(key != -1)
        {
            List list = (List)groups.get(key);
            if(list != null && childPosition < list.size())
            {
                return list.get(childPosition);
            }
        }
        return null;
    }

    public final void toggleGroup(int position)
    {
        int key = groupKey(position);
        if(key != -1)
        {
            Boolean flag = (Boolean)expandedMap.get(key);
            if(flag != null && flag.booleanValue())
            {
                expandedMap.put(key, false);
            }
            else
            {
                expandedMap.put(key, true);
            }
        }
        // Only the visible row counts change here; groups and totals are not rebuilt.
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated()
    {
        super.notifyDataSetInvalidated();
    }
}
