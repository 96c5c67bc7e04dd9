/*
 * Supplies the rows of an email suggestion list, each row being the text before the '@' joined to
 * one domain suffix. updateSuggestions splits the current text at its last '@'. A trailing '@'
 * lists every suffix and opens the popup; otherwise the part after the '@' goes to
 * EmailSuggestFilter, whose publishResults later writes the matching suffixes back into
 * suggestions. The owner field's popupWindow is opened and closed both here and from the filter.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;

final class EmailSuggestAdapter extends BaseAdapter {
    /**
     * Suffixes currently listed; null until the first update, which getCount reports as zero rows.
     */
    String[] suggestions;
    final EmailEditText owner;
    private LayoutInflater inflater;
    private EmailSuggestFilter filter;
    private String userName;

    public EmailSuggestAdapter(EmailEditText emailEditText, Context context) {
        super();
        this.owner = emailEditText;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.filter = new EmailSuggestFilter(this);
    }

    /**
     * Expects text to contain '@'; with none, lastIndexOf returns -1 and substring(0, -1) throws.
     * Example: "tom@" keeps userName "tom" and lists all suffixes, while "tom@ab" keeps "tom" and
     * filters on "ab".
     */
    public final void updateSuggestions(String text) {
        if (text.endsWith("@")) {
            this.userName = text.substring(0, text.length() - 1);
            this.suggestions = EmailEditText.EMAIL_SUFFIXES;
            notifyDataSetChanged();
            if (!this.owner.popupWindow.isShowing()) {
                this.owner.popupWindow.show();
                return;
            }
            return;
        }
        int lastIndexOf = text.lastIndexOf("@");
        this.userName = text.substring(0, lastIndexOf);
        String mailSuffix = text.substring(lastIndexOf + 1);
        if (mailSuffix == null || mailSuffix.length() <= 0) {
            if (this.owner.popupWindow.isShowing()) {
                this.owner.popupWindow.dismiss();
            }
        } else {
            this.filter.filter(mailSuffix);
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.suggestions == null ? 0 : this.suggestions.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Joins the saved user name, '@' and the suffix at position, which must lie within
        // suggestions.
        StringBuilder append = new StringBuilder().append(this.userName).append("@").append(this.suggestions[position]);
        return append.toString();
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text is replaced below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_auto_complete, (ViewGroup) null);
        }
        ((TextView) convertView.findViewById(R.id.TextView_Pop_Menu_Content)).setText((String) getItem(position));
        return convertView;
    }
}
