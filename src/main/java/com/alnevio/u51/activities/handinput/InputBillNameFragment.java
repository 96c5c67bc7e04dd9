/*
 * Lets the user pick a bill name from a common-name list or type a custom one. The arguments
 * is_add_bill and title_exist control the title and the flow, and both are saved across
 * recreation; an optional "name" pre-fills the input. When is_add_bill is 1, a credit-card header
 * row is added and a confirmed custom name opens HandInputBillFragment. Otherwise the name goes
 * back to the target fragment's onActivityResult and this fragment is popped. Taps on list rows go
 * to CommonBillItemClickListener.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 输入账单名称
 */
public class InputBillNameFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    BillNameAdapter commonNameAdapter;
    // 是否需要标题
    private boolean titleExist;
    // 账号ID
    String accountId;
    // 是否添加账单
    int isAddBill = 0;
    private EditText nameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isAddBill = args.getInt("is_add_bill");
            titleExist = args.getBoolean("title_exist", false);
        }

        // Saved state overrides the arguments, so the flags survive recreation even if the
        // arguments were missing.
        if (savedInstanceState != null) {
            isAddBill = savedInstanceState.getInt("is_add_bill");
            titleExist = savedInstanceState.getBoolean("title_exist", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_input_bill_name, null);
        // The user id is kept only for the event logged when the custom name is confirmed.
        accountId = AppDataHolder.getInstance().getProfile().getUserId();
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input);
        // title_exist takes priority; otherwise add-bill mode hides the title, and the plain case
        // shows the bill-name title.
        if (titleExist) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setTitle(R.string.add_account_input);
        } else if (isAddBill == 1) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setTitle(R.string.input_bill_name_title);
        }
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new InputNameCloseClickListener(this));

        nameEdit = (EditText) rootView.findViewById(R.id.EditText_HandInput_CustomName);
        Bundle args = getArguments();
        if (args != null) {
            // Pre-fills the current name, such as the one HandInputBillFragment passes in.
            nameEdit.setText(args.getString("name"));
        }
        rootView.findViewById(R.id.Button_HandInput_CustomName).setOnClickListener(this);

        ListView itemListView = (ListView) rootView.findViewById(R.id.ListView_HandInput_Common);
        // 添加信用卡
        if (isAddBill == 1) {
            View headView = inflater.inflate(R.layout.list_item_comm_bill_name, null);
            TextView nameText = (TextView) headView.findViewById(R.id.TextView_Bill_Name);
            nameText.setText(R.string.credit_card);
            itemListView.addHeaderView(headView);
        }
        commonNameAdapter = new BillNameAdapter(this, getActivity().getApplicationContext());
        itemListView.addFooterView(inflater.inflate(R.layout.empty_foot_view, null));
        itemListView.setAdapter(commonNameAdapter);
        itemListView.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("is_add_bill", isAddBill);
        outState.putBoolean("title_exist", titleExist);
    }

    @Override
    public void onClick(View v) {
        // A blank name is ignored without any message.
        if (v.getId() == R.id.Button_HandInput_CustomName) {
            LogManager.getInstance().logEvent(accountId, AppDataHolder.getInstance().getKeyword(), "P021", "A0077");
            String name = nameEdit.getText().toString();
            if (!StringFormatUtil.isBlank(name)) {
                // 新增账单时打开手动输入账单页面，否则把名称回传给目标页面
                if (isAddBill == 1) {
                    HandInputBillFragment fragment = new HandInputBillFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    // A default period of 1 is not a multiple of 12, so HandInputBillFragment
                    // starts with a one-month cycle.
                    bundle.putInt("default_period", 1);
                    fragment.setArguments(bundle);
                    addFragment(fragment, "P022", "P022");
                } else {
                    Fragment fragment = getTargetFragment();
                    if (fragment != null) {
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        intent.putExtra("default_period", 1);
                        // The target's onActivityResult is called directly with result code 0;
                        // HandInputBillFragment ignores the result code and reads "name" for
                        // request code 1. The fragment is popped only when a target exists.
                        fragment.onActivityResult(getTargetRequestCode(), 0, intent);
                        popFragment();
                    }
                }
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new CommonBillItemClickListener(this);
}
