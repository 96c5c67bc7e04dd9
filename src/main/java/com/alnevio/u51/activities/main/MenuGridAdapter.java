/*
 * Supplies the main menu grid: a fixed list of eleven entries, each with a title, icon and type
 * code, shown in square cells one third of the screen wide. The count is padded up to a multiple
 * of three so the last row is completed with blank cells, and three entry types show a "new"
 * marker driven by preferences.
 */
package com.alnevio.u51.activities.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.prefs.NewFuncPrefs;

import java.util.ArrayList;
import java.util.List;

public final class MenuGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<MenuGridItem> items;
    /**
     * Read once at construction; every cell is a third of this width.
     */
    private int screenWidth;

    public MenuGridAdapter(Activity activity) {
        super();
        this.activity = activity;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        items = new ArrayList<MenuGridItem>();
        // The order here is the grid order; the third argument is the type code that getView
        // checks for the "new" marker.
        items.add(new MenuGridItem("51办卡", R.drawable.icon_menu_banka, 4));
        items.add(new MenuGridItem("51借款", R.drawable.icon_menu_loan, 5));
        items.add(new MenuGridItem("征信报告", R.drawable.icon_menu_zhengxin, 7));
        items.add(new MenuGridItem("买彩票", R.drawable.icon_service_bank_lottery, 12));
        items.add(new MenuGridItem("提额神器", R.drawable.icon_menu_improve_balance, 9));
        
        items.add(new MenuGridItem("财务体检", R.drawable.icon_menu_finance_check, 8));
        items.add(new MenuGridItem("话费账单", R.drawable.icon_menu_tel_bill, 3));
        items.add(new MenuGridItem("查违章", R.drawable.icon_menu_vehicle, 10));
        items.add(new MenuGridItem("付房租", R.drawable.icon_menu_rent, 11));
        items.add(new MenuGridItem("联系银行", R.drawable.icon_menu_bank_service, 1));
        items.add(new MenuGridItem("保险箱", R.drawable.icon_menu_safebox, 2));
    }

    @Override
    public final int getCount() {
        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        // Rounds up to the next multiple of three: eleven items give (1 + 11 / 3) * 3 = 12 cells,
        // so one blank cell ends the last row, while nine items stay nine and a null list gives 0.
        if (itemCount % 3 != 0) {
            itemCount = (1 + itemCount / 3) * 3;
        }
        return itemCount;
    }

    @Override
    public final Object getItem(int position) {
        // Positions past the real items, which are the padding cells, return null, and getView
        // renders null as an empty cell.
        if ((items == null) || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View curView = convertView;
        if (curView == null) {
            // Only a newly inflated view gets its size set; a recycled view already carries the
            // square layout it was given when inflated.
            curView = activity.getLayoutInflater().inflate(R.layout.grid_item_main_menu, null);
            View localLayout = curView.findViewById(R.id.RelativeLayout_Content);
            int itemWidth = screenWidth / 3;
            // Width and height are both screenWidth / 3, so a 1080-pixel screen gives 360 by 360
            // cells; integer division drops any remainder.
            android.widget.RelativeLayout.LayoutParams localLayoutParams = new android.widget.RelativeLayout.LayoutParams(itemWidth, itemWidth);
            // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centers the content inside the
            // cell.
            localLayoutParams.addRule(13);
            localLayout.setLayoutParams(localLayoutParams);
        }
        MenuGridItem item = (MenuGridItem) getItem(position);
        if (item != null) {
            ((TextView) (curView.findViewById(R.id.TextView_Menu_Name))).setText(item.title);
            ((ImageView) (curView.findViewById(R.id.ImageView_Menu_Icon))).setBackgroundResource(item.iconRes);
            // Only types 10, 8 and 12 can show the marker, each gated by its own preference; every
            // other type hides it, so a recycled view does not keep an old marker.
            if (item.type == 10) {
                curView.findViewById(R.id.TextView_Menu_New).setVisibility(NewFuncPrefs.isVehicleViolationEnabled(activity) ? View.VISIBLE : View.INVISIBLE);
            } else if (item.type == 8) {
                curView.findViewById(R.id.TextView_Menu_New).setVisibility(NewFuncPrefs.isFinanceCheckEnabled(activity) ? View.VISIBLE : View.INVISIBLE);
            } else if (item.type == 12) {
                curView.findViewById(R.id.TextView_Menu_New).setVisibility(NewFuncPrefs.isPangLicaiEnabled(activity) ? View.VISIBLE : View.INVISIBLE);
            } else {
                curView.findViewById(R.id.TextView_Menu_New).setVisibility(View.INVISIBLE);
            }
        } else {
            ((TextView) (curView.findViewById(R.id.TextView_Menu_Name))).setText("");
            ((ImageView) (curView.findViewById(R.id.ImageView_Menu_Icon))).setBackgroundResource(0);
            curView.findViewById(R.id.TextView_Menu_New).setVisibility(View.INVISIBLE);
        }
        return curView;
    }
}
