/*
 * A dialog that lists the card numbers for one bank and opens the safebox card editor for the
 * chosen number. onCreateView reads the bank id, a comma-separated card string and the bank name
 * from the arguments, or from saved state when no card string came in. It splits the string with
 * parseCardNumbers and shows each number in a CreditMoreAdapter list. A tap goes through
 * CreditListItemClickListener. openCardEditor then either passes a stored card matching the bank
 * and number, or builds a new card from the loan record set by setCreditCard and the dialog's bank
 * fields.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.creditdetail.adapter.CreditMoreAdapter;
import com.alnevio.u51.activities.creditdetail.adapter.TextPair;
import com.alnevio.u51.activities.safebox.SafeboxEditCardActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.card.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class CreditListDialogFragment extends DialogFragment {

    private View rootView;

    private ListView listView;
    private CreditMoreAdapter adapter;

    List cardItems;
    int bankId;
    private String originalCard;
    String bankName;
    String cardOwner;
    LoanRecord creditCard;
    private List<String> cardNumbers;
    private UserInfo userInfo;

    public static DialogFragment newInstance() {
        DialogFragment fragment = new CreditListDialogFragment();
        return fragment;
    }

    /**
     * Splits on commas, skips empty pieces and strips every space from the rest, also storing the
     * result in cardNumbers: "6222 01,,6222 02" gives ["622201", "622202"]. A piece made only of
     * spaces is not empty before stripping, so "1, ,2" gives ["1", "", "2"]. Empty or null input
     * yields an empty list.
     */
    private List<String> parseCardNumbers(String origin) {
        cardNumbers = new ArrayList<String>();
        if (TextUtils.isEmpty(origin)) {
            return cardNumbers;
        }
        final String[] arrayNumbers = origin.split(",");
        for (int i = 0; i < arrayNumbers.length; i++) {
            if (!TextUtils.isEmpty(arrayNumbers[i])) {
                String cardNum = arrayNumbers[i].replace(" ", "").trim();
                cardNumbers.add(cardNum);
            }
        }
        return cardNumbers;
    }

    // Opens the safebox editor for the chosen card, prefilled when the card is not stored yet
    static void openCardEditor(CreditListDialogFragment fragment, String cardNo) {
        String accountName;
        String displayName;
        // Without a loan record the new card gets empty names; a nonblank bankName still replaces
        // the card code as the display name.
        if (fragment.creditCard != null) {
            displayName = fragment.creditCard.getCode();
            accountName = fragment.creditCard.getNumber();
        } else {
            displayName = "";
            accountName = "";
        }
        if (!TextUtils.isEmpty(fragment.bankName)) {
            displayName = fragment.bankName;
        }
        // The lookup by bank id and number runs before the blank check, but a blank number only
        // shows a toast and opens nothing.
        List list = BankCardDao.searchCards(fragment.getActivity(), fragment.bankId, cardNo);
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.safebox_cardno_blank), Toast.LENGTH_SHORT).show();
        } else {
            CreditCard storedCard = null;
            boolean found;
            // When any stored card matches, the first one is the card that gets edited.
            if (list != null && list.size() > 0) {
                storedCard = (CreditCard) list.get(0);
                found = true;
            } else {
                found = false;
            }
            if (!found) {
                CreditCard newCard = new CreditCard();
                // A card not yet stored is prefilled as a credit card with source type 0 and sent
                // with isCacheCard set to true; the holder name is set only when cardOwner is
                // nonblank.
                newCard.setSourceType(0);
                if (!TextUtils.isEmpty(fragment.cardOwner)) {
                    newCard.setHolderName(fragment.cardOwner);
                }
                newCard.setCardNo(cardNo);
                newCard.setBankId(fragment.bankId);
                newCard.setBankName(displayName);
                newCard.setSimpleName(displayName);
                newCard.setBankCode(accountName);
                newCard.setCredit(1);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("safeboxCard", newCard);
                bundle.putBoolean("isCacheCard", true);
                intent.putExtras(bundle);
                intent.setClass(fragment.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // A stored card is sent without the isCacheCard flag.
                if (storedCard != null) {
                    bundle.putSerializable("safeboxCard", storedCard);
                }
                intent.putExtras(bundle);
                intent.setClass(fragment.getActivity().getApplicationContext(), SafeboxEditCardActivity.class);
                fragment.startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Custom_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            bankId = args.getInt("bank_id");
            originalCard = args.getString("orignal_card");
            cardNumbers = parseCardNumbers(originalCard);
            bankName = args.getString("bank_name");
        }
        // Saved state is used only when the arguments gave no card string. onSaveInstanceState
        // writes bank_id and orignal_card together, so they come back as a pair.
        if (TextUtils.isEmpty(originalCard) && savedInstanceState != null) {
            bankId = savedInstanceState.getInt("bank_id");
            originalCard = savedInstanceState.getString("orignal_card");
            cardNumbers = parseCardNumbers(originalCard);
            bankName = savedInstanceState.getString("bank_name");
        }
        userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            userInfo.getUserId();
        }
        rootView = inflater.inflate(R.layout.credit_list_dialog, container, false);
        listView = (ListView) rootView.findViewById(R.id.ListView_CreditDialog_Annual_list);

        cardItems = new ArrayList();
        // Each number becomes a TextPair with an empty second text; with no numbers the list is
        // shown empty.
        if (cardNumbers != null && cardNumbers.size() > 0) {
            Toast.makeText(getActivity(), "cardNums size :" + cardNumbers.size(), Toast.LENGTH_SHORT).show();
            TextPair item;
            for (String cardNo : cardNumbers) {
                item = new TextPair(cardNo, "");
                cardItems.add(item);
            }
        }
        adapter = new CreditMoreAdapter(getActivity(), cardItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        return rootView;
    }

    /**
     * This needs to be called before a tap for openCardEditor to fill the names from the record;
     * the record is not kept in saved state.
     */
    public final void setCreditCard(LoanRecord creditCard) {
        this.creditCard = creditCard;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(originalCard)) {
            outState.putString("orignal_card", originalCard);
            outState.putInt("bank_id", bankId);
        }
        if (!TextUtils.isEmpty(bankName)) {
            outState.putString("bank_name", bankName);
        }

    }

    /**
     * Created together with the instance, so it already exists when onCreateView attaches it to
     * the list.
     */
    AdapterView.OnItemClickListener itemClickListener = new CreditListItemClickListener(this);

}
