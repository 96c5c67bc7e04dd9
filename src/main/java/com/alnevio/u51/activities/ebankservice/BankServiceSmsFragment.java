/*
 * Builds an SMS to a bank from a template: the BankInfo argument's bank code is the message
 * template, and it is handed to DeviceUtils.sendSms together with the bank URL. bindInputViews
 * shows only the input fields whose TemplateKey placeholder appears in the template. onClick
 * replaces each visible field's placeholder with its text, or with the key's label when the field
 * is empty. For the card last-four field, loadLastFourOptions gathers suffixes from the cached
 * bill list for this bankId, and a popup list lets the user pick one. loadLastFourOptions must run
 * before bindInputViews, because the popup is built from its result.
 */
package com.alnevio.u51.activities.ebankservice;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.adapters.PopupAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.TemplateKey;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bank.BankInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.EditTextWithClear;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of bank services.
 */
public class BankServiceSmsFragment extends BaseFragment implements OnClickListener {

    /**
     * Holds the SMS template in its bank code. When it is null, input binding and sending are both
     * skipped.
     */
    private BankInfo content;
    /**
     * Compared with LoanRecord.getType() to pick this bank's card records.
     */
    private int bankId;
    private View rootView;
    
    private EditTextWithClear idInput;
    private EditTextWithClear cardFullInput;
    EditTextWithClear cardLastFourInput;
    private EditTextWithClear idLastSixInput;
    private EditTextWithClear customNoInput;
    private EditTextWithClear checkPwdInput;
    private EditTextWithClear newCheckPwdInput;
    private EditTextWithClear monthYearInput;
    private EditTextWithClear emailInput;
    private EditTextWithClear moneyInput;
    private EditTextWithClear periodInput;
    private EditTextWithClear debitNoInput;

    ImageView arrowIndicator;

    private PopupAdapter popupAdapter;
    /**
     * One SparseArray per option, each holding the option string under key 0, which the item click
     * reads back.
     */
    private List popupItems;

    /**
     * Prefill for the last-four field, read from the arguments or the saved state and written back
     * in onSaveInstanceState.
     */
    private String lastFourNumber;
    private RelativeLayout lastFourLayout;

    private Button sendSmsButton;
    /**
     * Stays null until loadLastFourOptions finds a bill list; a null or empty list hides the popup
     * arrow.
     */
    private ArrayList lastFourOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments, so onCreateView can restore from either source.
        outState.putSerializable("extra_key_bankservicecontent", content);
        outState.putInt("extra_key_bankid", bankId);
        outState.putString("last_four_number", lastFourNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();

        // rootView must exist before bindInputViews runs, because every input is looked up in it.
        rootView = inflater.inflate(R.layout.fragment_bank_service_sms, null);

        if (bundle != null) {
            content = (BankInfo) bundle.getSerializable("extra_key_bankservicecontent");
            bankId = bundle.getInt("extra_key_bankid");
            lastFourNumber = bundle.getString("last_four_number");
            
            // Bind inputs from data.
            loadLastFourOptions();
            // Runs after loadLastFourOptions because the last-four popup is built from
            // lastFourOptions.
            bindInputViews();
        }

        // The saved state is applied after the arguments and binds again, so its restored values
        // win when both are present.
        if (savedInstanceState != null) {
            content = (BankInfo) savedInstanceState.getSerializable("extra_key_bankservicecontent");
            bankId = savedInstanceState.getInt("extra_key_bankid");
            lastFourNumber = savedInstanceState.getString("last_four_number");
            // Bind inputs from bundle.
            loadLastFourOptions();
            bindInputViews();
        }
        
        // Title bar.
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Bank_Service_Sms);
        // Falls back to the generic title when there is no content or the content has no bank
        // name.
        if (content == null || content.getBankName() == null) {
            titleLayout.setTitle(R.string.bankservice);
        } else {
            titleLayout.setTitle(content.getBankName());
        }
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Collects the known card numbers of this bank for the last-four popup.
     */
    private void loadLastFourOptions() {
        
        List list = AppDataHolder.getInstance().getBillList();
        // With no bill list the options keep their previous value, which is null on the first
        // load, so the arrow stays hidden.
        if (list == null) {
            return;
        }
        
        // A fresh list on each call, so running again after a restore does not duplicate entries.
        lastFourOptions = new ArrayList<String>();
        
        for (int i = 0; i < list.size(); i++) {
            
            LoanRecord record = (LoanRecord)list.get(i);
            if (record == null) {
                continue;
            }
            
            // Only records whose type equals bankId contribute options.
            if (record.getType() == bankId) {

                CreditCardDetail cc = record.getDetail();
                if (cc == null || cc.getIssuer() == null) {
                    continue;
                }

                String issuer = cc.getIssuer();
                if (issuer == null) {
                    continue;
                }

                // An issuer longer than 4 characters is split on commas: "1234,5678" gives "1234"
                // and "5678", while "1234" is added as it is. A longer value with no comma yields
                // a single element, itself.
                if (issuer.length() > 4) {
                    String[] array = issuer.split(",");
                    for (String suffix : array) {
                        lastFourOptions.add(suffix);
                    }
                } else {
                    lastFourOptions.add(issuer);
                }
            }
        }
    }

