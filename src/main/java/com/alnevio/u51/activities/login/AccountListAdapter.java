/*
 * Adapts a list of bound accounts to list rows, each showing the account name and a line built
 * from its phone number. A null list behaves like an empty one.
 */
package com.alnevio.u51.activities.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserAuthInfo;

import java.util.List;

final class AccountListAdapter extends BaseAdapter {
   final RetrivePwdByEmailActivity activity;
   /**
    * Holds the list exactly as passed in; getCount and getItem treat null as empty.
    */
   private List accounts;

   public AccountListAdapter(RetrivePwdByEmailActivity activity,
         List list) {
      super();
      this.activity = activity;
      accounts = list;
   }

   @Override
   public final int getCount() {
      return accounts != null ? accounts.size() : 0;
   }

   @Override
   public final Object getItem(int i) {
      // A position at or past the list size yields null instead of throwing, so callers must
      // handle a null item.
      return accounts != null && i < accounts.size() ? accounts.get(i) : null;
   }

   @Override
   public final long getItemId(int i) {
      return 0;
   }

   @Override
   public final View getView(int pos, View convertView, ViewGroup parent) {
      // A row is inflated only when no recycled view is offered; a reused row keeps its views and
      // only gets new text below.
      if (convertView == null) {
         convertView = activity.getLayoutInflater().inflate(
               R.layout.list_item_u51_account_list, null);
      }
      TextView tvName = (TextView) convertView
            .findViewById(R.id.TextView_Account_Name);
      TextView tvTime = (TextView) convertView
            .findViewById(R.id.TextView_Account_Time);
      View ivIcon = convertView.findViewById(R.id.ImageView_Account_Icon);

      UserAuthInfo item = (UserAuthInfo) getItem(pos);
      if (item != null) {
         tvName.setText(item.getAccountName());
         tvTime.setText(activity.getString(R.string.latest_user_time, item.getPhone()));
      }
      return convertView;
   }
}
