/*
 * Backs the area list with City items. An item whose id is -1 is drawn as a letter-group header
 * showing its code; any other item shows its city name. Clicking a city row stores that city on
 * WebManager's current user and finishes the activity, while clicks on headers do nothing.
 * LetterIndexListener scans these same items to jump to a header, and SearchTextWatcher replaces
 * them with a filtered list.
 */
package com.jaldatec.housingfund.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.WebManager;

import java.util.List;

final class AreaListAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener
{
  String serviceName;
  /**
   * SearchTextWatcher assigns this list directly, so it must call notifyDataSetChanged afterwards
   * for the rows to update.
   */
  List items;
  LayoutInflater inflater;
  final AreaListActivity activity;
  
  public AreaListAdapter(AreaListActivity areaListActivity, Context context, List list)
  {
    this.serviceName = "layout_inflater";
    this.items = null;
    this.activity = areaListActivity;
    // Looks up the LayoutInflater system service by the name held in serviceName.
    this.inflater = ((LayoutInflater)context.getSystemService(this.serviceName));
    this.items = list;
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // Row ids are just positions, so they change whenever items is replaced.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    City city = (City)this.items.get(position);
    // an id of -1 marks a letter group header
    if (city.getId() == -1)
    {
      convertView = (LinearLayout)this.inflater.inflate(LayoutIds.itemAreaGroup, null);
      ((TextView)convertView.findViewById(ResourceIds.areaGroupTitle)).setText(Html.fromHtml("<font color=\"#000\">" + city.getCode() + "</font>"));
    }
    else
    {
      convertView = (LinearLayout)this.inflater.inflate(LayoutIds.itemArea, null);
      ((TextView)convertView.findViewById(ResourceIds.areaName)).setText(Html.fromHtml("<font color=\"#7B68EE\">" + city.getName() + "</font>"));
    }
    return convertView;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    City city = (City)this.items.get(position);
    // Header rows ignore clicks, so only real cities can be picked.
    if (city.getId() != -1)
    {
      city.getName();
      WebManager.getInstance().getUser().setCity(city);
      this.activity.finish();
    }
  }
}
