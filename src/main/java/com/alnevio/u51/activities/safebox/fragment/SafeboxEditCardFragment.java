/*
 * Shows one stored bank card as a list of labelled rows, either read-only (mode 1) or editable
 * (mode 2), together with its front and back photos. The card and a cache flag come in through the
 * fragment arguments, and onCreateView builds the rows with buildViewFields or buildEditFields and
 * attaches the matching adapter. Values picked in other activities return through
 * onActivityResult, which writes each one both into its fixed-position row and into the card
 * object. Card photos are kept as Base64 text files that are decoded and shown with rounded
 * corners, and new photos are moved into the safebox directory and recorded through BankCardDao.
 * Package-private static helpers let other classes in the package change the mode, the progress
 * dialog and the held bitmaps.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.BankInfo;
import com.alnevio.u51.activities.safebox.CardField;
import com.alnevio.u51.activities.safebox.adapter.SafeboxCardActions;
import com.alnevio.u51.activities.safebox.adapter.SafeboxCardAdapter;
import com.alnevio.u51.activities.safebox.adapter.SafeboxEditAdapter;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.widget.TitleLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SafeboxEditCardFragment extends BaseFragment implements SafeboxCardActions {
    /**
     * Inflated layout returned from onCreateView.
     */
    private View rootView;
    /**
     * Bank record returned by the card-number or bank picker; when present it overrides the bank
     * fields on the card.
     */
    private AccountRecord bankRecord;
    private String cardNo;
    private String bankName;
    private String holderName;
    private String remark;
    private BankInfo cardType;
    ListView listView;
    /**
     * Card being shown; it must be non-null by the time onCreateView sets the title, because its
     * bank name is read without a check.
     */
    CreditCard card;
    BaseAdapter adapter;
    /**
     * Rows in a fixed order: 0 card number, 1 bank, 2 type, 3 validity, 4 holder, 5 remark.
     * onActivityResult updates rows by these indices, so both build methods must keep this order.
     */
    List<CardField> cardFields;
    /** 最近选定的有效期 (MMYY)。 */
    String lastValue;
    Bitmap defaultFrontBitmap;
    Bitmap defaultBackBitmap;
    /**
     * Decoded photos currently shown; they stay null when a card has no photo or the photo file
     * cannot be read or decoded.
     */
    Bitmap frontBitmap;
    Bitmap backBitmap;
    LinearLayout bottomLayout;
    ImageView frontImageView;
    ImageView backImageView;
    ProgressDialog progressDialog;
    String extraInfo;
    TitleLayout titleLayout;
    String oldFrontPath;
    String oldBackPath;
    /**
     * Request codes for the pickers. Together with the two below, they and the literal codes 4
     * (holder) and 5 (remark) select the branches in onActivityResult.
     */
    private static final int FRAGMENT_CARDTYPE=3;
    private static final int FRAGMENT_ADDALBUM=6;
    private final int requestCardNo = 1;//卡号
    private final int requestBank = 2;//银行
    private int bankId=0;
    private boolean isCardFront=true;
    int mode = 1;// 1: 查看模式, 2: 编辑模式
    private String frontPath = "";
    private String backPath = "";
    
    /**
     * Puts the raw card number, without the display spacing, on the clipboard and confirms with a
     * toast; nothing happens when no card is loaded.
     */
    @Override
    @SuppressLint("NewApi")
    public final void copyCardNumber() {
        // From API 11 the content ClipboardManager with ClipData is used; older devices fall back
        // to the text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard2 = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (card != null) {
                ClipData tip=ClipData.newPlainText("simple text", card.getCardNo());
                clipboard2.setPrimaryClip(tip);
                Toast.makeText(getActivity(), getString(R.string.copy_card_no), Toast.LENGTH_SHORT).show();
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (card != null) {
                clipboard.setText(card.getCardNo());
                Toast.makeText(getActivity(), getString(R.string.copy_card_no), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the arguments, sets up the title bar, loads the stored photos and fills the list. A
     * missing "isCacheCard" argument reads as false, which selects view mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 获得Activity传过来的值
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            card = (CreditCard) bundle.getSerializable("safeboxCard");
            isCacheCard = bundle.getBoolean("isCacheCard");

        }

        rootView = inflater.inflate(R.layout.fragment_safebox_edit_card, null);

        // 自定义头部
        titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Safebox_EditCards);
        titleLayout.setTitle(getString(R.string.safebox_bank_card) + "(" + card.getBankName() + ")");

        LinearLayout Header_rightContainer = titleLayout.getRightContainer();
        // mode is still its initial 1 here, so the back icon is set. The cache-card branch below
        // then overrides both icons.
        if (mode == 1) {
            titleLayout.setLeftIcon(R.drawable.icon_back);
        } else if (mode == 2) {
            titleLayout.setLeftIcon(R.drawable.icon_cancel);
        }
        // A cached card opens directly for editing, with cancel on the left and done on the right.
        // A stored card shows an edit button instead.
        if (isCacheCard) {
            titleLayout.setLeftIcon(R.drawable.icon_cancel);
            titleLayout.setRightIcon(R.drawable.icon_done);
        } else {
            titleLayout.setRightIcon(R.drawable.icon_edit);
        }
        // 头部组件的事件
        titleLayout.getLeftContainer().setOnClickListener(new EditCardBackClickListener(this));
        Header_rightContainer.setOnClickListener(new EditCardSaveClickListener(this));

        // 主体部分
        listView = (ListView) rootView.findViewById(R.id.ListView_Safebox_EditCards_ListType);
        // 卡图
        frontImageView = (ImageView) rootView.findViewById(R.id.ImageButton_Safebox_EditCards_Front);
        backImageView = (ImageView) rootView.findViewById(R.id.ImageButton_Safebox_EditCards_Back);
        frontImageView.setOnClickListener(picClickListener);
        backImageView.setOnClickListener(picClickListener);

        frontImageView.setOnLongClickListener(picLongClickListener);
        backImageView.setOnLongClickListener(picLongClickListener);

        defaultFrontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_safebox_addcards_front, null);
        defaultBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_safebox_addcards_back, null);
        // Photo files hold Base64 text. The bytes are decoded from Base64 first and then to a
        // bitmap. On an IOException or an undecodable image, bitmap stays null and the image view
        // keeps its layout default.
        if (!TextUtils.isEmpty(card.getFrontImage())) {
            byte[] btypeImage;
            Bitmap bitmap = null;
            try {
                btypeImage = Base64.decode(SafeBoxFiles.readFileBytes(card.getFrontImage()), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(btypeImage, 0, btypeImage.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                frontBitmap = bitmap;
                frontImageView.setImageBitmap(roundCorners(frontBitmap));
            }
        }
        if (!TextUtils.isEmpty(card.getBackImage())) {
            byte[] btypeImage;
            Bitmap bitmap = null;
            try {
                btypeImage = Base64.decode(SafeBoxFiles.readFileBytes(card.getBackImage()), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(btypeImage, 0, btypeImage.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                backBitmap = bitmap;
                backImageView.setImageBitmap(roundCorners(backBitmap));
            }
        }
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.Linear_safebox_editcard_bottom);
        bottomLayout.setOnClickListener(deleteCardClickListener);

        // The footer must be inflated before buildViewFields runs, because that method sets
        // footerDivider's visibility.
        footerView = inflater.inflate(R.layout.list_footer, null, false);
        footerDivider = footerView.findViewById(R.id.View_list_footer);
        footerDivider.setVisibility(View.VISIBLE);

        // A stored card gets the read-only rows and SafeboxEditAdapter, which calls back into this
        // fragment through SafeboxCardActions. A cached card switches to mode 2 and gets the
        // editable rows with SafeboxCardAdapter.
        if (!isCacheCard) {
            buildViewFields();
            adapter = new SafeboxEditAdapter(getActivity(), cardFields);
            ((SafeboxEditAdapter) adapter).setActions(this);
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        } else {
            mode = 2;
            buildEditFields();
            adapter = new SafeboxCardAdapter(getActivity(), cardFields);
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(itemClickListener);
            // INVISIBLE rather than GONE hides the bottom (delete) bar while keeping its space in
            // the layout.
            bottomLayout.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    private View footerView;
    private View footerDivider;
    private boolean isCacheCard;

    /**
     * Builds the read-only rows. The card-number row is created with kind 0, while edit mode uses
     * 1 for every row.
     */
    private List buildViewFields() {
        // Empties the previous list before it is replaced, so a list an adapter still holds does
        // not keep stale rows.
        if (cardFields != null && cardFields.size() > 0) {
            cardFields.clear();
        }
        cardFields = new ArrayList();
        CardField cards = new CardField(0, "卡号", SafeBoxFiles.formatWithSpaces(card.getCardNo()));
        cardFields.add(cards);
        CardField bank = new CardField(1, "银行", card.getSimpleName());
        cardFields.add(bank);
        int classic = card.getCredit();
        // Credit value 0 (debit) or 1 (credit) names the type row; any other value leaves it empty.
        if (classic == 0) {
            CardField type = new CardField(1, "类别", "储蓄卡");
            cardFields.add(type);
        } else if (classic == 1) {
            CardField type = new CardField(1, "类别", "信用卡");
            cardFields.add(type);
        } else {
            cardFields.add(new CardField(1, "类别", ""));
        }
        // 有效期
        String cardvalidity_mmyy;
        String token = card.getValidity();
        // A four-character validity is split into MM/YY, so "1225" becomes "12/25". Any other
        // length, an empty value or null passes through unchanged.
        if (!TextUtils.isEmpty(token) && token.length() == 4) {
            cardvalidity_mmyy = token.substring(0, 2) + "/"
                    + token.substring(2, 4);
        }else{
            cardvalidity_mmyy = token;
        }
        CardField validate = new CardField(1, "有效期", cardvalidity_mmyy);
        cardFields.add(validate);
        CardField persent = new CardField(1, "持卡人", card.getHolderName());
        cardFields.add(persent);
        CardField remark = new CardField(1, "备注", card.getMemo());
        cardFields.add(remark);

        // 银行卡还可以相关扩展信息
        SparseArray iDs = BankServiceDao.getBankIds(getActivity());
        if (iDs != null) {
            for (int i = 0; i < iDs.size(); i++) {
                if (Integer.valueOf(iDs.keyAt(i)).intValue() == card.getBankId()&& card.getBankId() != 0) {
                    CardField classHeader = new CardField(2);
                    cardFields.add(classHeader);
                    CardField extract = new CardField(3);
                    cardFields.add(extract);
                }else{
                	// Reached for every key that does not match, so the footer divider stays
                	// visible.
                	footerDivider.setVisibility(View.VISIBLE);
                }
               
            }
        }
        return cardFields;
    }

    /**
     * 编辑模式下的值
     */
    private List buildEditFields() {
        if (cardFields != null && cardFields.size() > 0) {
            cardFields.clear();
        }
        cardFields = new ArrayList();
        CardField cards = new CardField(1, "卡号",
                SafeBoxFiles.formatWithSpaces(card.getCardNo()));
        cardFields.add(cards);
        CardField bank = new CardField(1, "银行",
                card.getSimpleName());
        cardFields.add(bank);
        int classic = card.getCredit();
        if (classic == 0) {
            CardField type = new CardField(1, "类别", "储蓄卡");
            cardFields.add(type);
        } else if (classic == 1) {
            CardField type = new CardField(1, "类别", "信用卡");
            cardFields.add(type);
        } else {
            cardFields.add(new CardField(1, "类别", ""));
        }
        // 有效期
        String cardvalidity_mmyy;
        String token = card.getValidity();
        if (!TextUtils.isEmpty(token) && token.length() == 4) {
            cardvalidity_mmyy = token.substring(0, 2) + "/"
                    + token.substring(2, 4);
        }else{
            cardvalidity_mmyy = token;
        }
        CardField validate = new CardField(1, "有效期",
                cardvalidity_mmyy);
        cardFields.add(validate);
        CardField persent = new CardField(1, "持卡人",
                card.getHolderName());
        cardFields.add(persent);
        CardField remark = new CardField(1, "备注", card.getMemo());
        cardFields.add(remark);
        return cardFields;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCardNo:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finishActivity(requestCardNo);
                    // If the result carries no extras, cardNo keeps its previous value and the
                    // number row is still rewritten with it. The bank is replaced only when a
                    // record comes back with a positive bank id.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        cardNo = bundle.getString("card_num");
                        bankId = bundle.getInt("bank_id");
                        bankRecord = (AccountRecord) bundle.getSerializable("bankInfo");
                        if (bankRecord != null && bankId > 0) {
                            cardFields.get(1).setValue(bankRecord.getSimpleName());
                            card.setBankId(bankRecord.getBankId());
                            card.setSimpleName(bankRecord.getSimpleName());
                            card.setBankName(bankRecord.getBankName());
                        }
                    }
                    cardFields.get(0).setValue(SafeBoxFiles.formatWithSpaces(cardNo));
                    card.setCardNo(cardNo);
                    adapter.notifyDataSetChanged();
                }
                break;
            case requestBank:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finishActivity(requestBank);
                    Bundle bundle = data.getExtras();
                    bankName = bundle.getString("card_bank");
                    bankId = bundle.getInt("bank_id");
                    bankRecord = (AccountRecord) bundle.getSerializable("bankInfo");
                    // Without a full bank record, the plain name and id from the extras are used,
                    // and the card's short name is left as it was.
                    if (bankRecord != null) {
                        cardFields.get(1).setValue(bankRecord.getSimpleName());
                        card.setBankId(bankRecord.getBankId());
                        card.setSimpleName(bankRecord.getSimpleName());
                        card.setBankName(bankRecord.getBankName());
                    } else {
                        cardFields.get(1).setValue(bankName);
                        card.setBankId(bankId);
                        card.setBankName(bankName);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case FRAGMENT_CARDTYPE:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finishActivity(FRAGMENT_CARDTYPE);
                    Bundle bundle = data.getExtras();
                    cardType = (BankInfo) bundle.getSerializable("card_classic");
                    cardFields.get(2).setValue(cardType.getName());
                    // 更新卡信息
                    card.setCredit(cardType.getId());
                    adapter.notifyDataSetChanged();
                }
                break;

            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finishActivity(4);
                    Bundle bundle = data.getExtras();
                    holderName = bundle.getString("card_holder");
                    cardFields.get(4).setValue(holderName);
                    // 更新卡信息
                    card.setHolderName(holderName);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finishActivity(5);
                    Bundle bundle = data.getExtras();
                    remark = bundle.getString("card_remark");
                    cardFields.get(5).setValue(remark);
                    // 更新卡信息
                    card.setMemo(remark);
                    adapter.notifyDataSetChanged();
                }
                break;
            // 前后两张
            case FRAGMENT_ADDALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // Adding a photo while in view mode first switches to edit mode, which
                    // rebuilds the rows and the adapter.
                    if (mode == 1) {
                        mode = 2;
                        switchToEditMode(titleLayout);

                    }
                    Bundle bundle = data.getExtras();
                    // Either path may be missing. Each side is handled on its own only when its
                    // path is non-empty.
                    isCardFront = bundle.getBoolean("isCardFront");
                    frontPath = bundle.getString("frontPath");
                    backPath = bundle.getString("backPath");
                    if (!TextUtils.isEmpty(frontPath)) {
                        byte[] btypeImage;
                        Bitmap bitmap = null;
                        try {
                            btypeImage = Base64.decode(
                                    SafeBoxFiles.readFileBytes(frontPath),
                                    Base64.DEFAULT);
                            bitmap = BitmapFactory.decodeByteArray(btypeImage,
                                    0, btypeImage.length);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only a photo that decodes is accepted. Its file is moved into the
                        // safebox directory under a time-based name, for example a millis value of
                        // 123 gives "123_front". The new path is then stored on the card, saved
                        // through BankCardDao by the card's source type, and announced with event
                        // 10.
                        if (bitmap != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            StringBuilder filenameID = new StringBuilder();
                            filenameID.append(Long.toString(currentTimeMillis))
                                    .append("_");
                            frontBitmap = bitmap;
                            frontImageView.setImageBitmap(roundCorners(frontBitmap));
                            File file = new File(frontPath);
                            File destFile = new File(SafeBoxFiles.safeBoxDir
                                    + filenameID.toString() + "front");
                            file.renameTo(destFile);
                            card.setFrontImage(destFile.getPath());
                            BankCardDao.updatePositivePhoto(getActivity(),
                                    card.getSourceType(), destFile.getPath());
                            AppDataHolder
                                    .getInstance()
                                    .getEventDispatcher()
                                    .postEvent(10,
                                            (Bundle) null, (Object) null);
                            // 且把旧文件删除
                            if (!TextUtils.isEmpty(oldFrontPath)) {
                                SafeBoxFiles.deleteFile(oldFrontPath);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(backPath)) {
                        byte[] btypeImage;
                        Bitmap bitmap = null;
                        try {
                            btypeImage = Base64.decode(
                                    SafeBoxFiles.readFileBytes(backPath),
                                    Base64.DEFAULT);
                            bitmap = BitmapFactory.decodeByteArray(btypeImage,
                                    0, btypeImage.length);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Same steps as the front photo, with the "back" suffix and
                        // updateNegativePhoto.
                        if (bitmap != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            StringBuilder filenameID = new StringBuilder();
                            filenameID.append(Long.toString(currentTimeMillis)).append("_");
                            backBitmap = bitmap;
                            backImageView.setImageBitmap(roundCorners(backBitmap));
                            File file = new File(backPath);
                            File destFile = new File(SafeBoxFiles.safeBoxDir + filenameID.toString() + "back");
                            file.renameTo(destFile);
                            card.setBackImage(destFile.getPath());
                            BankCardDao.updateNegativePhoto(getActivity(), card.getSourceType(), destFile.getPath());
                            AppDataHolder.getInstance().getEventDispatcher().postEvent(10, (Bundle) null, (Object) null);
                            // 且把旧文件删除
                            if (!TextUtils.isEmpty(oldBackPath)) {
                                SafeBoxFiles.deleteFile(oldBackPath);
                            }
                        }
                    }
                }
            // The photo branch has no break and falls through to default, which only breaks.
            default:
                break;

        }
    }

    /**
     * Returns a new ARGB_8888 copy with 30-pixel corner radii. An opaque rounded rectangle is
     * drawn first, then SRC_IN keeps the source pixels only where that rectangle has alpha, so the
     * corners come out transparent. The grey paint colour never shows, because SRC_IN uses only
     * the destination's alpha.
     */
    private static Bitmap roundCorners(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rec = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rec);
        final float roundPx = 30;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rec, rec, paint);
        return output;
    }

    /**
     * 卡图点击事件
     */
    private View.OnClickListener picClickListener = new EditCardPicClickListener(this);
    /**
     * Listeners are created as field initializers, so they already exist when onCreateView
     * attaches them. Each one holds this fragment.
     */
    public View.OnClickListener deleteCardClickListener = new DeleteCardClickListener(this);
    private View.OnLongClickListener picLongClickListener = new EditCardPicLongClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new EditCardItemClickListener(this);

    /**
     * Static package-private bridge to switchToEditMode for other classes in this package.
     */
    static void enterEditMode(SafeboxEditCardFragment fragment, TitleLayout layout) {
        fragment.switchToEditMode(layout);
    }

    /**
     * Shows a spinner with the save message, but only while the fragment is attached, because a
     * ProgressDialog needs the activity as its context.
     */
    static void showSaveProgress(SafeboxEditCardFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setMessage(fragment.getString(R.string.safebox_save_data));
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.show();
        }
    }

    /**
     * Only drops the reference. It does not call dismiss on the dialog.
     */
    static void hideSaveProgress(SafeboxEditCardFragment fragment) {
        fragment.progressDialog = null;
    }

    /** 保存时回到查看模式。 */
    static void exitEditMode(SafeboxEditCardFragment fragment) {
        fragment.mode = 1;
    }

    /** 删除正面图片后不再显示它。 */
    static void resetFrontImage(SafeboxEditCardFragment fragment) {
        fragment.frontBitmap = null;
    }

    static void resetBackImage(SafeboxEditCardFragment fragment) {
        fragment.backBitmap = null;
    }

    /**
     * Switches to mode 2: sets the cancel and done icons, then replaces the rows and the adapter
     * with the editable ones.
     */
    private void switchToEditMode(TitleLayout headerLayout) {
        headerLayout.setLeftIcon(R.drawable.icon_cancel);
        headerLayout.setRightIcon(R.drawable.ic_done);
        mode = 2;
        listView.removeAllViewsInLayout();
        buildEditFields();
        adapter = new SafeboxCardAdapter(getActivity(), cardFields);
        listView.setAdapter(adapter);
        // The footer is added only when none is attached, so a footer added in onCreateView is not
        // added twice.
        if (footerView != null && listView.getFooterViewsCount() == 0){
            listView.addFooterView(footerView);
        }

        // Only stored cards show the bottom bar. A cached card keeps it hidden, as set in
        // onCreateView.
        if (!isCacheCard) {// 非缓存卡时显示底部
            bottomLayout.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(itemClickListener);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
