/*
 * Lists two card types in a ListView with a footer: debit with id 0 and credit with id 1. An
 * optional "isCredit" argument preselects one of them in the adapter and records it in
 * selectedType and selectedIndex. Item clicks go to a CardTypeItemClickListener and the back icon
 * goes to a CardTypeConfirmListener, and both are given this fragment. selectItem only forwards a
 * position to the adapter.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.BankInfo;
import com.alnevio.u51.activities.safebox.adapter.CardTypeChoiceAdapter;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡类型
 */
public class SafeboxCardTypeFragment extends BaseFragment {
	
	private View rootView;
	private ListView typeList;
	
	private CardTypeChoiceAdapter adapter;
	/**
	 * A raw List, so elements need a cast back to BankInfo.
	 */
	List types;
	/**
	 * -1 means nothing is preselected; any other value is used directly as an index into types, so
	 * only 0 or 1 fit.
	 */
	private int isCredit;
	BankInfo selectedType;
	/** 选中的位置 **/
    int selectedIndex = 0;

	public SafeboxCardTypeFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    Bundle _Bundle = getArguments();
        if (null != _Bundle) {
            // Without any arguments this line never runs and the int field keeps its default 0, so
            // the debit entry is preselected.
            isCredit = _Bundle.getInt("isCredit", -1);
        }
	    
	    rootView = inflater.inflate(R.layout.fragment_safebox_addcards_type, null);
		
		TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Safebox_AddCards_Type);
		titleLayout.setTitle(R.string.safebox_card_type);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new CardTypeConfirmListener(this));
		
		typeList = (ListView)rootView.findViewById(R.id.ListView_Safebox_AddCards_type);

		View footView = inflater.inflate(R.layout.list_footer, null,false);
		// The footer is added before setAdapter, which older ListView versions require, and it
		// takes position 2 after the two type rows.
		typeList.addFooterView(footView);
		
		FragmentActivity context = getActivity();
	    types = new ArrayList();
	    // Each type's id equals its list index, which is what lets isCredit index both the adapter
	    // and types.
	    types.add(new BankInfo(0, getString(R.string.debt_card)));
	    types.add(new BankInfo(1, getString(R.string.credit_card)));
	    
	    adapter = new CardTypeChoiceAdapter(context, types);
	    if(isCredit != -1){
	        adapter.select(isCredit);
	        // For example, isCredit 1 selects row 1 and stores the credit entry as selectedType.
	        selectedType = (BankInfo) types.get(isCredit);
	        selectedIndex = isCredit;
	    }
        
	    typeList.setAdapter(adapter);
	    typeList.setOnItemClickListener(itemClickListener);
	    
	    return rootView;
	}
	
	/**
	 * The field initializer runs at construction, before onCreateView, so the listener already
	 * exists when it is set on the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CardTypeItemClickListener(this);

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}
	
	public final void selectItem(int position) {
        // Only the adapter's selection changes here; selectedType and selectedIndex are left as
        // they are.
        adapter.select(position);
	}
	
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
