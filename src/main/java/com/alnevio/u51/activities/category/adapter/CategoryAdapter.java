/*
 * Expandable list adapter over a SparseArray of record lists. Group position i maps to the list at
 * keyAt(i), and that list's first record after sorting is shown as the group header. The
 * constructor sorts every list in place with CategoryComparator. onGroupClick keeps at most one
 * group expanded and tracks it in expandedGroup. Child rows show a checked icon for the record
 * matching selectedId or for any record carrying a bill, along with the bill total. Child counts
 * are cached per group position, and both notify methods clear that cache.
 */
package com.alnevio.u51.activities.category.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.CategoryIconMapper;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TriangleView;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public final class CategoryAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnGroupClickListener
{

    private Activity activity;
    /**
     * Lists are reached by position via keyAt, so group order follows the SparseArray's ascending
     * key order.
     */
    private SparseArray categoryGroups;
    /**
     * -1 means no group is expanded.
     */
    private int expandedGroup; // 默认展开的tab
    /**
     * Keyed by group position; any change to the lists without a notify call leaves stale counts
     * here.
     */
    private SparseArray childCountCache;
    /**
     * Record id whose child row gets the checked icon.
     */
    private int selectedId;
    private DecimalFormat amountFormat;

    @Override
    public final int getChildType(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public final int getChildTypeCount()
    {
        return 2;
    }

    @Override
    public final long getChildId(int i, int j)
    {
        return 0L;
    }

    public final void setSelectedId(int id)
    {
        selectedId = id;
        // notifyDataSetChanged also clears childCountCache, so the rows redraw with the new
        // selection and fresh counts.
        notifyDataSetChanged();
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview,
            View view, int group, long l)
    {
        // If group 1 is open and group 3 is tapped, 1 collapses and 3 expands. Tapping 3 again
        // collapses it and sets -1. Returning true consumes the click, so the list does not also
        // run its default toggle.
        if (expandedGroup == -1)
        {
            expandablelistview.expandGroup(group);
            expandedGroup = group;
        } else
        {
            if (expandedGroup != group)
            {
                expandablelistview.collapseGroup(expandedGroup);
                expandablelistview.expandGroup(group);
                expandedGroup = group;
            } else
            {
                expandablelistview.collapseGroup(expandedGroup);
                expandedGroup = -1;
            }
        }
        // Scrolls the tapped group into view after the expand or collapse.
        expandablelistview.setSelection(group);
        return true;
    }

    @Override
    public final boolean hasStableIds()
    {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int j)
    {
        return true;
    }

    @Override
    public final void notifyDataSetChanged()
    {
        // Cleared before super, so the redraw that follows recounts children from the current
        // lists.
        childCountCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated()
    {
        childCountCache.clear();
        super.notifyDataSetInvalidated();
    }

    public final void expandFirstGroup(ExpandableListView expandablelistview)
    {
        // selectedId is reset without a notify call, so rows already drawn keep their old icons
        // until the next refresh.
        selectedId = 0;
        expandablelistview.expandGroup(0);
        expandedGroup = 0;
    }

    public CategoryAdapter(Activity activity1, SparseArray sparsearray)
    {
        expandedGroup = 0;
        selectedId = 0;
        amountFormat = new DecimalFormat("#0.00");
        childCountCache = new SparseArray();
        activity = activity1;
        categoryGroups = sparsearray;
        // Collections.sort mutates each caller-owned list, so the caller sees the sorted order
        // too.
        CategoryComparator categorycomparator = new CategoryComparator((byte) 0);
        if (categoryGroups != null)
        {
            for (int i = 0; i < categoryGroups.size(); i++)
            {
                List list = (List) categoryGroups.get(categoryGroups.keyAt(i));
                if (list != null)
                {
                    Collections.sort(list, categorycomparator);
                }
            }

        }
    }

    @Override
    public final Object getChild(int i, int j)
    {
        // Out-of-range or missing positions yield null rather than throwing.
        if (categoryGroups == null || i >= categoryGroups.size())
            return null;
        List list = (List) categoryGroups.get(categoryGroups.keyAt(i));
        if (list == null || j >= list.size())
            return null;
        else
            return list.get(j);
    }

    @Override
    public final int getChildrenCount(int i)
    {
        // Counts are cached on first use; the cache is refilled lazily after each notify.
        Integer integer = (Integer) childCountCache.get(i);
        if (integer != null)
            return integer.intValue();
        int j;
        if (categoryGroups == null || i >= categoryGroups.size())
        {
            j = 0;
        } else
        {
            List list = (List) categoryGroups.get(categoryGroups.keyAt(i));
            if (list == null)
                j = 0;
            else
                j = list.size();
        }
        childCountCache.put(i, Integer.valueOf(j));
        return j;
    }

    @Override
    public final Object getGroup(int i)
    {
        if (categoryGroups == null || i >= categoryGroups.size())
            return null;
        List list = (List) categoryGroups.get(categoryGroups.keyAt(i));
        // The header is the first record after sorting: the first record with period count 0 if
        // there is one, otherwise the lowest record id. An empty list gives no header.
        if (list == null || list.size() <= 0)
            return null;
        else
            return list.get(0);
    }

    @Override
    public final int getGroupCount()
    {
        return categoryGroups != null ? categoryGroups.size() : 0;
    }

    @Override
    public final long getGroupId(int i)
    {
        return 0L;
    }

    @Override
    public final View getGroupView(int i, boolean flag, View view,
            ViewGroup viewgroup)
    {
        Object obj;
        // New rows cache their sub-views in a GroupViewHolder tag; recycled rows reuse it.
        if (view == null)
        {
            view = activity.getLayoutInflater().inflate(
                    R.layout.list_item_category_group, null);
            obj = new GroupViewHolder((byte) 0);
            ((GroupViewHolder) (obj)).icon = (ImageView) view
                    .findViewById(R.id.ImageView_Category_Icon);
            ((GroupViewHolder) (obj)).name = (TextView) view
                    .findViewById(R.id.TextView_Category_Name);
            ((GroupViewHolder) (obj)).indicator = (ImageView) view
                    .findViewById(R.id.ImageView_Category_Indicator);
            ((GroupViewHolder) (obj)).divider = (ImageView) view
                    .findViewById(R.id.ImageView_Divider);
            ((GroupViewHolder) (obj)).triangle = (TriangleView) view
                    .findViewById(R.id.TriangleView_Category_Group);
            view.setTag(obj);
        } else
        {
            obj = (GroupViewHolder) view.getTag();
        }
        // Rows without a header record keep whatever a recycled view last showed.
        if (getGroup(i) != null)
        {
            RepaymentRecord group = (RepaymentRecord) getGroup(i);
            if (group != null)
            {
                ((GroupViewHolder) (obj)).name.setText(group
                        .getRepayTitle());
                ((GroupViewHolder) (obj)).icon.setBackgroundResource(CategoryIconMapper
                        .getCategoryIcon(group.getRecordId()));
            }
            ((GroupViewHolder) (obj)).divider
                    .setVisibility(!flag ? 0 : 4);
            ((GroupViewHolder) (obj)).triangle
                    .setVisibility(!flag ? 4 : 0);
            ((GroupViewHolder) (obj)).indicator.setBackgroundResource(!flag ? 
                            R.drawable.icon_arrow_right_gray
                            : R.drawable.icon_arrow_down_gray);
        }
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean flag,
            View view, ViewGroup viewgroup)
    {
        int type = getChildType(groupPosition, childPosition);
        if (view == null)
        {
            LayoutInflater layoutinflater = activity.getLayoutInflater();
            view = layoutinflater.inflate(R.layout.list_item_budget_category_child,
                            null);
            if (type == 0)
            {
                ChildViewHolder childviewholder = new ChildViewHolder((byte) 0);
                childviewholder.icon = (ImageView) view
                        .findViewById(R.id.ImageView_Category_Icon);
                childviewholder.name = (TextView) view
                        .findViewById(R.id.TextView_Category_Name);
                childviewholder.amount = (TextView) view
                        .findViewById(R.id.TextView_Category_Amount);
                view.setTag(childviewholder);
            } else
            {
                view = layoutinflater.inflate(R.layout.list_item_category_add, null);
            }
        }
        if (type == 0)
        {
            ChildViewHolder childviewholder1 = (ChildViewHolder) view.getTag();
            RepaymentRecord record = (RepaymentRecord) getChild(groupPosition,
                    childPosition);
            if (record != null)
            {
                record.getPeriodCount();
                childviewholder1.name.setText(record.getRepayTitle());
                // Every bind sets one of the two icons, so a recycled row cannot keep a stale
                // check.
                if (selectedId == record.getRecordId())
                {
                    childviewholder1.icon.setBackgroundResource(R.drawable.icon_checked);
                } else
                {
                    childviewholder1.icon.setBackgroundResource(R.drawable.icon_unchecked);
                }
                // A record with a bill is shown as checked whatever selectedId is. A total of at
                // least 0 is formatted with the OUT direction code and a negative total with IN.
                BillDetail billdetail = record.getBill();
                if (billdetail != null)
                {
                    childviewholder1.amount
                            .setText((new StringBuilder())
                                    .append(StringFormatUtil.formatMoney(billdetail
                                            .getTotal(), billdetail.getTotal() >= 0.0D ? BillDirection.OUT.getCode()
                                            : BillDirection.IN.getCode(), 1))
                                    .append(activity.getResources().getText(R.string.category_added)).toString());
                    childviewholder1.icon.setBackgroundResource(R.drawable.icon_checked);
                } else
                {
                    // Cleared so a recycled row does not show another record's amount.
                    childviewholder1.amount.setText("");
                }
            }
        }
        return view;
    }
}
