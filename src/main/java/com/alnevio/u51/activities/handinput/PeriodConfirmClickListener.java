/*
 * Sends the chosen repeat period to the target fragment and pops the period screen. A selected
 * preset row is used when there is one. With no selection (index -1, as set by
 * PeriodClearClickListener) the number typed in cycleEdit is used instead. A count that is a
 * multiple of 12 is sent divided by 12 with type 1; any other count is sent as it is with type 0,
 * together with total_period.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alnevio.u51.util.StringFormatUtil;

final class PeriodConfirmClickListener implements View.OnClickListener {
    final InputBillPeriodFragment fragment;
    
    PeriodConfirmClickListener(InputBillPeriodFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // total_period starts at 9999. Only preset index 0 lowers it, to 1; typed values always
        // send 9999.
        int totalCount = 9999;
        
        if (this.fragment.cycleAdapter != null) {
            int selectedIndex = this.fragment.cycleAdapter.getSelectedIndex();
            if (selectedIndex == -1) {
                String current = this.fragment.cycleEdit.getText().toString();
                // Blank text, text that is not an int (such as "abc" or a number too large for
                // int), and values of 0 or less send nothing and leave the screen open.
                if (!StringFormatUtil.isBlank(current)) {
                    int value = -1;
                    try {
                        value = Integer.valueOf(current);
                        if (value > 0) {
                            Fragment targetFragment = this.fragment.getTargetFragment();
                            // With no target fragment nothing is sent and the screen stays open.
                            if (targetFragment == null) {
                            } else {
                                Intent intent = new Intent();
                                // For example, 24 is sent as period 2 with type 1, and 5 is sent
                                // as period 5 with type 0.
                                if (value % 12 == 0) {
                                    intent.putExtra("period", value / 12);
                                    intent.putExtra("type", 1); 
                                    intent.putExtra("total_period", totalCount);
                                } else {
                                    intent.putExtra("period", value);
                                    intent.putExtra("type", 0); 
                                    intent.putExtra("total_period", totalCount);
                                }
                                
                                // Result code 0 is used. The screen is popped only after the
                                // target has received the result.
                                targetFragment.onActivityResult(this.fragment.getTargetRequestCode(), 0, intent);
                                this.fragment.popFragment();
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Preset indexes 0 to 8 map to 1, 1, 2, 3, 4, 5, 6, 12 and 24. So index 7 is sent
                // as period 1 with type 1, and index 8 as period 2 with type 1. Any other index
                // leaves -1, and nothing is sent.
                int periodNum = -1;
                if (selectedIndex == 0) {
                    periodNum = 1;
                    totalCount = 1;
                } else if (selectedIndex == 1) {
                    periodNum = 1;
                } else if (selectedIndex == 2) {
                    periodNum = 2;
                } else if (selectedIndex == 3) {
                    periodNum = 3;
                } else if (selectedIndex == 4) {
                    periodNum = 4;
                } else if (selectedIndex == 5) {
                    periodNum = 5;
                } else if (selectedIndex == 6) {
                    periodNum = 6;
                } else if (selectedIndex == 7) {
                    periodNum = 12;
                } else if (selectedIndex == 8) {
                    periodNum = 24;
                }
                
                if (periodNum > 0) {
                    Fragment targetFragment = this.fragment.getTargetFragment();
                    if (targetFragment == null) {
                    } else {
                        Intent intent = new Intent();
                        if (periodNum % 12 == 0) {
                            intent.putExtra("period", periodNum / 12);
                            intent.putExtra("type", 1); 
                        } else {
                            intent.putExtra("period", periodNum);
                            intent.putExtra("type", 0); 
                        }
                        intent.putExtra("total_period", totalCount);
                        targetFragment.onActivityResult(this.fragment.getTargetRequestCode(), 0, intent);
                        this.fragment.popFragment();
                    }
                }
            }
        }
    }
}
