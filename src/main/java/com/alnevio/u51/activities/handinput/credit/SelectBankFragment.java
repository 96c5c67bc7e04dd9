/*
 * Bank picker screen that lists the shared bank records through BankListAdapter and also offers a
 * field for a custom bank name. Tapping a row or submitting a name returns the choice to the
 * target fragment set by whoever opened the picker; AddCreditFragment sets itself with request
 * code 1. The back icon pops the picker without returning anything.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.widget.TitleLayout;

import java.util.List;

public class SelectBankFragment extends BaseFragment
{
	View rootView;
	private ListView bankListView;
	/**
	 * Both listeners are built with the fragment before its views exist;
	 * CustomBankNameClickListener reads rootView only when clicked, after onCreateView has set it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BankItemClickListener(SelectBankFragment.this);
	private View.OnClickListener customNameClickListener = new CustomBankNameClickListener(SelectBankFragment.this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.rootView = inflater.inflate(R.layout.fragment_select_bank, null);
		
		TitleLayout titleLayout = (TitleLayout) this.rootView.findViewById(R.id.TitleLayout_Hand_Input);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setTitle(R.string.credit_bank);
		titleLayout.getLeftContainer().setOnClickListener(new SelectBankBackClickListener(this));
		
		this.bankListView = (ListView) this.rootView.findViewById(R.id.ListView_HandInput_Common);
		
		// 列表底部添加空白视图
		View view = inflater.inflate(R.layout.empty_view, null);
		// The footer is passed as not selectable, so it is only blank padding below the last bank
		// row.
		this.bankListView.addFooterView(view, null, false);
		
		List<AccountRecord> bankList = AppDataHolder.getInstance().getItemList();
		// The adapter's constructor sorts this shared list in place by record id.
		BankListAdapter adapter = new BankListAdapter(SelectBankFragment.this, getActivity(), bankList);
		this.bankListView.setAdapter(adapter);
		
		this.bankListView.setOnItemClickListener(this.itemClickListener);
		this.rootView.findViewById(R.id.Button_HandInput_CustomName).setOnClickListener(this.customNameClickListener);
		
		return this.rootView;
	}
}
