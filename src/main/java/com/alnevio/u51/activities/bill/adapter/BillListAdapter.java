/*
 * List adapter that draws one row per Place, with two horizontal bars and formatted amounts scaled
 * against the largest absolute latitude or longitude seen. setData sorts the list with
 * TagComparator, updates that maximum and the bar width, then refreshes the list. getView inflates
 * each row once and reuses it through a TagViewHolder kept in the view's tag. The latitude drives
 * the income bar and amount, and the longitude drives the expense ones.
 */
package com.alnevio.u51.activities.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.model.item.Place;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class BillListAdapter extends BaseAdapter
{
    private static DecimalFormat decimalFormat;
    /**
     * Full bar length in pixels, one quarter of the screen width, set by setData.
     */
    private int barWidth;
    private Context context;
    /**
     * Largest absolute latitude or longitude over all data given so far. setData only ever raises
     * it, and falls back to 10000 while it is 0 or less.
     */
    private double maxValue;
    private List tags;
    
    static
    {
        decimalFormat = new DecimalFormat();
    }
    

    public BillListAdapter(Context ctx)
    {
        maxValue = 0.0D;
        context = ctx;
    }

    public final void setData(List data)
    {
        // The previous list is cleared in place before it is dropped, which also empties it for
        // any other holder of that list; passing the same list again keeps it.
        if (tags != null && tags != data)
        {
            tags.clear();
            tags = null;
        }
        // A null or empty list adds no rows, so getCount returns 0.
        if (null != data && data.size() > 0)
        {
            tags = data;
            Collections.sort(tags, new TagComparator(this));
            for (Iterator<Place> ite = tags.iterator(); ite.hasNext();)
            {
                Place tempTag = ite.next();
                double tmpVal = Math.max(Math.abs(tempTag.getLatitude()), Math.abs(tempTag.getLongitude()));
                if (maxValue < tmpVal)
                {
                    maxValue = tmpVal;
                }
            }

        }
        if (maxValue <= 0)
        {
            maxValue = 10000D;
        }
        // For example, a 1080-pixel-wide screen gives a bar width of 270.
        barWidth = (int) (context.getResources().getDisplayMetrics().widthPixels / 4.0D);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        int count;
        if (tags != null)
        {
            count = tags.size();
        }
        else
        {
            count = 0;
        }
        return count;
    }

    @Override
    public final Object getItem(int position)
    {
        Object tag = null;
        // Out-of-range positions return null, and getView then leaves the recycled row as it was.
        if (tags != null && position < tags.size() && position >= 0)
        {
            tag = tags.get(position);
        }
        return tag;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View result = convertView;
        if (result == null)
        {
            LayoutInflater mInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            result= mInflater.inflate(R.layout.list_item_water_bill_tag, null);
            TagViewHolder holder = new TagViewHolder();
            holder.name = (TextView)result.findViewById(R.id.TextView_Tag_Name);
            holder.count = (TextView)result.findViewById(R.id.TextView_Tag_Count);
            holder.incomeIcon = (ImageView)result.findViewById(R.id.ImageView_Detail_Income);
            holder.amountIn = (TextView)result.findViewById(R.id.TextView_Tag_AmountIn);
            holder.expendIcon = (ImageView)result.findViewById(R.id.ImageView_Detail_Expend);
            holder.amountOut = (TextView)result.findViewById(R.id.TextView_Tag_AmountOut);
            result.setTag(holder);
        }
        TagViewHolder holder = (TagViewHolder)result.getTag();
        Place tag = (Place)getItem(position);
        if(tag != null)
        {
            double amountIn = Math.abs(tag.getLatitude());
            double amountOut = Math.abs(tag.getLongitude());
            LinearLayout.LayoutParams inParams = (LinearLayout.LayoutParams)holder.incomeIcon.getLayoutParams();
            // Bar length is proportional to maxValue, so 270 * (500 / 1000) gives 135 pixels. A
            // result of 0 or less is raised to 1 so the bar stays present.
            int w1 = (int)(barWidth * (amountIn / maxValue));
            int width = w1;
            if(w1 <= 0)
            {
                width = 1;
            }
            inParams.width = width;
            LinearLayout.LayoutParams outParams = (LinearLayout.LayoutParams)holder.expendIcon.getLayoutParams();
            w1 = (int)(barWidth * (amountOut / maxValue));
            width = w1;
            if(w1 <= 0)
            {
                width = 1;
            }
            outParams.width = width;
            String name = tag.getLabel();
            holder.name.setText(name == null ?  "" : name);
            holder.amountIn.setText(StringFormatUtil.formatMoney(amountIn, BillDirection.IN.getCode(), 1));
            holder.amountOut.setText(StringFormatUtil.formatMoney(amountOut, BillDirection.OUT.getCode(), 1));
            holder.amountIn.setTextColor(StringFormatUtil.moneyColor(context, BillDirection.IN.getCode()));
            holder.amountOut.setTextColor(StringFormatUtil.moneyColor(context, BillDirection.OUT.getCode()));
            TextView countView = holder.count;
            w1 = tag.getTotal();
            // The count label shows index plus total in brackets; index 3 and total 4 give (7).
            countView.setText((new StringBuilder()).append("(").append(tag.getIndex() + w1).append(")").toString());
        }
        
        return result;
    }
}
