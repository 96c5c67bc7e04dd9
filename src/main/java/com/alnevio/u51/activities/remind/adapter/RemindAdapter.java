/*
 * Groups the advice records by start time into future, today, this week, this month and history
 * buckets, and builds the header and row views for the sectioned list. Records live in a
 * SparseArray keyed by TimeRange code, so sections appear in ascending code order while rows keep
 * their input order. Per-record expand and check states sit in two maps keyed by each record's
 * getTotal value. The mode field switches rows between an expand arrow and a check box; the
 * fragment's listeners and tasks change mode, checks, expansion and contents, and every such
 * change except clearChecked calls notifyDataSetChanged.
 */
package com.alnevio.u51.activities.remind.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.TimeRange;
import com.alnevio.u51.data.model.stats.ListResult;
import com.alnevio.u51.data.model.stats.StatRecord;
import com.alnevio.u51.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提醒列表适配器
 *
 */
public final class RemindAdapter extends com.hjy.pinnedheaderlistview.widget.b {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps a TimeRange code to its List of StatRecord; stays null when the ListResult is null or
     * empty, so every count is 0 and every lookup null.
     */
    private SparseArray sections;
    /**
     * getTotal value to Boolean; a missing key means collapsed.
     */
    private Map expandedMap = new HashMap();
    /**
     * getTotal value to Boolean; a missing key or false means unchecked, and rows read it only in
     * CHECK_MODE.
     */
    private Map checkedMap = new HashMap();
    /**
     * Starts in NORMAL_MODE.
     */
    private int mode = 1000;
    
    public static final int CHECK_MODE = 2000;
    public static final int NORMAL_MODE = 1000;

