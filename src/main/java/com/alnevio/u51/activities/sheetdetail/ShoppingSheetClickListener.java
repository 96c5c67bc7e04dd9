/*
 * Routes clicks on the rows of the sheet detail screen to the matching action, chosen by view id
 * and only while the fragment has a loaded sheet. Category, tag and remark edits push a child
 * fragment that receives the sheet id and reports back to the detail fragment through a target
 * request code. The reimbursement row derives a new groupCode from the sheet's attr and saves it
 * with SaveShoppingSheetTask. The error report and related-trade rows push fragments filled from
 * the sheet.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.activities.category.ModifyCategoryFragment;
import com.alnevio.u51.activities.event.EditTagFragment;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;

/**
 * 详情页面的点击事件监听器
 */
final class ShoppingSheetClickListener implements View.OnClickListener {

    final EditShoppingSheetFragment fragment;

    ShoppingSheetClickListener(EditShoppingSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // With no sheet loaded every click is ignored, which lets the branches below read
        // fragment.sheet without further null checks.
        if (fragment.sheet != null) {
            // 商户选项
            if (v.getId() == R.id.RelativeLayout_Edit_ShopName) {
                // 商户选项不做处理
            }

            // 分类选项
            else if (v.getId() == R.id.RelativeLayout_Edit_Category) {
                EventTracker.trackEvent(fragment.getActivity(), "edit_category");
                final ModifyCategoryFragment fragment2 = new ModifyCategoryFragment();
                // 将账单id传进编辑分类fragment
                final Bundle bundle = new Bundle();
                bundle.putInt("shopping_sheet_id", fragment.sheetId);
                fragment2.setArguments(bundle);
                // Request codes 102, 101 and 100 let the detail fragment tell which child returned
                // a result, so each branch keeps its own code.
                fragment2.setTargetFragment(fragment, 102);
                fragment.addFragment(fragment2, "category_list", "category_list");
            }

            // 编辑标签
            else if (v.getId() == R.id.RelativeLayout_Edit_Event) {
                EventTracker.trackEvent(fragment.getActivity(), "edit_event");
                final EditTagFragment fragment2 = new EditTagFragment();

                // 将账单id传进编辑标签fragment
                final Bundle bundle = new Bundle();
                bundle.putInt("shopping_sheet_id", fragment.sheetId);
                fragment2.setArguments(bundle);
                fragment2.setTargetFragment(fragment, 101);
                fragment.addFragment(fragment2, "edit_event", "edit_event");
            }

            // 备注选项
            else if (v.getId() == R.id.RelativeLayout_Edit_Remark) {
                EventTracker.trackEvent(fragment.getActivity(), "edit_remark");
                final EditRemarkFragment fragment2 = new EditRemarkFragment();
                fragment2.setTargetFragment(fragment, 100);

                // 将账单id传进备注fragment
                final Bundle bundle = new Bundle();
                bundle.putSerializable("shopping_sheet_id", fragment.sheetId);
                fragment2.setArguments(bundle);
                fragment.addFragment(fragment2, "edit_remark", "edit_remark");
            }

            // 报销标记
            else if (v.getId() == R.id.RelativeLayout_Check_Place) {
                EventTracker.trackEvent(fragment.getActivity(), "edit_baoxiao");

                // Without a current user nothing is sent, and the switch stays as it was.
                final UserInfo userInfo = EditShoppingSheetFragment.getCurrentUser();
                if (userInfo != null && fragment.sheet != null) {
                    String userId = userInfo.getUserId();
                    String token = userInfo.getToken();
                    int notOut  =  fragment.sheet.getNotOut();
                    long lineId  = fragment.sheet.getLineId();
                    int outType =  fragment.sheet.getOutType();
                    // Concatenating with an empty string turns whatever getCostId returns into its
                    // string form.
                    String costId = fragment.sheet.getCostId() + "";
                    // A zero category id falls back to getTCategoryId, the same choice the list
                    // adapter makes when it looks up category info.
                    int categoryId = (fragment.sheet.getCategoryId() != 0) ? fragment.sheet
                            .getCategoryId() : fragment.sheet.getTCategoryId();
                    String remark = fragment.sheet.getTag();
                    String note = fragment.sheet.getNote();
                    String attr = fragment.sheet.getAttr();
                    // Toggles the reimbursement mark in attr. The first A becomes B, so "xAyz"
                    // becomes "xByz". With no A and at least 13 characters, the first character
                    // becomes A, so "B123456789012" becomes "A123456789012". A null or shorter
                    // attr gets the fixed default code.
                    String groupCode = null;
                    if (attr != null && attr.contains("A")) { // 已有报销标识
                        groupCode = attr.replaceFirst("A", "B"); // 把A替换成B
                    } else if (attr != null && attr.length() >= 13) { // 没有报销标识，但attr长度合法
                        groupCode = "A" + attr.substring(1); // 首位替换为A
                    } else {
                        groupCode = "ADFHJLNPRTVXZ"; // 固定填写默认的报销类型
                    }
                    // Arguments bind by position. userId, token and notOut fill the task's
                    // accountId, accountName and typeId parameters, and remark, which holds the
                    // sheet's tag, fills tagId.
                    final SaveShoppingSheetTask subtask = new SaveShoppingSheetTask(fragment, userId, token, notOut, lineId,
                            outType, costId, categoryId, remark, note, groupCode);
                    // The outcome is handled in SaveShoppingSheetTask.onPostExecute, which updates
                    // the switch and the cached sheet.
                    subtask.execute(new String[0]);
                }
            }

            // 错误反馈
            else if (v.getId() == R.id.TextView_error_report) {
                EventTracker.trackEvent(fragment.getActivity(), "edit_baocuo");
                final ErrorReportFragment fragment2 = new ErrorReportFragment();

                // 将账单信息传进报错fragment
                final Bundle bundle = new Bundle();
                bundle.putLong("bill_id", fragment.sheet.getBillId());
                bundle.putString("cost_id", fragment.sheet.getCostId() + "");
                bundle.putInt("bank_id", fragment.sheet.getBankId());
                bundle.putLong("line_id", fragment.sheet.getLineId());
                // The summary is read from the texts the detail views show at click time, not from
                // the sheet's raw fields.
                String shoppingSheetInfo = "(该交易金额为"
                        + fragment.amountView.getText().toString()
                        + "账户为"
                        + fragment.bankNameView.getText().toString()
                        + "交易时间为"
                        + fragment.timeView.getText().toString()
                        + "分类为"
                        + fragment.categoryView.getText().toString()
                        + "事件为"
                        + fragment.eventView.getText().toString()
                        + "备注为"
                        + fragment.remarkView.getText().toString()
                        + ")";
                bundle.putString("shoppingsheetinfo", shoppingSheetInfo);
                // Bank id 58 is checked first and gives 4 whatever the out type. Otherwise the
                // Alipay, debit and credit out types give 3, 1 and 2, and any other value stays 0.
                int typeId = 0; // 0,判断不清时则置为0
                if (fragment.sheet.getBankId() == 58) {
                    typeId = 4;
                } else
                if (fragment.sheet.getOutType() == AccountType.ALIPAY.getId()) {
                    typeId = 3;
                } else if (fragment.sheet.getOutType() == AccountType.DEBIT.getId()) {
                    typeId = 1;
                } else if (fragment.sheet.getOutType() == AccountType.CREDIT.getId()) {
                    typeId = 2;
                }
                bundle.putInt("type_id", typeId);
                fragment2.setArguments(bundle);
                fragment2.setTargetFragment(fragment, 0);
                fragment.addFragment(fragment2, "error_report", "error_report");
            }

            // 关联交易
            else if (v.getId() == R.id.RelativeLayout_Edit_RelevantTrade) {
                // A blank group code leaves no related trades to show, so the click does nothing.
                if (!StringFormatUtil.isBlank(fragment.sheet.getGroupCode())) {
                    RelevantTradeFragment fragment2 = new RelevantTradeFragment();
                    Bundle extras = new Bundle();
                    extras.putString("group_code", fragment.sheet.getGroupCode());
                    fragment2.setArguments(extras);
                    fragment.addFragment(fragment2, "relevant_trage", "relevant_trage");
                }
            }
        }
    }

}
