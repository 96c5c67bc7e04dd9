/*
 * Shows one bank's service contacts in three stacked sections: debit-card phone lines, credit-card
 * phone lines and SMS services, followed by an error-report entry. onCreateView reads the bank id
 * and name from the arguments, or from saved state when there are no arguments. It then calls
 * loadData, which fills the three group lists from BankServiceDao, and initViews, which wraps each
 * list in a BankServiceAdapter and adds its rows to a fixed layout. loadData must run before
 * initViews, because the adapters are built from the lists it fills. Row and dialog clicks go to
 * listener classes that receive this fragment. onDestroy reports to the callback set through
 * setListener.
 */
package com.alnevio.u51.activities.ebankservice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.data.BankContactParser;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.data.model.bank.BankInfo;
import com.alnevio.u51.data.model.bank.BankService;
import com.alnevio.u51.data.model.bank.ServiceCategory;
import com.alnevio.u51.widget.TitleLayout;
import com.torrizo.banka.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 银行服务界面Fragment
 */
@SuppressLint("ValidFragment")
public class BankServiceFragment extends BaseFragment {

    /**
     * Optional callback that onDestroy notifies before the fragment is torn down. It is null
     * unless setListener was called.
     */
    BankServiceActionCallback listener;

    /**
     * Comes from the bank_id argument or saved key and defaults to 0. It is the key for both DAO
     * queries in loadData.
     */
    int bankId;

    String bankName;

    private View rootView;

    private LinearLayout serviceLayout;

    private LinearLayout debitLayout;

    private LinearLayout creditLayout;

    private LinearLayout smsLayout;

    /**
     * Set to null when the bank has no services at all. Otherwise it holds one ServiceCategory per
     * debit service whose content parsed into at least one entry.
     */
    private List debitGroups = null;

    private List creditGroups = null;

    private List smsGroups = null;

    private BankServiceAdapter debitAdapter;

    private BankServiceAdapter creditAdapter;

    private BankServiceAdapter smsAdapter;

