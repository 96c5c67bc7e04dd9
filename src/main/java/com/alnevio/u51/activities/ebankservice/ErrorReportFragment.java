/*
 * Lets the user report an error about a bank. A list of reasons comes from ErrorReasonAdapter,
 * which also receives the item clicks, and a footer holds a free-text field and a submit button.
 * Submitting needs non-blank text; it then starts ErrorReportSubmitTask with the profile's user id
 * and token, the bank name, the selected reason, the text and the app version name. bankName and
 * bankId come from the arguments and are kept across recreation through the saved instance state.
 */
package com.alnevio.u51.activities.ebankservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

/**
 * Fragment for error report.
 */
public class ErrorReportFragment extends BaseFragment implements OnClickListener {

    private View rootView;

    LoadingLayout loadingLayout;
    private ErrorReasonAdapter errorReportAdapter;
    private EditText contentInput;

    /**
     * Sent along with the report; bankId is kept across recreation together with it.
     */
    private String bankName;
    int bankId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bankName = bundle.getString("bank_name");
            bankId = bundle.getInt("bank_id");
        }

        // The saved state is read after the arguments, so restored values replace them.
        if (savedInstanceState != null) {
            bankName = savedInstanceState.getString("bank_name");
            bankId = savedInstanceState.getInt("bank_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_error_report_cash, null);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_All);
        titleLayout.setTitle(R.string.title_error_report);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Top activity.
                ErrorReportFragment.this.getActivity().onBackPressed();
            }
        });

        ListView errorListView = (ListView) rootView.findViewById(R.id.ListView_Crrection_Error);

        // The footer is added before setAdapter, because older platform versions require
        // addFooterView to come first.
        View footerView = inflater.inflate(R.layout.layout_error_report_footer, null);
        errorListView.addFooterView(footerView);
        contentInput = (EditText) footerView.findViewById(R.id.EditText_Error_Content);
        errorReportAdapter = new ErrorReasonAdapter(this);
        errorListView.setAdapter(errorReportAdapter);
        // The adapter also receives item clicks, and submit later asks it for getSelectedReason.
        errorListView.setOnItemClickListener(errorReportAdapter);
        footerView.findViewById(R.id.Button_Error_Report_Submit).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bank_name", bankName);
        outState.putInt("bank_id", bankId);
    }

    @Override
    public void onClick(View v) {
        
        if (v.getId() == R.id.Button_Error_Report_Submit) {
            
            // Nothing is submitted until onCreateView has created the adapter.
            if (errorReportAdapter != null) {

                String type = errorReportAdapter.getSelectedReason();
                String content = contentInput.getText().toString();

                // Only the free text is required; the reason is passed as whatever
                // getSelectedReason returns.
                if (StringFormatUtil.isBlank(content)) {
                    UiUtils.showToast(getActivity(), false, R.string.error_report_error);
                } else {

                    UserInfo userInfo = AppDataHolder.getInstance().getProfile();
                    String userId = userInfo.getUserId();
                    String token = userInfo.getToken();

                    // The task receives one String array in the order user id, token, bank name,
                    // reason, text, app version name.
                    new ErrorReportSubmitTask(this).execute(new String[]{userId, token, bankName, type,
                            content, DeviceUtils.getAppVersionName(getActivity())});
                }
            }
        }
    }
}