    private void bindInputViews() {

        // Check before.
        if (content == null) {
            return;
        }

        // Without a non-blank template no view is looked up and the send button gets no listener.
        if (StringFormatUtil.isBlank(content.getBankCode())) {
            return;
        }

        // The bank code doubles as the SMS template, and each TemplateKey placeholder it contains
        // decides one input's visibility below.
        String template = content.getBankCode();
        
        // Views id.
        idInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_id);
        cardFullInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_card_full);
        cardLastFourInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_card_lastfour);

        idLastSixInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_card_IdLastSix);
        customNoInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_card_CustomNo);

        monthYearInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_card_monthyear);
        emailInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_card_email);
        checkPwdInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_check_pwd);
        newCheckPwdInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_new_check_pwd);

        periodInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_period);
        moneyInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_money);
        debitNoInput = (EditTextWithClear) rootView.findViewById(R.id.EditText_input_debitno);

        // Send button.
        sendSmsButton = (Button) rootView.findViewById(R.id.Button_Send_Sms);

        // Last four.
        arrowIndicator = (ImageView) rootView.findViewById(R.id.ImageView_Right_Indicator);
        lastFourLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout_input_card_lastfour);

        // The fragment itself handles the send click in onClick.
        sendSmsButton.setOnClickListener(this);

        // Each check is a plain substring test, so the order of the blocks does not matter. The
        // visibility set here is exactly what onClick tests before substituting, so a field's
        // block here and its block there must name the same TemplateKey.
        if (template.contains(TemplateKey.ID_NO_FULL.getPlaceholder())) {
            idInput.setVisibility(View.VISIBLE);
        } else {
            idInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.CARD_NO.getPlaceholder())) {
            cardFullInput.setVisibility(View.VISIBLE);
        } else {
            cardFullInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.CARD_NO_LAST_FOUR.getPlaceholder())) {

            cardLastFourInput.setVisibility(View.VISIBLE);
            
            // Last four number
            if (!TextUtils.isEmpty(lastFourNumber)) {
                // Only a non-empty saved value is filled in; an empty one leaves the field's
                // current text alone.
                cardLastFourInput.setText(lastFourNumber);
            }

            lastFourLayout.setVisibility(View.VISIBLE);

            // When there are no known card suffixes for this bank, the arrow is hidden and no
            // popup is built.
            if (lastFourOptions == null || lastFourOptions.size() == 0) {
                arrowIndicator.setVisibility(View.GONE);
            } else {

                // Dynamic generate popup.
                popupItems = new ArrayList<SparseArray<String>>();
                for (int i = 0; i < lastFourOptions.size(); i++) {
                    // Key 0 is the slot that onItemClick reads back with array.get(0, "").
                    SparseArray sparseArray = new SparseArray();
                    sparseArray.put(0, lastFourOptions.get(i));
                    popupItems.add(sparseArray);
                }

                // Show list.
                LayoutInflater manager = LayoutInflater.from(getActivity());
                View view = manager.inflate(R.layout.popup_window_layout, null);
                ListView listView = (ListView) view.findViewById(R.id.ListView_Popup_Window_List);
                popupAdapter = new PopupAdapter(getActivity(), popupItems);
                listView.setAdapter(popupAdapter);

                // Alert popup window.
                final PopupWindow popupWindow = new PopupWindow(view);
                // The popup spans the full screen width, and its height wraps the list.
                popupWindow.setWidth(this.getResources().getDisplayMetrics().widthPixels);
                popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
                // Focusable and outside-touchable together with a background drawable let a touch
                // outside the popup dismiss it; on older platform versions outside touches are
                // ignored when no background is set.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {                

                    @Override
                    public void onDismiss() {                    
                        // Do nothing.
                    }
                });

                listView.setOnItemClickListener(new OnItemClickListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads back the string stored under key 0, or an empty string if it is
                        // missing; the popup is dismissed whether or not an item was found.
                        SparseArray<String> array = (SparseArray<String>) parent.getItemAtPosition(position);
                        if (array != null) {
                            cardLastFourInput.setText(array.get(0, ""));
                        }
                        popupWindow.dismiss();
                    }
                });

                // Bind popup window.
                arrowIndicator.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popupWindow.isShowing()) {
                            return;
                        }
                        popupWindow.showAsDropDown(cardLastFourInput);
                    }
                });
                // The package's listeners also turn the arrow up while the list is open, and down again when it closes.
                arrowIndicator.setOnClickListener(new BankServiceSmsPopupClickListener(this, popupWindow));
                popupWindow.setOnDismissListener(new BankServiceSmsPopupDismissListener(this));
                // The arrow becomes visible only on this path, where there are options to pick.
                arrowIndicator.setVisibility(View.VISIBLE);
            }

        } else {
            cardLastFourInput.setVisibility(View.GONE);
            lastFourLayout.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.CARD_NO_LAST_SIX.getPlaceholder())) {
            idLastSixInput.setVisibility(View.VISIBLE);
        } else {
            idLastSixInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.CUSTOM_NO.getPlaceholder())) {
            customNoInput.setVisibility(View.VISIBLE);
        } else {
            customNoInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.CHECK_PWD.getPlaceholder())) {
            checkPwdInput.setVisibility(View.VISIBLE);
        } else {
            checkPwdInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.YEAR_MONTH.getPlaceholder())) {
            monthYearInput.setVisibility(View.VISIBLE);
        } else {
            monthYearInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.EMAIL.getPlaceholder())) {
            emailInput.setVisibility(View.VISIBLE);
        } else {
            emailInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.NEW_CHECK_PWD.getPlaceholder())) {
            newCheckPwdInput.setVisibility(View.VISIBLE);
        } else {
            newCheckPwdInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.PERIOD.getPlaceholder())) {
            periodInput.setVisibility(View.VISIBLE);
        } else {
            periodInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.MONEY.getPlaceholder())) {
            moneyInput.setVisibility(View.VISIBLE);
        } else {
            moneyInput.setVisibility(View.GONE);
        }

        if (template.contains(TemplateKey.DEBITNO.getPlaceholder())) {
            debitNoInput.setVisibility(View.VISIBLE);
        } else {
            debitNoInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        
        // Check before.
        if (getActivity() == null
                || content == null
                || StringFormatUtil.isBlank(content.getBankCode())) {
            return;
        }
        
        // Sending also requires a loaded user profile.
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo == null) {
            return;
        }
        
        // The sms template.
        String template = content.getBankCode();
        // Only the send button triggers substitution; other clicks routed here do nothing.
        if (v.getId() == R.id.Button_Send_Sms) {

            // Each visible field replaces every occurrence of its placeholder with its typed text,
            // or with the key's label when it is empty. String.replace matches literally, not as a
            // regex. Hidden fields leave their placeholders untouched. For example, a template
            // containing the ID_NO_FULL placeholder with "123" typed gets "123" in that spot.
            if (idInput.getVisibility() == View.VISIBLE) {
                if (!idInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.ID_NO_FULL.getPlaceholder(), idInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.ID_NO_FULL.getPlaceholder(),
                            TemplateKey.ID_NO_FULL.getLabel());
                }
            }

            if (cardFullInput.getVisibility() == View.VISIBLE) {
                if (!cardFullInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.CARD_NO.getPlaceholder(), cardFullInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.CARD_NO.getPlaceholder(),
                            TemplateKey.CARD_NO.getLabel());
                }
            }

            // A value picked from the popup reaches this point through cardLastFourInput, just
            // like typed text.
            if (cardLastFourInput.getVisibility() == View.VISIBLE) {
                if (!cardLastFourInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.CARD_NO_LAST_FOUR.getPlaceholder(), cardLastFourInput
                            .getText().toString());
                } else {
                    template = template.replace(TemplateKey.CARD_NO_LAST_FOUR.getPlaceholder(),
                            TemplateKey.CARD_NO_LAST_FOUR.getLabel());
                }
            }

            if (checkPwdInput.getVisibility() == View.VISIBLE) {
                if (!checkPwdInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.CHECK_PWD.getPlaceholder(), checkPwdInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.CHECK_PWD.getPlaceholder(),
                            TemplateKey.CHECK_PWD.getLabel());
                }
            }

            if (monthYearInput.getVisibility() == View.VISIBLE) {
                if (!monthYearInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.YEAR_MONTH.getPlaceholder(), monthYearInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.YEAR_MONTH.getPlaceholder(),
                            TemplateKey.YEAR_MONTH.getLabel());
                }
            }

            if (emailInput.getVisibility() == View.VISIBLE) {
                if (!emailInput.getText().toString().equals("")) {
                    template = template
                            .replace(TemplateKey.EMAIL.getPlaceholder(), emailInput.getText().toString());
                } else {
                    template = template.replace(TemplateKey.EMAIL.getPlaceholder(),
                            TemplateKey.EMAIL.getLabel());
                }
            }

            if (idLastSixInput.getVisibility() == View.VISIBLE) {
                if (!idLastSixInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.CARD_NO_LAST_SIX.getPlaceholder(), idLastSixInput
                            .getText().toString());
                } else {
                    template = template.replace(TemplateKey.CARD_NO_LAST_SIX.getPlaceholder(),
                            TemplateKey.CARD_NO_LAST_SIX.getLabel());
                }
            }

            if (customNoInput.getVisibility() == View.VISIBLE) {
                if (!customNoInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.CUSTOM_NO.getPlaceholder(), customNoInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.CUSTOM_NO.getPlaceholder(),
                            TemplateKey.CUSTOM_NO.getLabel());
                }
            }

            if (newCheckPwdInput.getVisibility() == View.VISIBLE) {
                if (!newCheckPwdInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.NEW_CHECK_PWD.getPlaceholder(), newCheckPwdInput
                            .getText().toString());
                } else {
                    template = template.replace(TemplateKey.NEW_CHECK_PWD.getPlaceholder(),
                            TemplateKey.NEW_CHECK_PWD.getLabel());
                }
            }

            if (periodInput.getVisibility() == View.VISIBLE) {
                if (!periodInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.PERIOD.getPlaceholder(), periodInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.PERIOD.getPlaceholder(),
                            TemplateKey.PERIOD.getLabel());
                }
            }

            if (moneyInput.getVisibility() == View.VISIBLE) {
                if (!moneyInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.MONEY.getPlaceholder(), moneyInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.MONEY.getPlaceholder(),
                            TemplateKey.MONEY.getLabel());
                }
            }

            if (debitNoInput.getVisibility() == View.VISIBLE) {
                if (!debitNoInput.getText().toString().equals("")) {
                    template = template.replace(TemplateKey.DEBITNO.getPlaceholder(), debitNoInput.getText()
                            .toString());
                } else {
                    template = template.replace(TemplateKey.DEBITNO.getPlaceholder(),
                            TemplateKey.DEBITNO.getLabel());
                }
            }

            // Hands the bank URL and the filled-in template to DeviceUtils.sendSms.
            DeviceUtils.sendSms(getActivity(), content.getBankUrl(), template);
        }
    }

}
