/*
 * Shows one cash bill's transaction address in an editable text field under a title bar with
 * cancel and done buttons. onCreate settles the sheet id first, then onCreateView uses it to read
 * the bill through ShoppingSheetDao. onSaveInstanceState writes the id back under the same key, so
 * a recreated fragment can load the same bill again. When no profile is logged in, or no bill
 * matches the id, the fragment pops itself instead of building the editor. Both title bar
 * listeners are given this fragment.
 */
package com.alnevio.u51.activities.cash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.widget.TitleLayout;

/**
 * "编辑交易地址"界面
 */
public class EditCashAddressFragment extends BaseFragment {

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
        // The saved state is read only when the arguments gave 0, so an id passed in the arguments
        // wins over a restored one.
        if (shoppingSheetId == 0 && savedInstanceState != null) {
            // 从保存的状态恢复账单ID
            shoppingSheetId = savedInstanceState.getInt("shopping_sheet_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params from the container are not
        // applied to the root view.
        rootView = inflater.inflate(R.layout.fragment_remark, null);
        
        /** 登陆账户 */
        UserInfo loginUser = AppDataHolder.getInstance().getProfile();
        if (loginUser != null) {
            // Without a logged-in profile the lookup is skipped and bill stays null, which leads
            // to the pop just below.
            bill = ShoppingSheetDao.getById(getActivity(), shoppingSheetId);
        }
        
        // After popping, the view is returned as inflated and left empty, so none of the title bar
        // or text field setup runs for a missing bill.
        if (bill == null) {
            popFragment();
            return rootView;
        }

        //顶部标题
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Remark);
        titleLayout.setTitle(R.string.address);
        titleLayout.setLeftIcon(R.drawable.icon_cancel);
        titleLayout.getLeftContainer().setOnClickListener(new AddressEditClickListener(this));
        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getRightContainer().setOnClickListener(new AddressDoneClickListener(this));
        
        // 地址输入框
        EditText mContentView = (EditText) rootView.findViewById(R.id.EditText_Remark);
        if (bill != null) {
            mContentView.setText(bill.getTransAddr());
        }
        
        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putInt("shopping_sheet_id", shoppingSheetId);
    }
}
