/*
 * Builds the "more" tab list for a bill detail screen. The host supplies a card or an account and
 * other values through the setters before the view is created. onCreateView turns them into
 * CreditDetailItem rows in a ListView that has a header, whose placeholder is sized to
 * headerHeight, and a delete footer. Rows are tagged with extraInt codes, and clicks go to
 * MoreItemClickListener. The confirm dialog and the alias dialog are wired to listener classes
 * that hold this fragment, and getScrollOffset reports how far the header has scrolled.
 */
package com.alnevio.u51.activities.debtdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.creditdetail.ConfirmDialog;
import com.alnevio.u51.activities.creditdetail.EditAliasDialog;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItemAdapter;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItem;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用详情-更多Tab
 */
public class DebtDetailMoreFragment extends BaseFragment {
    
    private View rootView;
    private ListView listView;
    private View footerView;
    /**
     * Height given to the header placeholder, read from the "header_height" argument; it stays 0
     * when there are no arguments.
     */
    int headerHeight;
    View headerView;
    /**
     * Backing list of rows shared with the adapter, so appending to it and then calling
     * notifyDataSetChanged updates the view.
     */
    private List items;
    CreditDetailItemAdapter adapter;
    View anchorView;
    View bottomView;
    OnAddUserListener callback;
    String source;
    DebitBillLineInfo creditCard;
    AlipayBillLineInfo account;
    UserSetConfig userSetConfig;
    int status;
    
    String cardLimit;
    String cardNumber;
    String cardHolder;
    /**
     * Kept in a field, unlike the other rows, so the alias row can still be reached after the list
     * is built.
     */
    CreditDetailItem nickNameItem;
    
    boolean enabled;
    
    String userId;
    
    private AdapterView.OnItemClickListener itemClickListener = new MoreItemClickListener(this);
    
    private View.OnClickListener deleteClickListener = new DeleteBankClickListener(this);
    
    /**
     * Card fields default to "--" so rows show a placeholder until onCreateView fills them; userId
     * is replaced from the profile in onCreateView.
     */
    public DebtDetailMoreFragment() {
        enabled = false;
        cardLimit = "--";
        cardNumber = "--";
        cardHolder = "--";
        userId = "";
    }
    
