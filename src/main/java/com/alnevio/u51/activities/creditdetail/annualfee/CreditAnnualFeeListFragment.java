/*
 * Shows annual-fee entries for a set of cards. onCreate splits the "orignal_card" argument into
 * card ids. onCreateView loads the matching cards from CardDao, shows them through
 * AnnualFeeAdapter and starts LoadAnnualFeeTask with the cards' auto ids. A card-change listener
 * stays registered with the app event dispatcher while the view exists and is removed in
 * onDestroyView.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.creditdetail.adapter.AnnualFeeAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class CreditAnnualFeeListFragment extends BaseFragment
{
    private View rootView;
    private ListView listView;
    long ubId;
    List cardIds;
    AnnualFeeAdapter adapter;
    private String originalCards;
    /**
     * Each listener is created once per fragment, so the same object that is added to the
     * dispatcher is the one later removed.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AnnualFeeItemClickListener(this);
    private BundleListener cardChangeListener = new AnnualFeeRefreshListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            ubId = bundle.getLong("ub_id");
            originalCards = bundle.getString("orignal_card");
        }
        String originalCards = this.originalCards;
        cardIds = new ArrayList<>();
        if (!TextUtils.isEmpty(originalCards))
        {
            // Each piece has all spaces removed, and empty pieces are skipped: "12, 34,,56" yields
            // 12, 34 and 56.
            String[] cards = originalCards.split(",");
            int size = cards.length;
            for (int i = 0; i < size; i++)
            {
                String original = cards[i];
                if (!TextUtils.isEmpty(original))
                {
                    original = original.replace(" ", "").trim();
                    cardIds.add(original);
                }
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_credit_annual_fee_list, null);
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Credit_Annaul_Fee_List);
        titleLayout.setTitle(R.string.annual_fee_list);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new FinishOnClickListener(this));
        listView = (ListView) rootView.findViewById(R.id.ListView_Credit_Annual_list);
        
        // Cards are looked up by ub_id and the parsed ids; the check below also allows for a null
        // result.
        List cardList = CardDao.queryCards(getActivity(), ubId, cardIds);
        
        adapter = new AnnualFeeAdapter(getActivity(), cardList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        if (cardList != null && !cardList.isEmpty())
        {
            // Joins the auto ids with commas and no trailing comma: ids 5, 7 and 9 give "5,7,9".
            StringBuffer buffer = new StringBuffer();
            int size = cardList.size();
            for (int i = 0; i < size; i++) {
                CreditCard creditCard = (CreditCard) cardList.get(i);
                buffer.append(creditCard.getAutoId());
                if (i < size - 1) {
                    buffer.append(",");
                }
            }
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            // Without a profile the load task is not started.
            if (userInfo != null) {
                LoadAnnualFeeTask annualFeeTask = new LoadAnnualFeeTask(
                        this, getActivity().getApplicationContext());
                // The task arguments are the user id, the token and the id list, in that order.
                annualFeeTask.execute(new String[] {userInfo.getUserId(), userInfo.getToken(), buffer.toString()});
            }
        }
        // The listener is added on every view creation and removed in onDestroyView, so each add
        // is paired with one removal.
        AppDataHolder.getInstance().getEventDispatcher().addListener(cardChangeListener);
        return rootView;
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removing the listener here stops the dispatcher from calling into the fragment after its
        // view is gone.
        AppDataHolder.getInstance().getEventDispatcher().removeListener(cardChangeListener);
    }
}
