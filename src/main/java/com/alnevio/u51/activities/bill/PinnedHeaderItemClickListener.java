/*
 * Opens an edit screen for a transaction tapped in CategoryFlowFragment's pinned-header list. A
 * complexFlag of 3 goes to EditCashSheetFragment and every other value to
 * EditShoppingSheetFragment, each receiving the sheet id as an argument.
 */
package com.alnevio.u51.activities.bill;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alnevio.u51.activities.cash.EditCashSheetFragment;
import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.activities.sheetdetail.EditShoppingSheetFragment;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

/**
 * 内部分类卡片事件
 *
 */
final class PinnedHeaderItemClickListener extends com.hjy.pinnedheaderlistview.widget.j {

    final CategoryFlowFragment fragment;

    PinnedHeaderItemClickListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击section事件
     *
     * @param section section位置
     */
    @Override
    public void a(int section) {
        "onSectionHeaderClick:".concat(String.valueOf(section));
    }

    /**
     * 点击item事件
     *
     * @param section section位置
     * @param item    在列表中的位置
     */
    @Override
    public void a(AdapterView adapterView, int section, int item) {
        // 获取数据
        ShoppingSheetAdapter adapter = (ShoppingSheetAdapter) ((HeaderViewListAdapter) adapterView
                .getAdapter()).getWrappedAdapter();
        // The list's adapter must be a HeaderViewListAdapter wrapping a ShoppingSheetAdapter, or
        // the casts above throw. The row is then looked up by section and by position inside it.
        if (adapter != null) {
            ShoppingSheetInfo sheetInfo = (ShoppingSheetInfo) adapter.getChild(section, item);
            if (sheetInfo != null) {
                // Only a value of exactly 3 takes the else branch; any other value, including 0,
                // opens the general editor.
                if (sheetInfo.getComplexFlag() != 3) {// 普通流水条目
                    Bundle bundle = new Bundle();
                    // Both branches use the same "shopping_sheet_id" key; only the fragment class
                    // and the tag and name given to addFragment differ.
                    bundle.putInt("shopping_sheet_id", sheetInfo.getId());
                    // 跳转到编辑页面
                    EditShoppingSheetFragment fragment = new EditShoppingSheetFragment();
                    // The local fragment shadows the field, so the host is reached through
                    // this.fragment on the next line.
                    fragment.setArguments(bundle);
                    this.fragment.addFragment(fragment, "edit_shopping_sheet", "edit_shopping_sheet");
                } else {// 现金
                    Bundle bundle = new Bundle();
                    bundle.putInt("shopping_sheet_id", sheetInfo.getId());
                    // 跳转到编辑页面
                    EditCashSheetFragment fragment = new EditCashSheetFragment();
                    fragment.setArguments(bundle);
                    this.fragment.addFragment(fragment, "edit_cash_shopping_sheet",
                            "edit_cash_shopping_sheet");
                }
            }
        }
    }
}
