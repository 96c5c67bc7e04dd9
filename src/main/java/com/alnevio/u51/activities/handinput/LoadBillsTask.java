/*
 * Loads the unpaid bills for billName from BillAlertDao and draws one row per bill into the editor
 * fragment's container. Each row holds its ProductItem in its own tag and in its edit button's
 * tag. BillEditClickListener then opens that bill for editing, and BillLongClickListener asks for
 * its deletion. The container comes from a ViewStub inflated on the first non-empty load and is
 * kept in fragment.handInputLayout.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.List;

/**
 * 取得本地手动输入账单并显示
 */
final class LoadBillsTask extends BackgroundTask {
    private Context context;
    private String billName;

    final HandInputBillFragment fragment;

    public LoadBillsTask(HandInputBillFragment fragment, Context context, String billName) {
        this.fragment = fragment;
        this.context = context;
        this.billName = billName;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List result = null;
        if (context == null) {
            // Without a context no query is made.
            return null;
        } else {
            result = BillAlertDao.findUnpaidAlerts(context, billName);
        }
        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        List<ProductItem> bills = (List<ProductItem>) result;
        super.onPostExecute(bills);

        // 显示结果
        if (fragment.getActivity() != null) {
            // A null or empty result, as the DAO gives once no unpaid bill is left, does not
            // inflate the stub, but clears rows from an earlier load.
            if (bills != null && bills.size() > 0) {
                // A ViewStub can be inflated only once, so later loads reuse the stored container
                // instead of looking the stub up again.
                if (fragment.handInputLayout == null) {
                    ViewStub mailViewStub = (ViewStub) fragment.rootView
                            .findViewById(R.id.ViewStub_HandInput_Bill_List);
                    View mailView = mailViewStub.inflate();
                    fragment.handInputLayout = (LinearLayout) mailView
                            .findViewById(R.id.LinearLayout_HandInput_Bill_Container);
                }
                // Clears rows from a previous load so that no bill is listed twice.
                fragment.handInputLayout.removeAllViews();
                LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                // Every row gets full width and this fixed pixel height.
                int height = fragment.getResources().getDimensionPixelSize(R.dimen.Imported_Mail_Max_Height);
                
                for (ProductItem bill : bills) {
                    // Rows are inflated without a parent; the LayoutParams passed to addView set
                    // their size.
                    View subitem = inflater.inflate(R.layout.list_item_hand_input_bill, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    fragment.handInputLayout.addView(subitem, layoutParams);

                    TextView nameText = (TextView) subitem.findViewById(R.id.TextView_HandInput_Bill_Name);
                    TextView remarkText = (TextView) subitem.findViewById(R.id.TextView_HandInput_Bill_Remark);
                    nameText.setText(bill.getSubtitle());

                    // Non-blank image text appears in parentheses; otherwise the remark is set
                    // empty.
                    if (!StringFormatUtil.isBlank(bill.getImage())) {
                        remarkText.setText(String.format("(%s)", bill.getImage()));
                    } else {
                        remarkText.setText("");
                    }
                    View editButton = subitem.findViewById(R.id.Button_HandInput_Edit);
                    editButton.setTag(bill);
                    // The listener gets this task and uses its fragment field to open the editor.
                    editButton.setOnClickListener(new BillEditClickListener(this));

                    subitem.setTag(bill);
                    subitem.setOnLongClickListener(new BillLongClickListener(this));
                }
            } else if (fragment.handInputLayout != null) {
                fragment.handInputLayout.removeAllViews();
            }
        }
    }
}
