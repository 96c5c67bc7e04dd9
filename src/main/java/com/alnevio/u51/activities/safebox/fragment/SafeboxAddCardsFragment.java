/*
 * Lets the user add bank cards to a safebox in two modes: a list of cards found in bill data that
 * are not yet saved, and a form of card fields plus front and back photos. buildCardList turns
 * AppDataHolder consumption lines into debit cards and loan bills into credit cards, drops those
 * already saved in BankCardDao, and groups the rest under header entries. initCardList wires the
 * list mode and initTypeList the form mode, which creates the CreditCard `card`. onActivityResult
 * then fills `card` and the row list `typeItems` from child screens, chosen by request code. Both
 * init methods read views from rootView, so they need onCreateView to have run first.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.creditdetail.CreditListDialogFragment;
import com.alnevio.u51.activities.safebox.BankInfo;
import com.alnevio.u51.activities.safebox.CardField;
import com.alnevio.u51.activities.safebox.SafeboxEditCardActivity;
import com.alnevio.u51.activities.safebox.adapter.CardTypeAdapter;
import com.alnevio.u51.activities.safebox.adapter.SafeboxCardListAdapter;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡
 */
public class SafeboxAddCardsFragment extends BaseFragment {
    /**
     * Inflated root; initCardList and initTypeList find their views under it.
     */
    private View rootView;
    // 保存时显示的对话框
    ProgressDialog saveProgressDialog;
    private ListView cardsListView = null;
    private SafeboxCardListAdapter cardsAdapter = null;
    LinearLayout showCardsLayout;
    LinearLayout addCardsLayout;

    private ListView typeListView = null;
    List typeItems;
    CardTypeAdapter typeAdapter;

    private Button showAddCardsButton = null;

    /**
     * Built by buildCardList: header entries and cards in display order. On return from the edit
     * screen, selectedIndex is used as an index into it.
     */
    List cardList;
    private View cardListFooter = null;
    /**
     * -1 means no card row has been opened; otherwise the ListView position recorded before the
     * edit screen is started.
     */
    int selectedIndex = -1;

    private View typeListFooter = null;

    /**
     * Card being filled in form mode; initTypeList creates it and onActivityResult cases 2 to 7
     * write into it.
     */
    CreditCard card;
    private String cardNumber;
    private String bankName;
    private int bankId;
    private String cardHolder;
    private String cardRemark;
    private AccountRecord bankInfo;
    private BankInfo classicCard;

    /**
     * Empty when there is no profile; a non-empty value is copied into the bank code of every card
     * extracted from bills.
     */
    String userId = "";
    int defaultId;

    /**
     * Request code for the edit screen; the field screens use the literal codes 2 to 7 in
     * onActivityResult.
     */
    private final int cardRequest = 1;

    private UserInfo userSettings;

