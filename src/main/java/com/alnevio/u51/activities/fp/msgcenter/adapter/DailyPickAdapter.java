/*
 * Groups OrderInfo items into sections keyed by an int that DateUtils derives from each item's
 * remark. It serves them through its overrides of b's a methods: section count, row count per
 * section, row view and header view. setItems builds a key-to-list SparseArray, and mergeSections
 * either adopts it or appends to the lists already held, so rows build up across calls. Sections
 * are read from the highest key down.
 */
package com.alnevio.u51.activities.fp.msgcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.order.OrderInfo;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.hjy.pinnedheaderlistview.widget.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DailyPickAdapter extends b {
    /**
     * Maps each key to a List of OrderInfo; null or empty means no sections. SparseArray keeps
     * keys ascending, which the reversed index lookups below rely on.
     */
    private SparseArray sections;

    /**
     * Absolute position of the last bound row; starting at -1 lets the first row bound at 0 or
     * above animate.
     */
    private int lastAnimatedPosition = -1;

    private Context context;

    private LayoutInflater inflater;

    public DailyPickAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Example: sections {5:[A]} and source {5:[B], 7:[C]} give {5:[A, B], 7:[C]}. With no sections
     * held, source itself becomes sections, and a null or empty source leaves sections null.
     */
    private void mergeSections(SparseArray source) {
        if (sections == null || sections.size() == 0) {
            if (sections != null) {
                sections.clear();
                sections = null;
            }
            if (source != null && source.size() > 0) {
                sections = source;
                notifyDataSetChanged();
            }
        } else {
            if (source != null && source.size() > 0) {
                for (int i = 0; i < source.size(); i++) {
                    int month = source.keyAt(i);

                    List loans = (List) source.get(month);
                    List dest = (List) sections.get(month);
                    if (dest != null) {
                        if (loans != null && loans.size() > 0) {
                            dest.addAll(loans);
                        }
                    } else {
                        sections.put(month, loans);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final int a() {
        return sections == null ? 0 : sections.size();
    }

    /**
     * Row count of a section, or 0 for a section at or past the count or a null list. Section 0
     * maps to the highest key: with keys 5, 7, 9, section 0 reads keyAt(2), key 9, and section 2
     * reads key 5.
     */
    @Override
    public final int a(int section) {
        int count;

        if (sections != null && section < sections.size()) {
            int month = sections.keyAt(sections.size() - section - 1);

            List list = (List) sections.get(month);
            count = list == null ? 0 : list.size();
        } else {
            count = 0;
        }

        return count;
    }

    /**
     * A reused convertView must carry the DailyPickViewHolder tag set here; otherwise a new row is
     * inflated and tagged.
     */
    @Override
    public final View a(int section, int position, View convertView) {
    	View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_daily_pick, null);
            DailyPickViewHolder viewHolder = new DailyPickViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.textView1);
            
            view.setTag(viewHolder);

        } else{
        	view = convertView;
        }
        
        DailyPickViewHolder viewHolder = (DailyPickViewHolder) view.getTag();

        Object obj = null;
        // If the section or position is out of range, obj stays null, and the text and animation
        // steps are skipped.
        if (sections != null && section < sections.size()) {
            int month = sections.keyAt(sections.size() - section - 1);
            List result = (List) sections.get(month);
            if (result != null && position >= 0 && position < result.size()) {
                obj = result.get(position);
            }
        }

        OrderInfo orderInfo = (OrderInfo) obj;
        if (orderInfo != null) {
        	viewHolder.titleView.setText(orderInfo.getTitle());

            // Animate
            int absPosition = getPositionForSection(section) + position;
            // The absolute position is the inherited getPositionForSection offset plus the row
            // position. Only rows past the mark animate. After rows 0 to 5 bind, row 6 animates;
            // binding row 2 on the way up then lowers the mark to 2, so row 3 animates again.
            if (absPosition > lastAnimatedPosition) {
                ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f
                        ,Animation.RELATIVE_TO_SELF
                        , 0.5f
                        ,Animation.RELATIVE_TO_SELF
                        , 0.5f);
                // The row starts 0.6 of its own height below its place and at 0.8 scale around its
                // centre. It reaches its place and full size over 500 ms, with one shared
                // interpolator.
                TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, 0.0f);

                AnimationSet animationSet = new AnimationSet(true);
                scaleAnim.setDuration(500);
                translateAnim.setDuration(500);
                animationSet.addAnimation(scaleAnim);
                animationSet.addAnimation(translateAnim);
                view.startAnimation(animationSet);
            }
            lastAnimatedPosition = absPosition;
        }
         return view;
    }

    /**
     * Header text comes only from the first item's remark, formatted by DateUtils, and is drawn in
     * white on a fully transparent background.
     */
    @Override
    public final View a(int section, View convertView) {
    	View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_comm_group_title, null);
        }

        view.setBackgroundColor(Color.parseColor("#00000000"));

        if (sections != null && section < sections.size()) {
            int month = sections.keyAt(sections.size() - section - 1);
            List orderList = (List) sections.get(month);

            if (orderList != null && orderList.size() > 0) {
            	OrderInfo orderInfo = (OrderInfo) orderList.get(0);

                if (orderInfo != null) {
                    String dateRemark = StringFormatUtil.nullToEmpty(orderInfo.getRemark());

                    ((TextView) view.findViewById(R.id.TextView_Group_Title)).setText(DateUtils.formatChineseDate(dateRemark));
                    ((TextView) view.findViewById(R.id.TextView_Group_Title)).setTextColor(Color.parseColor("#ffffffff"));
                }
            }
        }

        return view;
    }

    /**
     * Skips null items and keeps input order within a key. Example: A with key 7, B with key 5 and
     * C with key 7 give {5:[B], 7:[A, C]}, shown as section 0 [A, C] and section 1 [B]. A null
     * list merges an empty map, which adds nothing.
     */
    public final void setItems(List items) {
        SparseArray sections = new SparseArray();
        OrderInfo orderInfo;
        int dateKey;

        if (items != null) {
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                orderInfo = (OrderInfo) iterator.next();

                if (null != orderInfo) {
                	
                    dateKey = DateUtils.toDateIntFromDateTime(orderInfo.getRemark());
                    List orderList = (List) sections.get(dateKey);
                    if (orderList == null) {
                        orderList = new ArrayList();
                    }

                    orderList.add(orderInfo);
                    sections.put(dateKey, orderList);
                }
            }
        }

        mergeSections(sections);
    }
}
