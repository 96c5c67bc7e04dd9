/*
 * Backs the chooser list that EmailAccountLoginTask shows when an email maps to several accounts,
 * and handles taps on it. A tap opens a dialog whose OK logs in that account through
 * DeleteConfirmListener. A long press offers Delete, which runs DeleteAccountTask and, on success,
 * calls removeAccount to drop the row. getView reads the activity's ssoHandler and authClient, so
 * both must be set before the list is shown.
 */
package com.alnevio.u51.activities.login;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 邮箱老用户的关联帐户列表，点击后登录选中的帐户，长按可删除
 */
final class OldAccountAdapter extends BaseAdapter implements
		OnItemClickListener, OnItemLongClickListener {
	/**
	 * 持有者Activity
	 */
	final EmailAccountLoginActivity activity;

	/**
	 * 帐户列表
	 */
	List accounts;

	/**
	 * fullDateFormat parses the getEmail value as a timestamp, and shortDateFormat rewrites it for
	 * display; both are used only from getView.
	 */
	private SimpleDateFormat fullDateFormat;
	private SimpleDateFormat shortDateFormat;

	public OldAccountAdapter(final EmailAccountLoginActivity activity,
			List accounts) {
		super();
		fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		shortDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		this.activity = activity;
		this.accounts = accounts;
	}

	/**
	 * 删除用户userid对应的帐户
	 */
	public final void removeAccount(final String userid) {
		// Removes only the first account whose userid matches. Breaking right after list.remove
		// keeps the iterator from advancing over a changed list, which for standard lists would
		// throw ConcurrentModificationException. A null userid throws NullPointerException.
		if (this.accounts != null) {
			final Iterator iter = this.accounts.iterator();
			while (iter.hasNext()) {
				final UserInfo account = (UserInfo) iter.next();
				if (userid.equals(account.getUserId())) {
					this.accounts.remove(account);
					break;
				}
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return this.accounts == null ? 0 : this.accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		// Callers must pass a position below getCount; a null list yields null.
		return this.accounts == null ? null : (UserInfo) this.accounts
				.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		// 判断是否列表项已经初始化
		final String logText = "----- getView-------" + position + "-------------";
		// A new row is inflated and tagged with a fresh holder; a recycled convertView already
		// carries its holder.
		if (convertView == null) {
			// 初始化
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.list_item_old_account, null);

			final ImageView imgAvatar = (ImageView) convertView
					.findViewById(R.id.ImageView_Relevant_Avatar);
			final TextView txtAccount = (TextView) convertView
					.findViewById(R.id.TextView_Relevant_Account);
			final TextView txtUserid = (TextView) convertView
					.findViewById(R.id.TextView_Relevant_Userid);
			final View layContent = convertView
					.findViewById(R.id.Layout_Content);
			final TextView txtLogTime = (TextView) convertView
					.findViewById(R.id.TextView_Relevant_LoginTime);
			final AccountViewHolder holder = new AccountViewHolder(this);
			holder.avatar = imgAvatar;
			holder.accountText = txtAccount;
			holder.useridText = txtUserid;
			holder.content = layContent;
			holder.timeText = txtLogTime;
			convertView.setTag(holder);
			final String holderText = "holder.imgAvatar=" + holder.avatar;
		}

		// 取得此View的tag，以避免反复创建对象
		final AccountViewHolder holder = (AccountViewHolder) convertView
				.getTag();

		// The position is written on every bind because a recycled view may have shown another
		// row.
		holder.content.setTag(position);

		// 解析帐户信息
		final UserInfo acc = (UserInfo) getItem(position);

		// 处理头像url
		String figureUrl = acc.getFigureUrl();
		// A blank URL, or one starting with "null", shows the default avatar and clears the tag.
		// Otherwise the tag is set to the value ssoHandler.a returns for the URL, and displayImage
		// is called on the view.
		if (StringFormatUtil.isBlank(figureUrl)
				|| figureUrl.startsWith("null")) {
			holder.avatar.setTag(null);
			holder.avatar.setImageResource(R.drawable.avater_default);
		} else {
			// 把url交给handler生成标记，再加载头像
			holder.avatar.setTag(this.activity.ssoHandler.a(figureUrl,
					this.activity.getApplicationContext()));
			this.activity.authClient.getImageLoader().displayImage(holder.avatar);
		}

		final String from = StringFormatUtil.nullToEmpty(acc.getFrom());
		// Example: "qq" uses the QQ label and "sina" the Weibo label; any other source, including
		// null turned into an empty string, uses the 51 label with a fallback name.
		if (from.equals("qq")) {
			holder.accountText.setText(this.activity.getString(
					R.string.account_from_qq, acc.getUserName()));
		} else if (from.equals("sina")) {
			holder.accountText.setText(this.activity.getString(
					R.string.account_from_weibo, acc.getUserName()));
		} else {
			String name = acc.getUserName();
			// For a "quick" or empty source, a blank name becomes the guest label first; the
			// masked address is tried only if the name is still blank.
			if ("quick".equals(from) || "".equals(from)) {
				if (StringFormatUtil.isBlank(name)) {
					name = this.activity.getString(R.string.guest);
				}
			}
			if (StringFormatUtil.isBlank(name)
					&& !StringFormatUtil.isBlank(acc.getAddress())) {
				name = StringFormatUtil.maskPhone(acc.getAddress());
			}
			holder.accountText.setText(this.activity.getString(
					R.string.account_from_51, name));
		}

		holder.useridText.setText(this.activity.getString(
				R.string.mail_51_account, acc.getUserId()));

		// 处理登录时间
		final String email = StringFormatUtil.nullToEmpty(acc.getEmail());

		try {
			// The text is parsed as yyyy-MM-dd HH:mm:ss and shown as yyyy/MM/dd HH:mm, without
			// seconds; text that does not parse, including an empty string, leaves the time blank.
			final Date loginTime = this.fullDateFormat.parse(email);
			final String timeStr = this.shortDateFormat.format(loginTime);
			holder.timeText.setText(timeStr);
		} catch (final Exception e) {
			e.printStackTrace();
			holder.timeText.setText("");
		}

		return convertView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage(R.string.sel_relevant_accout_login);
		builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this,
				position));
		builder.setNegativeButton(R.string.cancel, null);

		// 显示选择对话框
		builder.create().show();
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		final Builder builder = new AlertDialog.Builder(this.activity);
		builder.setItems(new String[] { this.activity.getString(R.string.delete) },
				new DeleteItemListener(this, position));
		builder.create().show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