    ImageView frontImageView;
    ImageView backImageView;
    /**
     * Paths reported by the image screen (request 7); the files hold Base64 text, not raw image
     * bytes.
     */
    private String frontPath = "";
    private String backPath = "";
    /**
     * When non-empty, these files are deleted once a new image has been renamed into place.
     */
    String oldFrontPath; // 修改前的正面图片路径
    String oldBackPath; // 修改前的反面图片路径
    /**
     * Decoded photos; resetFrontImage and resetBackImage clear them.
     */
    Bitmap frontBitmap, backBitmap;
    Bitmap frontPlaceholder, backPlaceholder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_safebox_add_cards, null);

        showCardsLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Safebox_showCards);
        addCardsLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Safebox_addCards);

        // Loading starts with the application context, so the task does not depend on the
        // activity's lifetime.
        AddCardsLoadTask loadTask = new AddCardsLoadTask(this, getActivity().getApplicationContext());
        loadTask.execute();

        userSettings = AppDataHolder.getInstance().getProfile();
        // Falls back to "" so later TextUtils.isEmpty checks skip the bank code.
        userId = (userSettings != null ? userSettings.getUserId() : "");

        // Kept for initTypeList, which adds it to the type list before setting the adapter.
        typeListFooter = inflater.inflate(R.layout.list_footer, null, false);
        frontPlaceholder = BitmapFactory.decodeResource(getResources(), R.drawable.icon_safebox_addcards_front, null);
        backPlaceholder = BitmapFactory.decodeResource(getResources(), R.drawable.icon_safebox_addcards_back, null);

        // The card list footer shows its divider view; the type list footer keeps the layout's
        // default visibility.
        cardListFooter = inflater.inflate(R.layout.list_footer, null, false);
        footerDivider = cardListFooter.findViewById(R.id.View_list_footer);
        footerDivider.setVisibility(View.VISIBLE);

        return rootView;
    }

    private View footerDivider;

    /**
     * 将逗号分隔的字符串拆分为去除空格后的列表
     */
    static List splitByComma(String text) {
        List items = new ArrayList();
        if (!TextUtils.isEmpty(text)) {
            String[] parts = text.split(",");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (!TextUtils.isEmpty(part)) {
                    items.add(part.replace(" ", "").trim());
                }
            }
        }
        return items;
    }

    /** 账单中卡号相同的信用卡记录; 同一卡号可能对应多个银行。 */
    static List findCardsByNo(String cardNo) {
        List cards = new ArrayList();
        List billList = AppDataHolder.getInstance().getBillList();
        if (billList != null && cardNo != null) {
            for (LoanRecord loanRecord : (List<LoanRecord>) billList) {
                CreditCardDetail detail = loanRecord.getDetail();
                if (detail != null && cardNo.equals(detail.getIssuer())) {
                    cards.add(loanRecord);
                }
            }
        }
        return cards;
    }

    /** 删除正面图片后不再保存它。 */
    static void resetFrontImage(SafeboxAddCardsFragment fragment) {
        fragment.frontBitmap = null;
    }

    static void resetBackImage(SafeboxAddCardsFragment fragment) {
        fragment.backBitmap = null;
    }

    /** 卡已保存: 通知打开本页的保险箱重新加载。 */
    static void onCardSaved(SafeboxAddCardsFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * 显示保存数据的进度对话框
     */
    void showSaveProgress(Context context) {
        saveProgressDialog = new ProgressDialog(context);
        saveProgressDialog.setMessage(getString(R.string.safebox_save_data));
        saveProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        saveProgressDialog.show();
    }

    /**
     * 选择添加卡数据处理
     * 
     * @param context
     */
    public final List buildCardList(Context context) {
        cardList = new ArrayList();

        Map itemMap = AppDataHolder.getInstance().getItemMap();
        List billList = AppDataHolder.getInstance().getBillList();
        List consumeList = AppDataHolder.getInstance().getConsumeList();
        List<CreditCard> savedCreditCards = BankCardDao.getCreditCards(context);
        List<CreditCard> savedDebitCards = BankCardDao.getDebitCards(context);

        List<CreditCard> debtCards = new ArrayList<CreditCard>();
        List<CreditCard> creditCards = new ArrayList<CreditCard>();

        if (consumeList != null && consumeList.size() > 0) {

            for (DebitBillLineInfo billLine : (List<DebitBillLineInfo>) consumeList) {

                boolean isExists = false;
                String cardLine = null, cardNum = null;

                // The full number is preferred, then the shorter cardNums value; with neither,
                // cardNum stays null, the duplicate check is skipped, and the card is added with a
                // null number.
                cardLine = billLine.getCardNums();
                cardNum = billLine.getFullCardNums();
                if (TextUtils.isEmpty(cardNum)) {
                    if (!TextUtils.isEmpty(cardLine)) {
                        cardNum = cardLine;
                    } else {
                        cardNum = null;
                    }
                }

                int bankId = billLine.getBankId();
                // Lines with bank id 0, or with no item map, are skipped. The map entry supplies
                // the bank's title and subtitle.
                if (itemMap != null && bankId != 0) {
                    AccountRecord ar = (AccountRecord) itemMap.get(bankId);
                    String bankName = ar.getTitle();
                    String subName = ar.getSubtitle();

                    if (savedDebitCards != null && savedDebitCards.size() > 0 && cardNum != null) {

                        for (CreditCard card : savedDebitCards) {
                            String cardNo = card.getCardNo();

                            // Suffix match: the saved number is cut to the bill number's length
                            // from the right. For example, saved "6222020012345678" and bill
                            // "5678" give interval 12, so cardNo becomes "5678". If the bill
                            // number is longer than the saved one, that saved card is skipped.
                            if (cardNum.length() <= cardNo.length()) {
                                int interval = cardNo.length() - cardNum.length();
                                if (interval > 0) {
                                    cardNo = cardNo.substring(interval);
                                } else {
                                    if (interval == 0) {
                                        cardNo = cardNo;
                                    } else {
                                        continue;
                                    }
                                }
                            } else {
                                continue;
                            }

                            // A duplicate needs the same bank id and an equal suffix; the first
                            // match ends the search.
                            if (!TextUtils.isEmpty(cardNo) && (card.getBankId() == bankId) && cardNum.equals(cardNo)) {
                                isExists = true;
                                break;
                            }
                        }
                    }

                    if (!isExists) {
                        CreditCard bankCard = new CreditCard();

                        // 代表从数据账单提取的银行卡
                        bankCard.setSourceType(0);

                        if (!TextUtils.isEmpty(userId)) {
                            bankCard.setBankCode(userId);
                        }

                        bankCard.setCardNo(cardNum);
                        bankCard.setBankId(bankId);
                        bankCard.setBankName(bankName);
                        bankCard.setSimpleName(subName);

                        // 1: 信用卡，0: 借贷卡（储蓄卡）
                        // 从类型判断为借贷卡
                        bankCard.setCredit(0);

                        debtCards.add(bankCard);
                    }
                } else {
                    continue;
                }
            }
        }

        // Same pattern for credit cards, using the loan record's detail and type.
        if (billList != null && billList.size() > 0) {

            for (LoanRecord loanRecord : (List<LoanRecord>) billList) {

                boolean isExists = false;
                String cardNum = null;

                CreditCardDetail ccd = loanRecord.getDetail();
                if (ccd != null) {
                    // getIssuer() supplies the card number here; without a detail the number stays
                    // null and the duplicate check is skipped.
                    cardNum = ccd.getIssuer();
                }

                // The loan record's type is used as the bank id, which is also the key into
                // itemMap.
                int bankId = loanRecord.getType();
                if (itemMap != null && bankId != 0) {
                    AccountRecord ar = (AccountRecord) itemMap.get(bankId);
                    String bankName = ar.getTitle();
                    String subName = ar.getSubtitle();

                    if (savedCreditCards != null && savedCreditCards.size() > 0 && cardNum != null) {

                        for (CreditCard card : savedCreditCards) {
                            String cardNo = card.getCardNo();
                            int begin = 0;

                            // If the bill number is longer than the saved number, begin stays 0
                            // and the whole saved number is compared, which cannot equal the
                            // longer bill number.
                            if (cardNum.length() <= cardNo.length()) {
                                begin = cardNo.length() - cardNum.length();
                            }

                            cardNo = cardNo.substring(begin, cardNo.length());

                            if ((card.getBankId() == bankId) && cardNum.equals(cardNo)) {
                                isExists = true;
                                break;
                            }
                        }
                    }

                    if (!isExists) {
                        CreditCard bankCard = new CreditCard();

                        // 代表从数据账单提取的银行卡
                        bankCard.setSourceType(0);

                        if (!TextUtils.isEmpty(userId)) {
                            bankCard.setBankCode(userId);
                        }

                        bankCard.setCardNo(cardNum);
                        bankCard.setBankId(bankId);
                        bankCard.setBankName(bankName);
                        bankCard.setSimpleName(subName);

                        // 1: 信用卡，0: 借贷卡（储蓄卡）
                        // 从类型判断为信用卡
                        bankCard.setCredit(1);

                        creditCards.add(bankCard);
                    }
                } else {
                    continue;
                }
            }
        }

        String headerLevel = null;

        if (creditCards.size() > 0) {

            // 信用卡
            headerLevel = getString(R.string.credit_card);

            // Headers are CreditCard objects built from a title string, so the list holds a single
            // type.
            CreditCard typeHeader = new CreditCard(headerLevel);
            cardList.add(typeHeader);

            for (CreditCard creditCard : creditCards) {
                // activate() is called on each card before it is listed; headers are not
                // activated.
                creditCard.activate();
                cardList.add(creditCard);
            }
        }

        if (debtCards.size() > 0) {

            // 借记卡
            headerLevel = getString(R.string.debt_card);

            CreditCard typeHeader = new CreditCard(headerLevel);
            cardList.add(typeHeader);

            for (CreditCard debitCard : debtCards) {
                debitCard.activate();
                cardList.add(debitCard);
            }
        }

        return cardList;
    }

    /**
     * 显示银行卡对话框
     * 
     * @param creditCard
     */
    public final void showBankDialog(CreditCard creditCard) {

        if (getActivity() != null) {

            DialogFragment dialog = CreditListDialogFragment.newInstance();

            // 封装数据
            Bundle args = new Bundle();
            if (creditCard != null) {
                args.putString("bank_name", creditCard.getBankName());
                args.putInt("bank_id", creditCard.getBankId());
                args.putString("orignal_card", creditCard.getCardNo());
                args.putString("card_holder", creditCard.getHolderName());
            }

            dialog.setArguments(args);

            // 弹出对话框
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * List mode: the back arrow uses CancelActivityClickListener, the button uses addClickListener
     * to switch views, and row clicks go to AddCardsItemClickListener. The footer is added before
     * setAdapter because older ListView versions accept footers only before an adapter is set.
     */
    public final void initCardList(List list) {
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Safebox_AddCards);
        titleLayout.setTitle(R.string.safebox_add_card);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new CancelActivityClickListener(this));

        showAddCardsButton = (Button) rootView.findViewById(R.id.Button_Safebox_Show_AddCards);

        showAddCardsButton.setOnClickListener(addClickListener);

        cardsListView = (ListView) rootView.findViewById(R.id.ListView_Safebox_CardsList);
        cardsListView.addFooterView(cardListFooter);

        cardsAdapter = new SafeboxCardListAdapter(getActivity(), list);
        cardsListView.setAdapter(cardsAdapter);

        cardsListView.setOnItemClickListener(new AddCardsItemClickListener(this));
    }

    /**
     * Field initialisers run when the fragment is constructed, before onCreateView, so the
     * listener exists before initCardList uses it.
     */
    private View.OnClickListener addClickListener = new SafeboxViewSwitchClickListener(this);

    // 用于卡片清单项Adapter的单击事件代理
    private AdapterView.OnItemClickListener cardItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;

            // The position is stored first so that the cardRequest result can find which row was
            // edited.
            selectedIndex = position;
            openEditCard((CreditCard) listView.getItemAtPosition(position));
        }
    };

    /**
     * Sends the card as a Serializable under "safeboxCard", with "isCacheCard" set to true. The
     * result arrives in onActivityResult under cardRequest.
     */
    public final void openEditCard(CreditCard currentCard) {
        Intent intent = new Intent();
        Bundle data = new Bundle();

        data.putSerializable("safeboxCard", currentCard);

        data.putBoolean("isCacheCard", true);

        intent.putExtras(data);
        intent.setClass(getActivity().getApplicationContext(), SafeboxEditCardActivity.class);

        startActivityForResult(intent, cardRequest);
    }

    /**
     * Form mode: cancel and done icons use the finish and save listeners. The six rows' order sets
     * the indexes that onActivityResult writes: 0 number, 1 bank, 2 type, 3 expiry, 4 holder, 5
     * remark. A fresh card is created on each call, dropping earlier input.
     */
    public final void initTypeList() {
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Safebox_AddCards);
        titleLayout.setTitle(R.string.safebox_add_card);
        titleLayout.setLeftIcon(R.drawable.icon_cancel);
        titleLayout.setRightIcon(R.drawable.ic_done);
        titleLayout.getLeftContainer().setOnClickListener(new SafeboxAddCardsFinishListener(this));
        titleLayout.getRightContainer().setOnClickListener(new SafeboxAddCardsSaveListener(this));

        typeListView = (ListView) rootView.findViewById(R.id.ListView_Safebox_AddCards_ListType);
        frontImageView = (ImageView) rootView.findViewById(R.id.ImageButton_Safebox_AddCards_Front);
        backImageView = (ImageView) rootView.findViewById(R.id.ImageButton_Safebox_AddCards_Back);
        frontImageView.setOnClickListener(imageClickListener);
        backImageView.setOnClickListener(imageClickListener);
        frontImageView.setOnLongClickListener(imageLongClickListener);
        backImageView.setOnLongClickListener(imageLongClickListener);

        typeItems = new ArrayList();
        typeItems.add(new CardField(1, "卡号", ""));
        typeItems.add(new CardField(1, "银行", ""));
        typeItems.add(new CardField(1, "类别", ""));
        typeItems.add(new CardField(1, "有效期", ""));
        typeItems.add(new CardField(1, "持卡人", ""));
        typeItems.add(new CardField(1, "备注", ""));

        typeAdapter = new CardTypeAdapter(getActivity(), typeItems);

        typeListView.addFooterView(typeListFooter);
        typeListView.setAdapter(typeAdapter);

        typeListView.setOnItemClickListener(typeItemClickListener);

        card = new CreditCard();
    }

    /**
     * 卡片类型列表项的点击事件监听者
     */
    private AdapterView.OnItemClickListener typeItemClickListener = new CardFieldClickListener(this);

    private View.OnClickListener imageClickListener = new CardImageClickListener(this);

    private View.OnLongClickListener imageLongClickListener = new CardImageLongClickListener(this);

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle extraData = null;

        switch (requestCode) {
        case 2: // 卡号
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finishActivity(2);

                extraData = data.getExtras();
                if (extraData != null) {
                    cardNumber = extraData.getString("card_num");
                    bankId = extraData.getInt("bank_id");
                    bankInfo = (AccountRecord) extraData.getSerializable("bankInfo");
                    // Bank data is applied only when both a record and a positive id came back.
                    // The card takes the record's id, not the "bank_id" extra.
                    if (bankInfo != null && bankId > 0) {
                        if (typeItems != null && typeItems.size() > 1) {
                            ((CardField) typeItems.get(1)).setValue(bankInfo.getSubtitle());
                        }

                        card.setBankId(bankInfo.getRecordId());
                        card.setSimpleName(bankInfo.getSubtitle());
                        card.setBankName(bankInfo.getTitle());
                    }
                }

                // Normalised to "" so that neither the formatted row nor setCardNo receives null.
                cardNumber = StringFormatUtil.nullToEmpty(cardNumber);
                if (typeItems != null && typeItems.size() > 0) {
                    ((CardField) typeItems.get(0)).setValue(SafeBoxFiles.formatWithSpaces(cardNumber));
                }

                if (card != null) card.setCardNo(cardNumber);
                if (typeAdapter != null) typeAdapter.notifyDataSetChanged();
            }
            break;

        case cardRequest: // 银行卡
            if (resultCode == Activity.RESULT_OK) {
                // After a successful edit, the opened row is removed from the list and this
                // activity finishes.
                if (cardList != null && cardList.size() > 0 && selectedIndex != -1) {
                    cardList.remove(selectedIndex);
                    if (cardsAdapter != null) {
                        cardsAdapter.notifyDataSetChanged();
                    }
                }

                if (getActivity() != null) getActivity().finish();
            }
            break;

        case 3: // 银行
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finishActivity(3);

                extraData = data.getExtras();
                if (extraData != null) {
                    bankName = extraData.getString("card_bank");
                    bankName = StringFormatUtil.nullToEmpty(bankName);

                    bankId = extraData.getInt("bank_id");
                    bankInfo = (AccountRecord) extraData.getSerializable("bankInfo");

                    // With a record, the subtitle is shown and the record's id and names are used.
                    // Without one, the raw "card_bank" text fills both name fields and the
                    // "bank_id" extra is used.
                    if (bankInfo != null) {
                        if (typeItems != null && typeItems.size() > 1) {
                            ((CardField) typeItems.get(1)).setValue(bankInfo.getSubtitle());
                        }

                        if (card != null) {
                            card.setBankId(bankInfo.getRecordId());
                            card.setSimpleName(bankInfo.getSubtitle());
                            card.setBankName(bankInfo.getTitle());
                        }
                    } else {
                        if (typeItems != null && typeItems.size() > 1) {
                            ((CardField) typeItems.get(1)).setValue(bankName);
                        }

                        if (card != null) {
                            card.setBankId(bankId);
                            card.setBankName(bankName);
                            card.setSimpleName(bankName);
                        }
                    }

                    if (typeAdapter != null) typeAdapter.notifyDataSetChanged();
                }
            }
            break;

        case 4: // 类别
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finishActivity(4);

                extraData = data.getExtras();
                if (extraData != null) {
                    classicCard = (BankInfo) extraData.getSerializable("card_classic");
                    if (typeItems != null && typeItems.size() > 2 && classicCard != null) {
                        ((CardField) typeItems.get(2)).setValue(classicCard.getName());
                    }

                    // The chosen type's id is stored as the card's credit flag.
                    if (card != null && classicCard != null) card.setCredit(classicCard.getId());
                }

                if (typeAdapter != null) typeAdapter.notifyDataSetChanged();
            }
            break;

        case 5: // 持卡人
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finishActivity(5);

                extraData = data.getExtras();
                if (extraData != null) {
                    // cardHolder is a field, so a missing extra leaves the previous holder in
                    // place. The same holds for cardRemark below.
                    cardHolder = extraData.getString("card_holder");
                }

                if (cardHolder != null) {
                    if (typeItems != null && typeItems.size() > 4) {
                        ((CardField) typeItems.get(4)).setValue(cardHolder);
                    }
                }

                if (card != null && cardHolder != null) card.setHolderName(cardHolder);
                if (typeAdapter != null) typeAdapter.notifyDataSetChanged();
            }
            break;

        case 6: // 备注
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finishActivity(6);

                extraData = data.getExtras();
                if (extraData != null) {
                    cardRemark = extraData.getString("card_remark");
                }

                if (cardRemark != null) {
                    if (typeItems != null && typeItems.size() > 4) {
                        ((CardField) typeItems.get(5)).setValue(cardRemark);
                    }
                }

                if (cardRemark != null && card != null) card.setMemo(cardRemark);
                if (typeAdapter != null) typeAdapter.notifyDataSetChanged();
            }
            break;

        // For each side, the Base64 file text is decoded into a bitmap and shown with rounded
        // corners. The file is then renamed to safeBoxDir + millis + "_front" or "_back"; for
        // example, millis 123 gives safeBoxDir + "123_front".
        case 7: // 卡片图片
            if (resultCode == Activity.RESULT_OK) {

                extraData = data.getExtras();
                if (extraData != null) {
                    frontPath = extraData.getString("frontPath");
                    backPath = extraData.getString("backPath");

                    // Starts as the path text ("null" for a null path) and is replaced by the
                    // renamed file's path only when the rename succeeds.
                    String frontLog = "" + frontPath;
                    String backLog = "" + backPath;

                    if (!TextUtils.isEmpty(frontPath)) {
                        Bitmap fBitmap = null;
                        try {
                            String frontString = new String(SafeBoxFiles.readFileBytes(frontPath));
                            // Flag 0 is Base64.DEFAULT.
                            byte[] imgBytes = Base64.decode(frontString, 0);
                            fBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                        } catch (IOException e) {
                            fBitmap = null;

                            e.printStackTrace();
                        }

                        if (fBitmap != null) {
                            long timeMillis = System.currentTimeMillis();

                            StringBuilder sb = new StringBuilder();
                            sb.append(Long.toString(timeMillis));
                            sb.append("_");

                            frontBitmap = fBitmap;
                            frontImageView.setImageBitmap(roundBitmap(frontBitmap));

                            File oldFile = new File(frontPath);
                            String newFrontPath = SafeBoxFiles.safeBoxDir + sb.toString() + "front";
                            File tmpFile = new File(newFrontPath);
                            // The card's front image and the deletion of the old file both depend
                            // on a successful rename; if it fails, the bitmap is still shown but
                            // the card keeps its previous image.
                            if (oldFile.renameTo(tmpFile)) {
                                frontLog = tmpFile.getPath();

                                card.setFrontImage(frontLog);
                                if (!TextUtils.isEmpty(oldFrontPath)) {
                                    SafeBoxFiles.deleteFile(oldFrontPath);
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(backPath)) {
                        Bitmap bBitmap = null;
                        try {
                            String backString = new String(SafeBoxFiles.readFileBytes(backPath));
                            byte[] imgBytes = Base64.decode(backString, 0);
                            bBitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                        } catch (IOException e) {
                            bBitmap = null;

                            e.printStackTrace();
                        }

                        if (bBitmap != null) {
                            long timeMillis = System.currentTimeMillis();

                            StringBuilder sb = new StringBuilder();
                            sb.append(Long.toString(timeMillis));
                            sb.append("_");

                            backBitmap = bBitmap;
                            backImageView.setImageBitmap(roundBitmap(backBitmap));

                            File oldFile = new File(backPath);
                            String newBackPath = SafeBoxFiles.safeBoxDir + sb.toString() + "back";
                            File tmpFile = new File(newBackPath);
                            // Mirrors the front side: the card is updated and the old back file
                            // deleted only after the rename succeeds.
                            if (oldFile.renameTo(tmpFile)) {
                                backLog = tmpFile.getPath();

                                card.setBackImage(backLog);
                                if (!TextUtils.isEmpty(oldBackPath)) {
                                    SafeBoxFiles.deleteFile(oldBackPath);
                                }
                            }
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Fills a transparent ARGB canvas of the same size with an opaque rounded rectangle of radius
     * 30 px. SRC_IN then keeps the source pixels only where that shape is opaque, so the corners
     * become transparent. The colour only provides the alpha, and the input bitmap is not changed.
     */
    private static Bitmap roundBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 30;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away so the dialog's window does not outlive it.
        if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
            saveProgressDialog.dismiss();
            saveProgressDialog = null;
        }
        super.onDestroyView();
    }
}
