/*
 * Narrows the email suffix list to those containing the text typed after the '@' and gives the
 * result to the adapter. As with any Filter, performFiltering runs on a worker thread and only
 * builds a String array, while publishResults runs back on the UI thread. publishResults replaces
 * the adapter's suggestions, refreshes the list, and shows the popup when anything matched or
 * dismisses it when nothing did.
 */
package com.alnevio.u51.widget;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EmailSuggestFilter extends Filter {
    final EmailSuggestAdapter adapter;

    EmailSuggestFilter(EmailSuggestAdapter emailSuggestAdapter) {
        this.adapter = emailSuggestAdapter;
    }

    @Override // android.widget.Filter
    protected final Filter.FilterResults performFiltering(CharSequence s) {
        // The typed text is matched literally as a substring of each suffix
        Pattern p = Pattern.compile(".*" + Pattern.quote(s.toString()) + ".*");
        List<String> list = new ArrayList<>();
        // Example: typing "co" keeps every suffix containing "co" anywhere in it, keeping the list
        // order.
        for (String suffix : EmailEditText.EMAIL_SUFFIXES) {
            Matcher m = p.matcher(suffix);
            if (m != null && m.matches()) {
                list.add(suffix);
            }
        }
        // The matches are copied into a String[] because publishResults casts results.values to
        // that type.
        Object[] array = list.toArray();
        String[] strings = new String[array.length];
        System.arraycopy(array, 0, strings, 0, array.length);
        Filter.FilterResults filterResults = new Filter.FilterResults();
        filterResults.values = strings;
        filterResults.count = strings.length;
        return filterResults;
    }

    @Override // android.widget.Filter
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        this.adapter.suggestions = (String[]) results.values;
        this.adapter.notifyDataSetChanged();
        // Failures while showing or dismissing the popup are printed and not rethrown, so the list
        // update above still stands.
        try {
            if (results.count > 0) {
                if (!this.adapter.owner.popupWindow.isShowing()) {
                    this.adapter.owner.popupWindow.show();
                }
            } else if (this.adapter.owner.popupWindow.isShowing()) {
                this.adapter.owner.popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
