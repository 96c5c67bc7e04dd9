/*
 * Lets the user enter an annual-fee record for one credit card and posts it through
 * SubmitAnnualFeeTask. The host activity calls setCreditCard, and onCreateView reads the card to
 * build the title and prefill the four inputs; without a card the form starts empty and submit
 * sends nothing. The submit button and the title's check icon both lead to submit, which validates
 * the inputs, builds a JSON payload and starts the task with the user id, token and payload.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.widget.TitleLayout;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditAnnualFeeFragment extends BaseFragment implements View.OnClickListener
{
    private View rootView;
    private EditText dateInput;
    private EditText countInput;
    private EditText amountInput;
    private EditText remarkInput;
    /**
     * Mirrors the card's auto id; only setCreditCard sets it, and only for a non-null card.
     */
    long cardId;
    CreditCard creditCard;
    
    /**
     * 获取日期
     */
    final String getDateText()
    {
        // Each of these getters returns an empty string instead of null when its field has no
        // text.
        String dateText = "";
        if (dateInput.getText() != null)
        {
            dateText = dateInput.getText().toString();
        }
        return dateText;
    }
    
    /**
     * 获取次数
     */
    final String getCountText()
    {
        String countText = "";
        if (countInput.getText() != null)
        {
            countText = countInput.getText().toString();
        }
        return countText;
    }
    
    /**
     * 获取金额
     */
    final String getAmountText()
    {
        String amountText = "";
        if (amountInput.getText() != null)
        {
            amountText = amountInput.getText().toString();
        }
        return amountText;
    }
    
    /**
     * 获取备注
     */
    final String getRemarkText()
    {
        String remarkText = "";
        if (remarkInput.getText() != null)
        {
            remarkText = remarkInput.getText().toString();
        }
        return remarkText;
    }
    
    /**
     * 提交年费信息
     */
    final void submit()
    {
        // The submit event is logged on every press, before validation, and only when a profile
        // exists.
        UserInfo profile = AppDataHolder.getInstance().getProfile();
        if (profile != null)
        {
            LogManager.getInstance().logEvent(profile.getUserId(), AppDataHolder.getInstance().getKeyword(), "P031", "A0106");
        }
        String date = getDateText();
        // The date is four digits, month first and then day. "1300" fails the month check and
        // "0100" fails the day check; both show hint2, the same as a wrong length.
        if (MessageUtils.isEmpty(date))
        {
            MessageUtils.showMessage(getActivity(), getString(R.string.annual_fee_validate_hint1));
        }
        else if (date.length() != 4)
        {
            MessageUtils.showMessage(getActivity(), getString(R.string.annual_fee_validate_hint2));
        }
        else
        {
            String monthStr = date.substring(0, 2);
            // Taking characters 0 to 2 and 2 to 4 cannot go out of range, because the length was
            // checked to be exactly 4.
            String dayStr = date.substring(2, 4);
            int month = Integer.parseInt(monthStr);
            int day = Integer.parseInt(dayStr);
            // Accepts months 1 to 12 and days 1 to 31, whatever the month.
            if (month > 0 && month < 13 && day > 0 && day < 32)
            {
                String countText = getCountText();
                String amountText = getAmountText();
                // At least one of count or amount must be given; a missing one is sent as "0".
                if (MessageUtils.isEmpty(countText) && MessageUtils.isEmpty(amountText))
                {
                    MessageUtils.showMessage(getActivity(), getString(R.string.annual_fee_validate_hint3));
                }
                else
                {
                    try
                    {
                        // Without a card nothing is sent.
                        if (creditCard == null)
                        {
                            return;
                        }
                        JSONObject jsonDataCache = new JSONObject();
                        // auto_id carries getLastModified(), which also decides below whether card
                        // details are sent along.
                        jsonDataCache.put("auto_id", creditCard.getLastModified());
                        jsonDataCache.put("annual_amount",
                                MessageUtils.isEmpty(amountText) ? "0" : amountText);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // The year is always the current one. monthStr and dayStr keep their
                        // leading zeros as typed, so a typed pair like 03 stays 03 rather than
                        // becoming 3.
                        jsonDataCache.put("annual_date",
                                "" + calendar.get(Calendar.YEAR) + "-" + monthStr + "-" + dayStr);
                        jsonDataCache.put("annual_times",
                                MessageUtils.isEmpty(countText) ? "0" : countText);
                        
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("remark", getRemarkText());
                        // The remark is sent nested as a "remark" key under secret_info;
                        // onCreateView reads the same key from the card's token.
                        jsonDataCache.put("secret_info", jsonObject);
                        
                        // When getLastModified() is 0, the payload also carries the card's auto
                        // id, a bank name and card_type 1.
                        if (creditCard.getLastModified() == 0)
                        {
                            jsonDataCache.put("card_id", creditCard.getAutoId());
                            Map itemMap = AppDataHolder.getInstance().getItemMap();
                            String bankName = "";
                            // The bank name stays empty if the item map is missing or has no entry
                            // for the card's bank id.
                            if (itemMap != null)
                            {
                                AccountRecord item = (AccountRecord) itemMap.get(creditCard.getBankId());
                                if (item != null)
                                {
                                    bankName = item.getTitle();
                                }
                            }
                            
                            jsonDataCache.put("bank_name", bankName);
                            jsonDataCache.put("card_type", 1);
                        }
                        
                        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
                        // With no profile the payload is built but not sent, and no message is
                        // shown.
                        if (userInfo != null)
                        {
                            SubmitAnnualFeeTask submitAnnualFeeTask = new SubmitAnnualFeeTask(this);
                            submitAnnualFeeTask
                                    .execute(new String[] {
                                            userInfo.getUserId(), userInfo.getToken(),
                                            jsonDataCache.toString()});
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                MessageUtils.showMessage(getActivity(), getString(R.string.annual_fee_validate_hint2));
            }
        }
    }
    
    public final void setCreditCard(CreditCard creditCard)
    {
        this.creditCard = creditCard;
        // A null card leaves cardId at its previous value.
        if (creditCard != null)
        {
            this.cardId = creditCard.getAutoId();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            // The submit button and the title's check icon both lead to submit().
            case R.id.Button_Credit_AnnualFee_Submit:
                submit();
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_credit_annual_fee, null);
        TitleLayout titleLayout = (TitleLayout) rootView
                .findViewById(R.id.TitleLayout_Credit_Annaul_Fee);
        // The title includes the card number when a card is set; otherwise it is the plain
        // annual-fee title.
        titleLayout.setTitle(creditCard != null ? getString(R.string.credit_annual_fee_title, creditCard.getCardNum()) : getString(R.string.credit_annual_fee));
        titleLayout.setLeftIcon(R.drawable.icon_back);
        // The back icon finishes the host activity through FinishClickListener.
        titleLayout.getLeftContainer().setOnClickListener(new FinishClickListener(this));
        titleLayout.setRightIcon(R.drawable.ic_done);
        titleLayout.getRightContainer().setOnClickListener(new SubmitClickListener(this));
        dateInput = (EditText) rootView.findViewById(R.id.EditText_Fee_Withhold_Time);
        countInput = (EditText) rootView.findViewById(R.id.EditText_Fee_Free_Card_Count);
        amountInput = (EditText) rootView.findViewById(R.id.EditText_Fee_Free_Card_Amount);
        remarkInput = (EditText) rootView.findViewById(R.id.EditText_Fee_Free_Remark);
        rootView.findViewById(R.id.Button_Credit_AnnualFee_Submit).setOnClickListener(this);
        if (creditCard == null)
        {
            return rootView;
        }
        else
        {
            CreditCard creditCard = this.creditCard;
            
            if (creditCard != null)
            {
                // Prefills the date from getAddress() and the count from getBankBranch(), as the
                // card stores them.
                dateInput.setText(creditCard.getAddress());
                countInput.setText(creditCard.getBankBranch());
                try
                {
                    if (!MessageUtils.isEmpty(creditCard.getRegion()))
                    {
                        // The stored amount is parsed as a double and truncated, so "12.9" shows
                        // as 12. A non-numeric value prints a stack trace and leaves the field
                        // empty.
                        double aount = Double.valueOf(creditCard.getRegion());
                        amountInput.setText("" + (int) aount);
                    }
                    
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                if (!MessageUtils.isEmpty(creditCard.getToken()))
                {
                    JSONObject jsonObject;
                    try
                    {
                        // A token that is not valid JSON or has no remark key leaves the remark
                        // field empty.
                        jsonObject = new JSONObject(creditCard.getToken());
                        String remark = jsonObject.getString("remark");
                        remarkInput.setText(remark);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return rootView;
        }
    }
}
