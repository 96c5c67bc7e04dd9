/*
 * Error-report screen: the user picks an error type from a list, types a description and an
 * optional email, and submits. onCreate reads the ids describing the reported item from the
 * arguments, falls back to saved state, and picks a source-page label from the type of the target
 * fragment; onSaveInstanceState writes the same six keys back. onCreateView builds the list with a
 * footer holding the inputs and submit button, and onClick validates the inputs and starts
 * SubmitErrorReportTask with user id, token, app version, selected type, text and email.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.cash.EditCashSheetFragment;
import com.alnevio.u51.activities.ebank.AddBankFragment;
import com.alnevio.u51.activities.ebank.AddUserDataCommonFragment;
import com.alnevio.u51.activities.ebank.UserBankImportFragmentNew;
import com.alnevio.u51.activities.sheetdetail.EditShoppingSheetFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

public class ErrorReportFragment extends BaseFragment implements View.OnClickListener {
	LoadingLayout loadingLayout;

	/**
	 * These ids are not read in this file; they survive recreation through onSaveInstanceState.
	 */
	long billId;
	long lineId;
	String costId;
	int bankId;
	int typeId;
	/**
	 * Appended to the typed text at submit time, so a non-null value alone makes the description
	 * non-blank.
	 */
	private String shoppingSheetInfo;
    private ErrorReportAdapter reportAdapter;
	/**
	 * Stays null when the target fragment is not one of the types tested in onCreate.
	 */
	String sourcePageName;
	
	private View rootView;
	private EditText errorContentInput;
	private EditText emailInput;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getArguments();
		if (b != null) {
			billId = b.getLong("bill_id", 0);
			costId = b.getString("cost_id");
			bankId = b.getInt("bank_id", 0);
			lineId = b.getLong("line_id", 0);
			typeId = b.getInt("type_id", 0);
			shoppingSheetInfo = b.getString("shoppingsheetinfo");
		}
		
		// Saved state is used only when the arguments gave no bill id (missing or 0); e.g.
		// arguments with bill_id 7 win over every saved key.
		if (billId == 0 && savedInstanceState != null) {
			billId = savedInstanceState.getLong("bill_id");
			costId = savedInstanceState.getString("cost_id");
			bankId = savedInstanceState.getInt("bank_id");
			lineId = savedInstanceState.getLong("line_id");
			typeId = savedInstanceState.getInt("type_id", 0);
			shoppingSheetInfo = savedInstanceState.getString("shoppingsheetinfo");
		}
				
		// The instanceof tests run in order and the first match wins; a null target gets the last
		// label.
		if(getTargetFragment() != null){
			if(getTargetFragment() instanceof EditShoppingSheetFragment){
				sourcePageName = "账单详情页面";
			}else if(getTargetFragment() instanceof UserBankImportFragmentNew){//用户银行导入
				sourcePageName = "用户银行导入页面";
			}else if(getTargetFragment() instanceof AddUserDataCommonFragment){//导入用户数据
				sourcePageName = "导入用户数据页面";
			}else if(getTargetFragment() instanceof AddBankFragment){//添加银行页面
				sourcePageName = "添加银行页面";
			}else if(getTargetFragment() instanceof EditCashSheetFragment){//现金账单
				sourcePageName = "现金账户详情页面";
			}
		}else{//为空代表 信用卡
			sourcePageName = "信用卡账单详情页面";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_error_report, null);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);

		TitleLayout title = (TitleLayout) rootView.findViewById(R.id.TitleLayout_All);
		title.setTitle(R.string.title_error_report);
		title.setLeftIcon(R.drawable.icon_back);
		title.getLeftContainer().setOnClickListener(new ErrorReportClickListener(this));
		
		ListView listview = (ListView) rootView.findViewById(R.id.ListView_Crrection_Error);
		View tail = inflater.inflate(R.layout.layout_error_report_footer, null);
		// The inputs and the submit button live in this footer, not in the root layout, so they
		// scroll with the list.
		listview.addFooterView(tail);
		errorContentInput = (EditText) tail.findViewById(R.id.EditText_Error_Content);
		emailInput = (EditText) tail.findViewById(R.id.EditText_Email_Content);
		reportAdapter = new ErrorReportAdapter(this);
		listview.setAdapter(reportAdapter);
		// The adapter is also the item-click listener, so it tracks the selected error type
		// itself.
		listview.setOnItemClickListener(reportAdapter);
		tail.findViewById(R.id.Button_Error_Report_Submit).setOnClickListener(this);
		return rootView;
	}

	public void onSaveInstanceState(Bundle outState) {
	     super.onSaveInstanceState(outState);
	     outState.putLong("bill_id", billId);
	     outState.putString("cost_id", costId);
	     outState.putInt("bank_id", bankId);
	     outState.putLong("line_id", lineId);
	     outState.putInt("type_id", typeId);
	     outState.putString("shoppingsheetinfo", shoppingSheetInfo);
	}

	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Button_Error_Report_Submit) {
		    if (this.reportAdapter != null) {
		        String errorInfo = reportAdapter.getSelectedItem();
		        String errorContent = errorContentInput.getText().toString();
		        String email = emailInput.getText().toString();
		        if (shoppingSheetInfo != null)
		            errorContent += shoppingSheetInfo;
		        // A blank description stops submission with a toast; the email is optional but
		        // must pass isValidEmail when given.
		        if (StringFormatUtil.isBlank(errorContent)) {
		            UiUtils.showToast(getActivity(), false, R.string.error_report_error);
		            return;
		        }
		        if (!StringFormatUtil.isBlank(email) && !StringFormatUtil.isValidEmail(email)) {
		            UiUtils.showToast(getActivity(), false, R.string.error_report_email_error);
		            return;
		        }
		        
		        // Assumes a profile is loaded; the task reads its arguments by position, so this
		        // array order must match it.
		        UserInfo user = AppDataHolder.getInstance().getProfile();
		        String userId = user.getUserId();
		        String token = user.getToken();
		        new SubmitErrorReportTask(this).execute(new String[] {
		                userId, 
		                token, 
		                DeviceUtils.getAppVersionName(getActivity()), 
		                errorInfo, 
		                errorContent,
		                email});
		    }
		}
	}
}
