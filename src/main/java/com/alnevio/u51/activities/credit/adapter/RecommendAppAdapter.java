/*
 * Backs a grid of resolved activities and shows each one's application icon and label. getCount
 * and getItem accept a null list or an out-of-range position, while getView indexes the list
 * directly and loads the icon and label through PackageManager on every bind. Cells are recycled
 * through an AppViewHolder kept as the view tag.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.List;

public final class RecommendAppAdapter extends BaseAdapter {
    private Context context;
    private PackageManager packageManager;
    private List<ResolveInfo> apps;

    public RecommendAppAdapter(Context context, List<ResolveInfo> apps) {
        this.context = context;
        // Fetched once and reused for every icon and label lookup.
        this.packageManager = this.context.getPackageManager();
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps != null && position < apps.size() ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for a new cell. A recycled cell reuses the holder
        // from its tag and only has its icon and label replaced.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.grid_item_recommed_app, null);
            AppViewHolder holder = new AppViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ImageView_Menu_Icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.TextView_Menu_Name);
            convertView.setTag(holder);
        }
        AppViewHolder holder = (AppViewHolder) convertView.getTag();
        holder.iconView.setImageDrawable(apps.get(position).activityInfo.applicationInfo.loadIcon(packageManager));
        holder.nameText.setText(apps.get(position).activityInfo.applicationInfo.loadLabel(packageManager).toString());
        return convertView;
    }
}
