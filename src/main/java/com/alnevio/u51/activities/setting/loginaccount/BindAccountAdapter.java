/*
 * Turns a map of binding records, keyed by account type, into settings list rows. Positions index
 * two parallel arrays: ACCOUNT_KEYS gives the map key and ACCOUNT_LABELS gives the label, so
 * position 0 is "mobile", 1 is "qq", 2 is "sina" and 3 is "u51". Each row shows the bound
 * nickname, masked on the mobile row, or a not-bound message.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.Iterator;
import java.util.Map;

public final class BindAccountAdapter extends BaseAdapter {

  public BindAccountAdapter(Context context, Map map) {
    this.context = context;
    bindings = map;
    inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
  }

  /**
   * Returns null for a null map or a missing key. It also returns null when the position is at or
   * past the map size or the key array length; for example, a two-entry map gives null at position
   * 2.
   */
  private UserBindInfo getAccount(int i) {
    if (bindings != null && i < bindings.size() && i < ACCOUNT_KEYS.length)
      return bindings.get(ACCOUNT_KEYS[i]);
    else
      return null;
  }
  
  @Override
  public final int getCount() {
    // The row count follows the map size rather than the key arrays, so rows past index 3 get no
    // label and a null item.
    if (bindings != null)
      return bindings.size();
    else
      return 0;
  }
  
  @Override
  public final Object getItem(int i) {
    return getAccount(i);
  }
  
  @Override
  public final long getItemId(int i) {
    return (long)i;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    AccountItemViewHolder accountitemviewholder;
    View row;
    // A new row is inflated and tagged only when there is no view to recycle; a recycled row
    // reuses the holder stored in its tag.
    if (convertView == null) {
      row = inflater.inflate(R.layout.setting_my_bind_account_item, null);
      accountitemviewholder = new AccountItemViewHolder();
      accountitemviewholder.accountStyleView = (TextView)row.findViewById(R.id.TextView_my_account_account_style);
      accountitemviewholder.bindStateView = (TextView)row.findViewById(R.id.TextView_My_Account_Bind_State);
      row.setTag(accountitemviewholder);
    } else {
      row = convertView;
      accountitemviewholder = (AccountItemViewHolder)convertView.getTag();
    }
    if (position < ACCOUNT_LABELS.length)
      accountitemviewholder.accountStyleView.setText(context.getResources().getString(ACCOUNT_LABELS[position]));
    UserBindInfo userbindinfo = getAccount(position);
    if (userbindinfo != null) {
      boolean bound = userbindinfo.isBind();
      String nickName = userbindinfo.getNickName();
      // the first row is the mobile number, shown masked
      if (position == 0 && !StringFormatUtil.isBlank(nickName))
        nickName = StringFormatUtil.maskPhone(nickName);
      // A bound entry with a null nickname shows an empty string.
      if (bound) {
        TextView textview = accountitemviewholder.bindStateView;
        if (nickName == null)
          nickName = "";
        textview.setText(nickName);
      } else {
        accountitemviewholder.bindStateView.setText(context.getResources().getString(R.string.setting_my_account_no_binding));
      }
    }
    return row;
  }
  
  /**
   * Counts bound entries across the whole map and returns true only when the count is exactly one;
   * a null map, zero entries or two or more give false.
   */
  public final boolean hasSingleBinding() {
    int boundCount = 0;
    if (bindings != null) {
      for (Iterator iterator = bindings.entrySet().iterator(); iterator.hasNext();) {
        java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
        if (((UserBindInfo)entry.getValue()).isBind())
          boundCount++;
      }
    }
    if (boundCount == 1)
      return true;
    else
      return false;
  }

  /**
   * Indexed by list position and kept in step with ACCOUNT_LABELS; reordering one array without
   * the other mislabels rows.
   */
  private static final String ACCOUNT_KEYS[] = {
      "mobile", "qq", "sina", "u51"
  };
  private static final int ACCOUNT_LABELS[] = {
      R.string.setting_my_account_mobile, R.string.setting_my_account_qq, R.string.setting_my_account_weibo, R.string.setting_my_account_u51
  };
  private LayoutInflater inflater;
  private Context context;
  private Map<String, UserBindInfo> bindings;
}
