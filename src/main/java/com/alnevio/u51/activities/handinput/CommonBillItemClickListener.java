/*
 * Handles a tap in the common bill name list. A header row at position 0 opens AddCreditFragment.
 * Any other row selects a name in commonNameAdapter and picks a default period for it. When
 * isAddBill is 1 the choice opens a new HandInputBillFragment; otherwise it goes back to the
 * target fragment through onActivityResult and this screen is popped.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.handinput.credit.AddCreditFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;

/**
 * 常用账单单元点击事件
 */
final class CommonBillItemClickListener implements AdapterView.OnItemClickListener {
    final InputBillNameFragment fragment;

    CommonBillItemClickListener(InputBillNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap is logged first, whichever branch follows.
        LogManager.getInstance().logEvent(this.fragment.accountId, AppDataHolder.getInstance().getKeyword(),
                "P021", "A0078");

        ListView balanceList = (ListView) this.fragment.rootView.findViewById(R.id.ListView_HandInput_Common);
        int headerCount = balanceList.getHeaderViewsCount();

        // Only position 0 is treated as the header. With no headers, position 0 is the first name.
        if (headerCount > 0 && position == 0) {
            // 添加信用卡
            if (this.fragment.commonNameAdapter != null) {
                // Clears any checked name, so none is left selected after switching to the card
                // screen.
                this.fragment.commonNameAdapter.setSelectedIndex(-1);
            }
            
            AddCreditFragment addFragment = new AddCreditFragment();
            this.fragment.addFragment(addFragment, "P030", "P030");
        } else {
            // Turns the list position into an index in the name array: with one header, position 3
            // becomes index 2. A header after the first would give a negative index, for which
            // getSelectedName returns null, so nothing more happens.
            position -= headerCount;

            if (this.fragment.commonNameAdapter != null) {
                this.fragment.commonNameAdapter.setSelectedIndex(position);
                String commonName = this.fragment.commonNameAdapter.getSelectedName();
                // Default period by name index: 1 gives 3, 3 and 4 give 12, 5 and 7 give 2, and
                // every other index, including any past 8, keeps 1.
                int periodNum = 1;
                if (position == 0) {
                    periodNum = 1;
                } else if (position == 1) {
                    periodNum = 3;
                } else if (position == 2) {
                    periodNum = 1;
                } else if (position == 3) {
                    periodNum = 12;
                } else if (position == 4) {
                    periodNum = 12;
                } else if (position == 5) {
                    periodNum = 2;
                } else if (position == 6) {
                    periodNum = 1;
                } else if (position == 7) {
                    periodNum = 2;
                } else if (position == 8) {
                    periodNum = 1;
                }

                if (commonName != null) {
                    // In add mode the chosen name and period become the arguments of a new bill
                    // editor.
                    if (this.fragment.isAddBill == 1) {
                        HandInputBillFragment updFragment = new HandInputBillFragment();
                        Bundle args = new Bundle();
                        args.putString("name", commonName);
                        args.putInt("default_period", periodNum);
                        updFragment.setArguments(args);
                        this.fragment.addFragment(updFragment, "P022", "P022");
                    } else {
                        // 跳转到原始界面
                        Fragment targetFragment = this.fragment.getTargetFragment();
                        // With no target fragment nothing is sent and the screen stays open.
                        if (targetFragment == null) {
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("name", commonName);
                            intent.putExtra("default_period", periodNum);
                            // Result code 0 is sent with name and default_period extras. The
                            // screen is popped only after the target has received them.
                            targetFragment.onActivityResult(this.fragment.getTargetRequestCode(), 0, intent);
                            this.fragment.popFragment();
                        }
                    }
                }
            }
        }
    }
}
