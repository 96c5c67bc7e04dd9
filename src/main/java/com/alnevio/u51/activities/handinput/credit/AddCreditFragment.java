/*
 * Screen for adding a credit card by hand, or for editing one when a positive ub_id arrives in the
 * arguments or in saved state. In edit mode, onCreateView loads the stored LoanRecord and fills
 * the form from it. The bank is picked in SelectBankFragment, and the choice comes back through
 * onActivityResult with request code 1. On submit, onClick checks the fields in a fixed order and
 * stops with a toast at the first failure. It then builds the card JSON and sends it, with the
 * user id and token, through SaveCreditCardTask, which together with its dialog listeners reads
 * and resets the package-private fields.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.ModelLoader;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditUserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCreditFragment extends BaseFragment implements View.OnClickListener
{
	private View rootView;
	private TextView bankNameView;
	EditText cardNumberEdit;
	EditText nameOnCardEdit;
	EditText creditLimitEdit;
	EditText billBalanceEdit;
	EditText remarkEdit;
	EditText billDateEdit;
	EditText payDateEdit;
	
	/**
	 * A bankId of 0 marks a custom bank name typed by the user; CustomBankNameClickListener sends
	 * it, and edit mode reads it back to choose the nickname path.
	 */
	int bankId;
	String bankName;
	/**
	 * A ubId above zero means edit mode. It decides the title, the form prefill and what is saved
	 * across recreation, and in SaveCreditCardTask it decides whether success pops back or offers
	 * to add another card.
	 */
	long ubId;
	/**
	 * billId is only carried through: it is restored from the arguments or saved state and echoed
	 * into the JSON as bill_id.
	 */
	private long billId;

	/**
	 * 构造添加卡片JSON串
	 */
	private String buildCardJson(String userId, String cardNums, String nameOnCard,int billDate, int payDate, String creditLimit, 
			String balance, String remark)
	{
		// Stays null if put throws JSONException, and that null then becomes the task's third
		// parameter.
		String json = null;
		try
		{
			JSONObject card = new JSONObject();
			card.put("bill_id", billId);
			card.put("ub_id", ubId);
			card.put("user_id", userId);
			card.put("from", "手动添加");
			card.put("bank_id", bankId);
			card.put("bank_name", bankName);
			card.put("card_no", cardNums);
			// 卡类型固定标记为信用卡
			card.put("card_type", 1);
			card.put("card_type_name", "信用卡");
			card.put("name_on_card", nameOnCard);
			// Only the day numbers are sent; the full bill and payment due dates go out as empty
			// strings.
			card.put("bill_date", "");
			card.put("bill_day", billDate);
			card.put("payment_due_date", "");
			card.put("payment_due_day", payDate);
			// The balance and limit are sent as the raw strings the user typed, not as numbers.
			card.put("new_balance", balance);
			card.put("credit_limit", creditLimit);
			card.put("remark", remark);
			json = card.toString();
		}
		catch(JSONException ex)
		{
			ex.printStackTrace();
		}
		
		return json;
	}
	
	final void refreshBankName()
	{
		this.bankNameView.setText(this.bankName);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 处理选择银行的返回结果
		if (requestCode == 1 && data != null)
		{
			this.bankId = data.getIntExtra("bank_id", 0);
			this.bankName = data.getStringExtra("bank_name");
			refreshBankName();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// 选择银行
		if (v.getId() == R.id.LinearLayout_Add_Card_Bank)
		{
			SelectBankFragment fragment = new SelectBankFragment();
			// Setting this fragment as the target with code 1 is what lets the picker's listeners
			// route the chosen bank back into onActivityResult.
			fragment.setTargetFragment(AddCreditFragment.this, 1);
			addFragment(fragment, "select_bank", "select_bank");
		}
		// 提交按钮
		else if (v.getId() == R.id.Button_Add_Card_Submit)
		{
			// The event is logged on every submit tap while a profile is loaded, before any validation runs.
			if (AppDataHolder.getInstance().getProfile() != null)
			{
				LogManager.getInstance().logEvent(
				        AppDataHolder.getInstance().getProfile().getUserId(),
				        AppDataHolder.getInstance().getKeyword(),"P030","A0105");
			}
			// 未选择银行
			if (StringFormatUtil.isBlank(this.bankName))
			{
				UiUtils.showToast(this.getActivity(), true, R.string.pls_choose_bank);
				return;
			}

			// 未输入卡号
			String cardNums = this.cardNumberEdit.getText().toString();
			if (StringFormatUtil.isBlank(cardNums))
			{
				UiUtils.showToast(this.getActivity(), true, R.string.pls_input_cardno);
				return;
			}

			// 未输入信用卡上显示姓名
			String nameOnCard = this.nameOnCardEdit.getText().toString();
			if (StringFormatUtil.isBlank(nameOnCard))
			{
				UiUtils.showToast(this.getActivity(), true, R.string.pls_input_name_on_card);
				return;
			}

			// 未输入信用卡额度
			String creditLimit = this.creditLimitEdit.getText().toString();
			if (StringFormatUtil.isBlank(creditLimit))
			{
				UiUtils.showToast(this.getActivity(), true, R.string.pls_input_credit_limit);
				return;
			}
			else
			{// 必须大于0
				try
				{
					// For example, "5000" passes this check, while "0" or "-20" stop with the
					// credit-limit toast.
					if (Integer.parseInt(creditLimit) <= 0)
					{
						UiUtils.showToast(this.getActivity(), true, R.string.pls_input_credit_limit);
						return;
					}
				}
				catch (NumberFormatException ex)
				{
					ex.printStackTrace();
				}
			}

			// 未输入账面余额
			String balance = this.billBalanceEdit.getText().toString();
			if (StringFormatUtil.isBlank(balance))
			{
				UiUtils.showToast(this.getActivity(), true, R.string.pls_input_repay_amount);
				return;
			}

			// 获取账单日和还款日
			String billDate = this.billDateEdit.getText().toString();
			String payDate = this.payDateEdit.getText().toString();

			// 未输入账单日
			int billDay = 0;
			if (StringFormatUtil.isBlank(billDate))
			{
				UiUtils.showToast(this.getActivity(), true, R.string.pls_input_bill_day);
				return;
			}
			else
			{ // 账单日必须在1-31之间
				try
				{
					billDay = Integer.parseInt(billDate);
					if (billDay <= 0 || billDay > 31)
					{
						UiUtils.showToast(this.getActivity(), true, R.string.pls_input_correct_bill_day);
						return;
					}
				}
				catch (NumberFormatException ex)
				{
					ex.printStackTrace();
				}
			}

			// 未输入还款日
			int payDay = 0;
			if (StringFormatUtil.isBlank(payDate))
			{
				UiUtils.showToast(this.getActivity(), true, R.string.pls_input_repay_day);
				return;
			}
			else
			{ // 必须在1-31之间
				try
				{
					payDay = Integer.parseInt(payDate);
					if (payDay <= 0 || payDay > 31)
					{
						UiUtils.showToast(this.getActivity(), true, R.string.pls_input_correct_repay_day);
						return;
					}
				}
				catch (NumberFormatException ex)
				{
					ex.printStackTrace();
				}
			}

			String remark = this.remarkEdit.getText().toString();
			UserInfo userInfo = AppDataHolder.getInstance().getProfile();
			// With no loaded profile, nothing is sent and no message is shown.
			if (userInfo != null)
			{
				// 添加信用卡到用户
				String json = buildCardJson(userInfo.getUserId(), cardNums, nameOnCard, billDay, payDay, creditLimit, balance, remark);
				SaveCreditCardTask task = new SaveCreditCardTask(AddCreditFragment.this);
				// SaveCreditCardTask reads the user id, token and JSON by position, so this array
				// order must match its doInBackground.
				String[] params = new String[3];
				params[0] = userInfo.getUserId();
				params[1] = userInfo.getToken();
				params[2] = json;
				task.execute(params);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments come first; saved state is read only when ubId is still 0 after them, so
		// arguments that carry a ub_id always win.
		Bundle args = getArguments();
		if (args != null)
		{
			this.ubId = args.getLong("ub_id");
			this.billId = args.getLong("bill_id");
		}
		if (this.ubId == 0 && savedInstanceState != null)
		{
			this.ubId = savedInstanceState.getLong("ub_id");
			this.billId = savedInstanceState.getLong("bill_id");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.fragment_add_credit, null);
		
		TitleLayout titleLayout = (TitleLayout) this.rootView.findViewById(R.id.TitleLayout_Add_Credit);
		if (ubId > 0)
		{
			titleLayout.setTitle(R.string.edit_credit_card);
		}
		else
		{
			titleLayout.setTitle(R.string.add_new_credit_card);
		}
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new AddCreditBackClickListener(this));
		
		// 选择银行
		this.rootView.findViewById(R.id.LinearLayout_Add_Card_Bank).setOnClickListener(this);
		this.bankNameView = (TextView)this.rootView.findViewById(R.id.TextView_Add_Card_Bank);
		this.cardNumberEdit = (EditText)this.rootView.findViewById(R.id.EditText_Add_Card_Nums);
		this.nameOnCardEdit = (EditText)this.rootView.findViewById(R.id.EditText_Add_Card_NameOnBill);
		this.creditLimitEdit = (EditText)this.rootView.findViewById(R.id.EditText_Add_Card_Credit_Limit);
		this.billBalanceEdit = (EditText)this.rootView.findViewById(R.id.EditText_Add_Card_Bill_Balance);
		this.remarkEdit = (EditText)this.rootView.findViewById(R.id.EditText_Add_Card_Remark);
		this.billDateEdit = (EditText)this.rootView.findViewById(R.id.EditText_Add_Card_Bill_Date);
		this.payDateEdit = (EditText)this.rootView.findViewById(R.id.EditText_Add_Card_Pay_Date);
		this.rootView.findViewById(R.id.Button_Add_Card_Submit).setOnClickListener(this);
		
		// 只有当编辑卡片的时候，才会有UbId的存在
		if (this.ubId > 0)
		{
		    // The record's getter names do not match the form fields they fill; the inline notes
		    // give the mapping, and any change to how cards are stored has to keep it.
		    LoanRecord record = ModelLoader.loadBill(getActivity(), this.ubId);
		    if (record != null)
		    {
		        this.bankId = record.getType();
		        // Type 0 together with an extra is a custom bank named by the extra's nickname;
		        // any other type is looked up by id in the shared item map.
		        if(this.bankId == 0 && record.getExtra() != null){//自定义银行
		            this.bankName = record.getExtra().getNickname();
		        }else{//非自定义银行
		            Map<Integer, AccountRecord> itemMap = AppDataHolder.getInstance().getItemMap();
		            // If the item map is null, bankName keeps its previous value, which is null on
		            // a fresh fragment.
		            if (itemMap!=null){
		                AccountRecord ar = itemMap.get(bankId);
		                this.bankName =  ar!=null ? ar.getTitle() : "";//银行不存在时为空
		            }
		        }
		        refreshBankName();
		        CreditCardDetail card = record.getDetail();
                
                this.nameOnCardEdit.setText(record.getNumber());//信用卡上姓名 存在record里面
                // "#0.00" always gives two decimals and at least one integer digit, so 5000 shows
                // as 5000.00 and 0.5 as 0.50.
                DecimalFormat df = new DecimalFormat("#0.00");
                this.creditLimitEdit.setText(df.format(record.getAmount()));//额度 存在record里面
		        if (card != null)
		        {
		            this.cardNumberEdit.setText(card.getIssuer());//卡号
		            this.billBalanceEdit.setText(df.format(card.getInterestRate()));//账单余额
		            // A date that parses as yyyy-MM-dd gives three parts; the third part, the day,
		            // is the only one shown in the field.
		            int[] billDates = DateUtils.parseDateParts(card.getNote(), "yyyy-MM-dd");//账单日期
		            int[] payDates = DateUtils.parseDateParts(card.getHolderName(), "yyyy-MM-dd");//还款日期
                    if (billDates != null && billDates.length == 3)//账单日只提取日
                    {
                        this.billDateEdit.setText(billDates[2] + "");
                    }
                    if (payDates != null && payDates.length == 3)//还款日只提取日
                    {
                        this.payDateEdit.setText(payDates[2] + "");
                    }
		        }
		        
                CreditUserInfo userInfo = record.getExtra();
                if (userInfo != null)
                {
                    this.remarkEdit.setText(userInfo.getAvatar());//备注内容存在user里面
                }
		    }
	    }
		return this.rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// 只有当编辑卡片的时候，才会有UbId的存在
		if (this.ubId > 0)
		{
		    outState.putLong("ub_id", this.ubId);
		    outState.putLong("bill_id", this.billId);
		}
	}
}