    // shows a dialog with the given message and confirm/cancel buttons
    static void showConfirmDialog(DebtDetailMoreFragment fragment, String message) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setContentText(message);
        dialog.getConfirmButton().setOnClickListener(new ConfirmButtonClickListener(fragment, dialog));
        dialog.getCancelButton().setOnClickListener(new CancelButtonClickListener(fragment, dialog));
        dialog.show();
    }
    
    /**
     * Builds the short list used for an account and for the bank id checked in onCreateView: a
     * no-argument item, a data-sync row showing how long ago the source was last modified followed
     * by "同步", and a contact row. The modify time comes from creditCard first, then from account,
     * and stays null when both are missing.
     */
    private void addAccountItems() {
        String time = null;
        if (creditCard != null) {
            time = creditCard.getLastModifyTime();
        } else if (account != null) {
            time = account.getLastModifyTime();
        }
        
        // 最后更新时间
        CreditDetailItem item = new CreditDetailItem();
        items.add(item);
        item = new CreditDetailItem(getString(R.string.credit_data_sync),
                DateUtils.formatTimeAgoFromString(time) + "同步", (byte) 0);
        // Tags 10 and 11 match the ones the card branch of onCreateView gives its sync row and
        // contact row.
        item.extraInt = 10;
        items.add(item);
        
        // 联系客服
        item = new CreditDetailItem(R.drawable.credit_phone_notext,
                getString(R.string.connect_customer_service));
        item.extraInt = 11;
        items.add(item);
        adapter.notifyDataSetChanged();
    }
    
    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
    
    public final void setCallback(OnAddUserListener callback) {
        this.callback = callback;
    }

    public final void setAccount(AlipayBillLineInfo account) {
        this.account = account;
    }

    public final void setUserSetConfig(UserSetConfig userSetConfig) {
        this.userSetConfig = userSetConfig;
    }

    public final void setCreditCard(DebitBillLineInfo creditCard) {
        this.creditCard = creditCard;
    }
    
    public final void setSource(String source) {
        this.source = source;
    }

    /** 修改卡片别名的对话框。 */
    final void showAliasDialog(String alias) {
        EditAliasDialog dialog = new EditAliasDialog(getActivity());
        dialog.setAlias(alias);
        dialog.getSubmitButton().setOnClickListener(new AliasSubmitClickListener(this, dialog));
        dialog.getCancelButton().setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }
    
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public final void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }
    
    /**
     * While the first visible position is 0, which is the header, this returns the header's top,
     * for example -30 after it has scrolled up 30 pixels. Once the header has left the screen, it
     * returns -headerHeight, as if the header were fully scrolled away. Before the views exist, it
     * returns 0.
     */
    public final int getScrollOffset() {
        int v = 0;
        if (headerView != null && listView != null) {
            int first = listView.getFirstVisiblePosition();
            if (first == 0) {
                v = headerView.getTop();
            } else {
                v = -headerHeight;
            }
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            headerHeight = arguments.getInt("header_height");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_credit_more, null);
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // The profile's user id is read when the view is created; without a profile it stays
        // empty.
        userId = userInfo != null ? userInfo.getUserId() : "";
        listView = (ListView) rootView.findViewById(R.id.ListView_Credit_More);
        footerView = inflater.inflate(R.layout.empty_foot_view, null, false);
        headerView = inflater.inflate(R.layout.empty_header_view, null);
        View placeHolderView = headerView.findViewById(R.id.View_PlaceHolder);
        
        View deleteFooterView = inflater.inflate(R.layout.delete_bank_foot_view, null, false);
        View deleteButton = deleteFooterView.findViewById(R.id.Button_Delete);
        // The placeholder is resized to headerHeight, and LinearLayout params are created when it
        // has none; the cast requires any existing params to be LinearLayout ones.
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) placeHolderView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
        }
        params.height = headerHeight;
        placeHolderView.setLayoutParams(params);
        // The header is added as not selectable and takes position 0, which getScrollOffset relies
        // on.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(deleteFooterView);
        listView.setOnScrollListener(new DetailScrollListener(this));
        items = new ArrayList();
        adapter = new CreditDetailItemAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        
        // With neither a card nor an account, the view is returned with only the header and the
        // delete footer: no rows, no item click listener and no delete click listener.
        if (creditCard == null && account == null) {
            return rootView; // 随便返回一个view
        }
        listView.setOnItemClickListener(itemClickListener);
        
        // 判断是支付宝还是其他信用卡
        if (account != null) {
            // 更新时间
            addAccountItems();
        } else if (creditCard.getBankId() == 58) {
            // This bank id gets the same short list as an account.
            addAccountItems();
        } else {
            String lastModifyTime = null;
            // 信息Meta
            if (creditCard != null) {
                lastModifyTime = creditCard.getLastModifyTime();
                cardHolder = StringFormatUtil.nullToEmpty(creditCard.getNameOnBill());
                cardLimit = StringFormatUtil.nullToEmpty(creditCard.getFullCardNums());
                cardNumber = StringFormatUtil.nullToEmpty(creditCard.getMaskedCardNums());
            }
            // Each group starts with a no-argument item; the card rows are number, alias and
            // holder, followed by sync, contact-bank and original-bill rows, tagged 1, 2, 3, 10,
            // 11 and 12.
            CreditDetailItem item = new CreditDetailItem();
            items.add(item);
            item = new CreditDetailItem(getString(R.string.credit_cardno),
                    cardNumber,
                    2);
            item.extraInt = 1;
            items.add(item);            
            // The alias comes from the local card found by the bill's line id; when no card is
            // found, the alias row is empty.
            CreditCard card = CardDao.findByUbId(getActivity(), creditCard != null ? creditCard.getLineId() : 0L);
            nickNameItem = new CreditDetailItem(getString(R.string.credit_nike_name), 
                    card != null ? card.getNote() : "", 1);
            nickNameItem.extraInt = 2;
            items.add(nickNameItem);
            item = new CreditDetailItem(getString(R.string.credit_card_holder), cardHolder, 2);
            item.extraInt = 3;
            items.add(item);
            
            // 数据同步
            item = new CreditDetailItem();
            items.add(item);
            item = new CreditDetailItem(getString(R.string.credit_data_sync),
                    DateUtils.formatTimeAgoFromString(lastModifyTime) + "同步",
                    (byte) 0);
            item.extraInt = 10;
            items.add(item);
            
            // 联系银行
            item = new CreditDetailItem(R.drawable.credit_phone_notext,
                    getString(R.string.credit_connect_bank));
            item.extraInt = 11;
            items.add(item);
            
            // 原始账单
            item = new CreditDetailItem(R.drawable.credit_safebox_notext,
                    getString(R.string.credit_safebox));
            item.extraInt = 12;
            items.add(item);
            adapter.notifyDataSetChanged();
        }
        
        // The delete button is wired only when a card or an account was supplied.
        deleteButton.setOnClickListener(deleteClickListener);
        return rootView;
    }
}
