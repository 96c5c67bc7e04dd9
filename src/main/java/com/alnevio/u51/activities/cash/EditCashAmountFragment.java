/*
 * Shows a cash bill's amount for editing. A prefix label holds the currency symbol, plus a minus
 * sign for outgoing bills, and the text field holds the absolute value with two decimals. onCreate
 * takes the sheet id from the arguments or the saved state. onCreateView reads the bill from
 * ShoppingSheetDao and pops the fragment when there is no logged-in profile or no matching bill.
 * The close and submit listeners in the title bar are both given this fragment.
 */
package com.alnevio.u51.activities.cash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;

/**
 * 编辑现金账单金额界面
 */
public class EditCashAmountFragment extends BaseFragment {

    /** 根View */
    View rootView;

    /** 账单ID */
    int shoppingSheetId;

    /** 账单 */
    ShoppingSheetInfo bill;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The sheet id comes from the fragment arguments, else from the saved state, and stays 0 when neither has it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shoppingSheetId = bundle.getInt("shopping_sheet_id");
        }
        if (shoppingSheetId == 0 && savedInstanceState != null) {
            // 从保存的状态中恢复
            shoppingSheetId = savedInstanceState.getInt("shopping_sheet_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cash_amount, null);
        
        /** 登陆账户 */
        UserInfo loginUser = AppDataHolder.getInstance().getProfile();
        if (loginUser != null) {
            // The bill is looked up only when a profile exists, so a logged-out state also ends in
            // the pop below.
            bill = ShoppingSheetDao.getById(getActivity(), shoppingSheetId);
        }
        
        // Returning right after popFragment skips the title bar and field setup, which all need a
        // loaded bill.
        if (bill == null) {
            popFragment();
            return rootView;
        }

        //顶部标题
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Amount);
        titleLayout.setTitle(R.string.amount);
        titleLayout.setLeftIcon(R.drawable.icon_cancel);
        titleLayout.getLeftContainer().setOnClickListener(new CashAmountCloseListener(this));
        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getRightContainer().setOnClickListener(new CashAmountSubmitListener(this));
        
        // 金额输入框
        EditText amountView = (EditText) rootView.findViewById(R.id.EditText_Amount);
        TextView amountPrefixView = (TextView) rootView.findViewById(R.id.TextView_Amount_Prefix);
        
        if (bill != null) {
            // The pattern has no grouping separator and always shows two decimals, with at least
            // one integer digit. For example, 1234.5 shows as 1234.50 and 0 shows as 0.00, so the
            // field holds plain editable digits.
            DecimalFormat formatter = new DecimalFormat("###########0.00");
            StringBuffer buffer = new StringBuffer();
            buffer.append(Currency.getSymbol(1));
            // The sign lives only in the prefix label. Math.abs drops any stored sign, so an
            // outgoing bill stored as -20 or as 20 shows the symbol and "-" in the prefix and
            // 20.00 in the field.
            if (bill.getIoType() == BillDirection.OUT.getCode()) {
                buffer.append("-");
            }
            amountPrefixView.setText(buffer);
            amountView.setText(formatter.format(Math.abs(bill.getAmountMoney())));
        }
        
        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Written under the same key that onCreate reads back when the arguments give 0.
        outState.putInt("shopping_sheet_id", shoppingSheetId);
    }
}