    private void addSection(BankServiceAdapter adapter, LinearLayout linearLayout, int groupType) {
        // A null layout skips the whole section, including its rows.
        if (linearLayout != null) {
            // 有数据时添加分组标题，否则隐藏该分组
            if (adapter.getCount() > 0) {
                // A title row is added only when the section has rows. A section with no rows is
                // hidden instead, and the loop below then adds nothing.
                View groupTitle = getActivity().getLayoutInflater().inflate(
                        R.layout.list_item_comm_group_title, null);
                TextView groupTitleView = (TextView) groupTitle
                        .findViewById(R.id.TextView_Group_Title);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupTitleView
                        .getLayoutParams();
                layoutParams.gravity = Gravity.LEFT;

                // Any groupType other than 1, 2 or 3 leaves the title text as the layout inflated
                // it.
                switch (groupType) {
                    case 1:
                        groupTitleView.setText(R.string.bankdebitservice);
                        break;
                    case 2:
                        groupTitleView.setText(R.string.bankcreditservice);
                        break;
                    case 3:
                        groupTitleView.setText(R.string.banksmsservice);
                        break;
                }

                linearLayout.addView(groupTitle, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            for (int index = 0; index < adapter.getCount(); index++) {
                // A fresh row view is built for each index, with no recycling, because every row
                // is added to the layout permanently.
                View contactView = adapter.getView(index, null, null);
                if (contactView != null) {

                    // Each row's listener holds the adapter and the row index, so the click can
                    // look up its own entry later.
                    contactView.setOnClickListener(new BankServiceCallClickListener(this,
                            adapter, index));

                    linearLayout.addView(contactView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    private void loadData() {
        // The same service list feeds both the debit groups built here and the credit groups built
        // by BankContactParser below.
        List bankServices = BankServiceDao.getServicesByBank(getActivity(), bankId);
        // 解析bankservice中的tel
        if (bankServices != null && !bankServices.isEmpty()) {
            debitGroups = new ArrayList<ServiceCategory>();
            for (BankService service : (List<BankService>) bankServices) {
                List bankInfos = new ArrayList<BankInfo>();
                // Only card type 1 services become debit groups. All other services are left for
                // buildTelContacts.
                if (service.getCardType() == 1) {
                    String telStr = service.getServiceContent();
                    if (!AppUtils.isEmpty(telStr)) {
                        BankInfo[] bankInfoArray = BankContactParser
                                .parseTelItems(telStr);
                        // A service whose content yields no parsed entries is skipped, so it never
                        // produces an empty category.
                        if (bankInfoArray == null || bankInfoArray.length == 0) {
                            continue;
                        }

                        for (int i = 0; i < bankInfoArray.length; i++) {
                            BankInfo bankInfo = bankInfoArray[i];
                            bankInfos.add(bankInfo);
                        }
                        ServiceCategory category = new ServiceCategory();
                        // The category is keyed by the service description and named after the
                        // first parsed entry. For example, content that parses to three entries
                        // gives one category holding all three, named from entry 0.
                        category.setCategoryCode(service.getDescription());
                        category.setCategoryName(bankInfoArray[0].getBankName());
                        category.setServices(bankInfos);
                        debitGroups.add(category);
                    }
                }
            }
        } else {
            debitGroups = null;
        }

        creditGroups = BankContactParser.buildTelContacts(bankServices);
        // SMS groups come from a second query ordered by auto id, not from the list used for the
        // phone groups.
        smsGroups = BankContactParser.buildSmsContacts(BankServiceDao.getServicesByBankOrderByAutoId(
                getActivity(), bankId));
        // 给smsGroups过滤一遍
        int type = AppUtils.getBillType(getActivity());
        // Keeps only the SMS entries that match the user's bill type, plus entries of type 0,
        // which stay for every bill type. For example, with type 2, entries of types 0 and 2 are
        // kept and types 1 and 3 are removed. For a type other than 1, 2 or 3, no entries are
        // removed.
        if (smsGroups != null) {
            for (Iterator groupIterator = smsGroups.iterator(); groupIterator
                    .hasNext();) {
                ServiceCategory category = (ServiceCategory) groupIterator
                        .next();
                List services = category.getServices();
                // A group with a null service list is dropped outright.
                if (services == null) {
                    groupIterator.remove();
                } else {
                    for (Iterator iterator = services.iterator(); iterator
                            .hasNext();) {
                        BankInfo bankInfo = (BankInfo) iterator.next();
                        if (type == 1) {
                            if (bankInfo.getBankType() != 1
                                    && bankInfo.getBankType() != 0) {
                                iterator.remove();
                            }
                        } else if (type == 2) {
                            if (bankInfo.getBankType() != 2
                                    && bankInfo.getBankType() != 0) {
                                iterator.remove();
                            }
                        } else if (type == 3) {
                            if (bankInfo.getBankType() != 3
                                    && bankInfo.getBankType() != 0) {
                                iterator.remove();
                            }
                        }
                    }
                    // A group left with no entries after filtering is dropped, so every remaining
                    // SMS group has at least one row.
                    if (services.size() == 0) {
                        groupIterator.remove();
                    }
                }
            }
        }
    }

    private void initViews() {
        // The third constructor argument is 1 for the SMS adapter and 0 for the two phone
        // adapters.
        smsAdapter = new BankServiceAdapter(getActivity(), smsGroups, 1);
        debitAdapter = new BankServiceAdapter(getActivity(), debitGroups, 0);
        creditAdapter = new BankServiceAdapter(getActivity(), creditGroups, 0);

        serviceLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_BankService);

        debitLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Bank_Service_Tel_Debit);
        creditLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Bank_Service_Tel_Credit);
        smsLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Bank_Service_Sms);

        // Each section goes into its own layout, so the order of these calls does not change the
        // on-screen order of the sections.
        addSection(smsAdapter, smsLayout, 3);
        addSection(debitAdapter, debitLayout, 1);
        addSection(creditAdapter, creditLayout, 2);

        View reportError = getActivity().getLayoutInflater().inflate(R.layout.list_item_report_error, null);

        TextView reportErrorText = (TextView) reportError.findViewById(R.id.TextView_error_report);
        reportErrorText.setOnClickListener(new BankServiceErrorReportListener(this));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // applyDimension converts dp to pixels and the cast truncates the result. At a density of
        // 2.0, the 10dp top margin becomes 20px and the 130dp bottom margin becomes 260px.
        params.topMargin = (int) TypedValue
                .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());

        params.bottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 130,
                getActivity().getResources().getDisplayMetrics());

        // The report-error entry goes into the outer service layout, after the three section
        // layouts.
        serviceLayout.addView(reportError, params);
    }

    public final void setListener(BankServiceActionCallback listener) {
        this.listener = listener;
    }

    /**
     * 向对话框中添加多个电话号码,供用户选择和呼叫
     * 
     * @param phoneItems 电话数据
     * @param contentLayout 放置电话Item的layout
     * @param dialog 对话框
     */
    protected final void addPhoneItems(List phoneItems, LinearLayout contentLayout,
            Dialog dialog) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        if (phoneItems != null) {
            // Index positions also count null entries, which are skipped, so the rounded top and
            // bottom backgrounds follow list positions rather than visible rows.
            for (int i = 0; i < phoneItems.size(); i++) {
                BankInfo bankInfo = (BankInfo) phoneItems.get(i);
                if (bankInfo != null) {
                    View phoneItemView = layoutInflater.inflate(
                            R.layout.list_item_call_tell, null, false);
                    View telNumView = phoneItemView.findViewById(R.id.linearlayout_telnum);
                    // The first item gets the top background and the last gets the bottom one. A
                    // single item counts as first, so it gets the top background. Three items get
                    // top, middle, bottom.
                    if (i == 0) {
                        telNumView.setBackgroundResource(
                                R.drawable.dialog_refund_button_top_bg);
                    } else if (i == (phoneItems.size() - 1)) {
                        telNumView.setBackgroundResource(
                                R.drawable.dialog_refund_button_bottom_bg);
                    } else {
                        telNumView.setBackgroundResource(
                                R.drawable.dialog_list_call_item_drawable);
                    }
                    TextView view = (TextView) phoneItemView.findViewById(
                            R.id.textview_telName);
                    view.setText(bankInfo.getBankPhone());
                    // Each number's listener carries the dialog and its BankInfo, so a tap can
                    // dial that number and close the dialog.
                    telNumView.setOnClickListener(new CallTelListener(this, dialog, bankInfo));
                    contentLayout.addView(phoneItemView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // The view is inflated even when no bank id is available, so a title bar always exists.
        rootView = inflater.inflate(R.layout.fragment_bank_service, null, false);

        // Arguments take precedence over saved state. When neither is present, no data is loaded
        // and no sections are added.
        if (bundle != null) {
            bankId = bundle.getInt("bank_id", 0);
            bankName = bundle.getString("bank_name");

            loadData();
            initViews();
        } else if (savedInstanceState != null) {
            bankId = savedInstanceState.getInt("bank_id", 0);
            bankName = savedInstanceState.getString("bank_name");

            loadData();
            initViews();
        }

        // 初始化TitleBar按钮事件
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_BankService);
        // bankName may be null here if neither bundle was present.
        titleLayout.setTitle(bankName);
        titleLayout.setLeftButtonIcon(R.drawable.icon_back);
        titleLayout.getLeftButton().setOnClickListener(new BankServiceRetryClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The callback fires before super.onDestroy, while the fragment is still attached to its
        // state.
        if (listener != null) {
            listener.onAction();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones onCreateView reads back when there are no arguments.
        outState.putInt("bank_id", bankId); // 银行ID
        outState.putString("bank_name", bankName);
    }
}