    public RemindAdapter(Context c, ListResult listResult) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buildSections(listResult);
    }

    /**
     * Each record goes to the first bucket whose boundary its start time lies strictly after,
     * tested in order: tomorrow's midnight, today's midnight, this week's Monday midnight, the
     * first of this month at midnight, else HISTORY. Boundaries come from the clock as each record
     * is tested. On Wednesday the 15th, a record from Tuesday the 14th at 10:00 misses today's
     * midnight but is after Monday the 13th, so it lands in WEEK; one exactly at today's midnight
     * also misses TODAY because the test is strict.
     */
    private void buildSections(ListResult result) {
        if (result != null && result.getItems() != null && result.getItems().size() > 0) {
            sections = new SparseArray();

            for (StatRecord record : (List<StatRecord>) result.getItems()) {
                long startTime = record.getStartTime();

                Calendar tomorrow = new GregorianCalendar();
                tomorrow.set(Calendar.HOUR_OF_DAY, 0);
                tomorrow.set(Calendar.MINUTE, 0);
                tomorrow.set(Calendar.SECOND, 0);
                tomorrow.set(Calendar.MILLISECOND, 0);
                // add rolls over month and year ends, so on the 31st this gives midnight of the
                // 1st of the next month.
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);

                int time;
                if (startTime > tomorrow.getTimeInMillis()) {
                    time = TimeRange.FUTURE.getCode();
                } else {
                    Calendar today = new GregorianCalendar();
                    today.set(Calendar.HOUR_OF_DAY, 0);
                    today.set(Calendar.MINUTE, 0);
                    today.set(Calendar.SECOND, 0);
                    today.set(Calendar.MILLISECOND, 0);
                    if (startTime > today.getTimeInMillis()) {
                        time = TimeRange.TODAY.getCode();
                    } else {

                        // Monday of the current week at midnight, with weeks taken to start on
                        // Monday whatever the default locale.
                        Calendar monday = new GregorianCalendar();
                        monday.setFirstDayOfWeek(Calendar.MONDAY);
                        monday.set(Calendar.HOUR_OF_DAY, 0);
                        monday.set(Calendar.MINUTE, 0);
                        monday.set(Calendar.SECOND, 0);
                        monday.set(Calendar.MILLISECOND, 0);
                        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        if (startTime > monday.getTimeInMillis()) {
                            time = TimeRange.WEEK.getCode();
                        } else {

                            Calendar firstDay = new GregorianCalendar();
                            firstDay.set(Calendar.HOUR_OF_DAY, 0);
                            firstDay.set(Calendar.MINUTE, 0);
                            firstDay.set(Calendar.SECOND, 0);
                            firstDay.set(Calendar.MILLISECOND, 0);
                            firstDay.set(Calendar.DAY_OF_MONTH, 1);
                            if (startTime > firstDay.getTimeInMillis()) {
                                time = TimeRange.MONTH.getCode();
                            } else {
                                time = TimeRange.HISTORY.getCode();
                            }
                        }
                    }
                }

                // Appends to the bucket's list, creating it on first use; putting back an existing
                // list replaces it with itself.
                List list = (List) sections.get(time);
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(record);
                sections.put(time, list);
            }
        }
    }

    @Override
    public final int a() {
        return sections != null ? sections.size() : 0;
    }

    @Override
    public final int a(int section) {
        int size = 0;
        if (sections != null && section < sections.size()) {
            int key = sections.keyAt(section);
            List list = (List) sections.get(key);
            if (list != null) {
                size = list.size();
            }
        }

        return size;
    }

    @Override
    public final View a(int section, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_remind_title, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.TextView_Remind_Date);
        if (sections != null && section < sections.size()) {
            int id = sections.keyAt(section);
            if (id == TimeRange.FUTURE.getCode()) {
                title.setText(TimeRange.FUTURE.getLabel());
            } else if (id == TimeRange.TODAY.getCode()) {
                title.setText(TimeRange.TODAY.getLabel());
            } else if (id == TimeRange.WEEK.getCode()) {
                title.setText(TimeRange.WEEK.getLabel());
            } else if (id == TimeRange.MONTH.getCode()) {
                title.setText(TimeRange.MONTH.getLabel());
            } else if (id == TimeRange.HISTORY.getCode()) {
                title.setText(TimeRange.HISTORY.getLabel());
            }
        }

        return convertView;
    }

    @Override
    public final View a(int section, int position, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_remind_content, null);
            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.TextView_Remind_Name);
            holder.timeText = (TextView) convertView.findViewById(R.id.TextView_Remind_Time);
            holder.contentText = (TextView) convertView.findViewById(R.id.TextView_Remind_Content);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.ImageView_Divider);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.ImageView_Arrow);
            holder.noticeIcon = (ImageView)convertView.findViewById(R.id.ImageView_Notice);
            holder.checkBox = (ImageView)convertView.findViewById(R.id.CheckBox);
            
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        StatRecord item = getItem(section, position);
        if (item != null) {
            // A nonzero read flag means read and gives a gray name, zero gives the dark color;
            // both use 15 sp.
            if (item.getReadFlag() != 0) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                holder.nameText.setTextSize(15.0f);
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                holder.nameText.setTextSize(15.0f);
            }
            
            holder.nameText.setText(item.getName());
            holder.contentText.setText(item.getContent());
            // Hides the divider under a section's last row: with 3 rows, positions 0 and 1 show it
            // and position 2 does not, keeping its space.
            holder.dividerView.setVisibility(position < a(section) - 1 ? View.VISIBLE : View.INVISIBLE);
            
            // Set first so types outside 2 to 11 show the remind_01 image for their read state.
            Drawable defaultIcon;
            if (item.getReadFlag() != 0) {
                defaultIcon = context.getResources().getDrawable(R.drawable.remind_01_read);    
            } else {
                defaultIcon = context.getResources().getDrawable(R.drawable.remind_01_unread);
            }
            holder.noticeIcon.setImageDrawable(defaultIcon);
            
            // pick the icon by message type, read or unread
            int type = item.getType();
            // The drawable numbers do not follow the type numbers: type 5 uses 07, 7 uses 01 and 9
            // uses 05, while 2 and 6 share 02 and 10 and 11 share 06.
            if (type >= 2 && type <= 11) {
                Drawable icon = null;
                if (item.getReadFlag() != 0) {
                    if (type == 2 || type == 6) {
                        icon = context.getResources().getDrawable(R.drawable.remind_02_read);
                    } else if (type == 3) {
                        icon = context.getResources().getDrawable(R.drawable.remind_03_read);
                    } else if (type == 4) {
                        icon = context.getResources().getDrawable(R.drawable.remind_04_read);
                    } else if (type == 5) {
                        icon = context.getResources().getDrawable(R.drawable.remind_07_read);
                    } else if (type == 7) {
                        icon = context.getResources().getDrawable(R.drawable.remind_01_read);
                    } else if (type == 8) {
                        icon = context.getResources().getDrawable(R.drawable.remind_08_read);
                    } else if (type == 9) {
                        icon = context.getResources().getDrawable(R.drawable.remind_05_read);
                    } else if (type == 10 || type == 11) {
                        icon = context.getResources().getDrawable(R.drawable.remind_06_read);
                    }
                } else {
                    if (type == 2 || type == 6) {
                        icon = context.getResources().getDrawable(R.drawable.remind_02_unread);
                    } else if (type == 3) {
                        icon = context.getResources().getDrawable(R.drawable.remind_03_unread);
                    } else if (type == 4) {
                        icon = context.getResources().getDrawable(R.drawable.remind_04_unread);
                    } else if (type == 5) {
                        icon = context.getResources().getDrawable(R.drawable.remind_07_unread);
                    } else if (type == 7) {
                        icon = context.getResources().getDrawable(R.drawable.remind_01_unread);
                    } else if (type == 8) {
                        icon = context.getResources().getDrawable(R.drawable.remind_08_unread);
                    } else if (type == 9) {
                        icon = context.getResources().getDrawable(R.drawable.remind_05_unread);
                    } else if (type == 10 || type == 11) {
                        icon = context.getResources().getDrawable(R.drawable.remind_06_unread);
                    }
                }
                if (icon != null) {
                    holder.noticeIcon.setImageDrawable(icon);
                }
            }
            
            holder.timeText.setText(DateFormatUtils.formatMillis(
                    DateFormatUtils.getFormat("yyyy-MM-dd HH:mm:ss"), item.getStartTime()));

            // A row counts as expanded only when its getTotal key maps to true; expanded rows show
            // the content text and an up arrow.
            if (expandedMap.get(item.getTotal()) != null
                    && ((Boolean) expandedMap.get(item.getTotal())).booleanValue()) {
                holder.arrowIcon.setBackgroundResource(R.drawable.icon_arrow_up_gray);
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setBackgroundResource(R.drawable.icon_arrow_down_gray);
                holder.contentText.setVisibility(View.GONE);
            }
            
            // In normal mode the check box is hidden, so its selected state is refreshed only in
            // check mode.
            if (mode == RemindAdapter.NORMAL_MODE) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            } else if (mode == RemindAdapter.CHECK_MODE) {
                holder.arrowIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                
                int total = item.getTotal();
                if (checkedMap.get(total) != null && ((Boolean) checkedMap.get(total)).booleanValue()) {
                    holder.checkBox.setSelected(true);
                } else {
                    holder.checkBox.setSelected(false);
                }
            }
        }
        
        return convertView;
    }
    
    /**
     * Returns 0 when no record exists at that place, so a toggle on such a position acts on key 0.
     */
    private int getItemIdAt(int sectionIndex, int position) {
        int id = 0;
        StatRecord item = getItem(sectionIndex, position);
        if (item != null) {
            id = item.getTotal();
        }
        
        return id;
    }
    
    /**
     * Null when the section index or the position is past the end.
     */
    public final StatRecord getItem(int section, int position) {
        StatRecord record = null;
        
        if (sections != null && section < sections.size()) {
            int id = sections.keyAt(section);
            List list = (List) sections.get(id);
            if (list != null && list.size() > position) {
                record = (StatRecord) list.get(position);
            }
        }
        
        return record;
    }
    
    /**
     * Removes every record whose getTotal equals one of the comma-separated ids, across all
     * sections, and drops sections left empty; parts that do not parse as int are skipped. For
     * example "12,x,15" removes records 12 and 15, and if they were TODAY's only rows that section
     * disappears and later sections move up one index. The check and expand maps keep their
     * entries.
     */
    public final synchronized void removeIds(String ids) {
        if (ids != null) {
            String[] arr = ids.split(",");
            if (arr != null && sections != null) {
                for (int i = 0; i < sections.size(); i++) {
                    int id = sections.keyAt(i);
                    List list = (List) sections.get(id);
                    if (list != null) {
                        for (int j = 0; j < list.size(); j++) {
                            StatRecord record = (StatRecord) list.get(j);
                            if (record != null) {
                                for (String s : arr) {
                                    try {
                                        int intId = Integer.parseInt(s);
                                        if (record.getTotal() == intId) {
                                            list.remove(record);
                                            // Steps back so the element that shifted into slot j
                                            // is examined next.
                                            j--;
                                        }
                                    } catch (NumberFormatException ex) {
                                    }
                                }
                            }
                        }
                        
                        if (list.size() == 0) {
                            sections.remove(id);
                            // Same for sections: the next key now sits at index i.
                            i--;
                        }
                    }
                }
            }
        }
        
        // Refreshes even when ids is null.
        notifyDataSetChanged();
    }
    
    /**
     * Switching to NORMAL_MODE clears all checks; switching to CHECK_MODE keeps whatever
     * checkedMap holds.
     */
    public final void setMode(int m) {
        this.mode = m;
        if (mode == RemindAdapter.NORMAL_MODE) {
            checkedMap.clear();
        } 
        notifyDataSetChanged();
    }
    
    /**
     * A first toggle stores true and later ones flip the stored value, so three taps leave the row
     * checked.
     */
    public final void toggleChecked(int section, int position) {
        int id = getItemIdAt(section, position);
        if (checkedMap.get(id) == null) {
            checkedMap.put(id, Boolean.valueOf(true));
        } else {
            checkedMap.put(id, Boolean.valueOf(!((Boolean)checkedMap.get(id)).booleanValue()));
        }
        
        notifyDataSetChanged();
    }

    /**
     * Sets every current record to true; it never unchecks.
     */
    public final void checkAll() {
        int sectionCount = a();
        for (int i = 0; i < sectionCount; i++) {
            int itemCount = a(i);
            for (int j = 0; j < itemCount; j++) {
                StatRecord record = getItem(i, j);
                if (record != null) {
                    checkedMap.put(record.getTotal(), true);
                }
            }
        }
        
        notifyDataSetChanged();
    }

    /**
     * In each section, sets retries to 1 on the first record whose getTotal equals id; the break
     * leaves only the inner loop, so the other sections are still searched.
     */
    public final void markRead(int id) {
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                int sectionId = sections.keyAt(i);
                List list = (List) sections.get(sectionId);
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        StatRecord record = (StatRecord) list.get(j);
                        if (record != null && record.getTotal() == id) {
                            record.setRetries(1);
                            break;
                        }
                    }
                }
            }
        }
        
        notifyDataSetChanged();
    }

    public final void toggleExpanded(int section, int position) {
        int id = getItemIdAt(section, position);
        
        if (expandedMap.get(id) == null) {
            expandedMap.put(id, Boolean.valueOf(true));
        } else {
            expandedMap.put(id, Boolean.valueOf(!((Boolean)expandedMap.get(id)).booleanValue()));
        }
        
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; visible check boxes change on the next refresh, such as
     * the one setMode triggers.
     */
    public final void clearChecked() {
        if (checkedMap != null) {
            checkedMap.clear();
        }
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Null in NORMAL_MODE. Otherwise joins the keys mapped to true with commas and drops the
     * trailing comma, so {12=true, 15=false, 20=true} gives "12,20" or "20,12" in HashMap
     * iteration order, not list order; with nothing checked the result is an empty string.
     */
    public final String getCheckedIds() {
        String result = null;
        
        if (mode != RemindAdapter.NORMAL_MODE) {
            StringBuffer buffer = new StringBuffer(); 
            Iterator iter = checkedMap.entrySet().iterator(); 
            while (iter.hasNext()) { 
                Map.Entry entry = (Map.Entry) iter.next(); 
                Boolean value = (Boolean)entry.getValue();
                if (value != null && value.booleanValue()) {
                    buffer.append(entry.getKey()).append(",");
                }
            }
            
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            result = buffer.toString();
        }
        
        return result;
    }
}
