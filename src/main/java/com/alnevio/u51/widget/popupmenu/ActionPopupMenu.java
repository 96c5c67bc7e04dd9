package com.alnevio.u51.widget.popupmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of text entries that drops down from a title-bar button. Choosing an entry closes the menu
 * and hands its index to the PopupMenuListener.
 */
public class ActionPopupMenu implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List<String> titles = new ArrayList<String>();
    private PopupMenuListener listener;
    private PopupWindow window;

    public ActionPopupMenu(Context context) {
        this.context = context;
    }

    public void addItem(PopupMenuItem item) {
        titles.add(item.getTitle());
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(PopupMenuListener listener) {
        setListener(listener);
    }

    public void show(View anchor) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        list.setBackgroundColor(0xff333333);
        int width = (int) (160 * context.getResources().getDisplayMetrics().density);
        window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xff333333));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        window.dismiss();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
