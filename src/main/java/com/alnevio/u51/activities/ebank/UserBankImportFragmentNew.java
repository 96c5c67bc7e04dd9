/*
 * Runs the screen where a user signs in to one bank's online banking so the bank's data can be
 * imported. onCreate reads the bank id, name, caller type and saved user settings from the
 * arguments and prepares an EbankImportManager for the stored user. onCreateView binds the views
 * and starts LoginConfigTask for the bank's card and login-type configuration. Choosing a card
 * (selectCard) and then a login type (setLoginTypeSelected) rebuilds the inputs from a list of
 * BankCmdField descriptions (bindInputFields) and starts SavedAccountLoadTask to prefill saved
 * credentials. The submit click checks each visible input against its field regex, builds a JSON
 * map keyed by field codes and hands it to the manager together with importCallback. The static
 * methods take the fragment as a parameter and work on its package-private fields.
 */
package com.alnevio.u51.activities.ebank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.activities.account.sort.BankAccountMatcher;
import com.alnevio.u51.activities.ebank.adapters.BankAccountAdapter;
import com.alnevio.u51.activities.useragreement.UserAgreementActivity;
import com.alnevio.u51.activities.useragreement.UserForgetNameActivity;
import com.alnevio.u51.activities.useragreement.UserForgetPasswordActivity;
import com.alnevio.u51.bank.refresh.EbankCallback;
import com.alnevio.u51.bank.refresh.EbankImportRegistry;
import com.alnevio.u51.bank.refresh.EbankImportManager;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.core.ProductCodeMapper;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.BankCmdField;
import com.alnevio.u51.data.model.ebank.BankCmdLoginFields;
import com.alnevio.u51.data.model.ebank.BankCmdModelConfig;
import com.alnevio.u51.data.model.ebank.BankFindFieldVal;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.EditTextWithClear;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.NotHideButtonScrollView;
import com.alnevio.u51.widget.TitleLayout;
import com.alnevio.u51.widget.popupmenu.ZdListPopupWindow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBankImportFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys. onCreate reads them and onSaveInstanceState writes them, so anyone building
     * this fragment's arguments must use these constants, because the Bundle is keyed on their
     * string values exactly as written.
     */
    public static final String BANK_ID = "bank_id";
    public static final String BANK_NAME = "bank_name";
    public static final String FROM_TYPE = "from_tpye";
    public static final String BANK_USER_SET = "user_set";

    /**
     * Set in onCreate and set to null in onDestroy. Most handlers read resources through it, so
     * they only work between those two calls.
     */
    Activity activity;
    View rootView;
    LoadingLayout loadingLayout;
    TextView leftCardView;
    TextView rightCardView;
    ImageView leftCardIndicator;
    ImageView rightCardIndicator;
    private LinearLayout loginTypeLayout;
    private RelativeLayout loginTypeLeftLayout;
    private RelativeLayout loginTypeRightLayout;
    private RelativeLayout loginTypeOneLayout;
    private RelativeLayout loginTypeTwoLayout;
    private TextView loginTypeLeftView;
    private TextView loginTypeRightView;
    private TextView loginTypeOneView;
    private TextView loginTypeTwoView;
    private RelativeLayout agreementLayout;
    RelativeLayout verifyLayout;
    EditText verifyCodeInput;
    ImageView verifyCodeImage;
    TextView verifyProgressView;
    EditTextWithClear userNameInput;
    EditTextWithClear passwordInput;
    private NotHideButtonScrollView scrollView;

    RelativeLayout arrowLayout;
    private TextView oneRuleView;
    private TextView twoRuleView;
    EditTextWithClear thirdInput;
    private TextView threeRuleView;
    private EditTextWithClear fourthInput;
    private TextView fourRuleView;
    private TextView forgetNameView;
    private TextView forgetPasswordView;
    TextView alipaySuggestView;

    private ImageView checkBoxImage;
    private TextView userAgreementView;
    private RadioGroup radioGroup;
    private RadioButton radioOne;
    private RadioButton radioTwo;
    private TextView radioTitleView;
    private Button submitButton;

    // Bank login info
    UserInfo userAccount;
    /**
     * Bank identifier from the arguments. It also decides which extra views and tasks appear (the
     * mobile-number link, AlipayLoginInfoTask) and is sent as BankId on submit.
     */
    int bankId;
    String bankName;
    private int fromType;
    /**
     * The current selection. selectCard sets loginModel and cardId from the selected card, and the
     * highlighted login type sets loginType. A successful submit overwrites all three with the
     * values it actually sent.
     */
    int loginModel ;
    int loginType;
    private int cardId;
    /**
     * Passed to the manager by selectCard, the verify-code click, submit and importWithRequestId.
     * importWithRequestId does nothing while it is null.
     */
    String importKey;
    /**
     * JSON of the last submitted login map, and the key built for it. Submit stores both and
     * passes them to startImport.
     */
    private String loginJson;
    private String loginKey;
    
    /**
     * Account and password as last submitted, with spaces removed. A saved-password placeholder is
     * kept here as an empty string.
     */
    private String accountNumber;
    private String passwordValue;
    /**
     * Holds the submitted account value, with null turned into an empty string. No encoding is
     * applied to it here.
     */
    private String encodedAccount;
   
    /**
     * Filled in onCreate from DeviceUtils.getAppVersionName.
     */
    String deviceId;
    /**
     * Starts true, so the submit button is enabled before the user touches the agreement box. The
     * check-place click toggles it, and submit checks it again as its last stage.
     */
    private boolean agreementChecked = true;

    /**
     * The AlipayLogin click adds the button_link and alipay_regex extras only when this is
     * non-empty. With the initial empty value, the intent carries no extras.
     */
    String alipayButtonLink = "";
    private Handler handler = new Handler();
    /**
     * Which card tab is highlighted. selectCard sets one and clears the other, so at most one is
     * true. A tab that is already selected is not restyled.
     */
    private boolean leftCardSelected;
    private boolean rightCardSelected;

    /**
     * Created once in onCreate and released in onDestroy. Each flow sets importCallback on it
     * before starting work, because onDestroy clears the callback.
     */
    EbankImportManager importManager;
    /**
     * importWithRequestId starts a secondary import only when this, importKey and userAccount are
     * all non-null.
     */
    protected String requestId;
    public String alipayRegex;
    /**
     * The val of the chosen radio option. showRadioOptions sets it to the first option's val. On
     * submit it becomes the value stored under the radio field's code.
     */
    String radioValue;
    /**
     * Set by showCardModels when a non-empty card list yields fewer than two cards of type 0 or 1.
     * While it is set, clicks on the left tab are ignored.
     */
    boolean noCardAvailable;
    /**
     * Saved accounts listed by the arrow popup. They are handed to the adapter each time the popup
     * opens.
     */
    List popupItems;
    ZdListPopupWindow accountPopup;
    BankAccountAdapter accountAdapter;
    /**
     * Saved choice from the arguments, holding a card id and a login type. showCardModels and
     * selectCard use it to put that card and login type first. It may be null.
     */
    UserSetConfig userSetConfig;
    /**
     * Submit reads the card id, login model and login type from these two fields. When either is
     * null, -1 is used for the values it would supply.
     */
    private BankCmdModelConfig selectedCard;
    private BankCmdLoginFields selectedLoginType;
    private LoginConfigTask bankInfoTask;
    private SavedAccountLoadTask loginTask;

    String bankCode = "";
    private View.OnClickListener retryListener = new ActionClickListener(this);
    /**
     * Delete listener for the rows of the account popup, and item listener for picking a saved
     * account. The arrow click wires both to the adapter and the popup.
     */
    private View.OnClickListener popupSelectListener = new PopupAccountDeleteClickListener(this);
    /**
     * Receives results from the manager. selectCard, submit and importWithRequestId each set it on
     * the manager again before starting.
     */
    EbankCallback importCallback = new VerifyCodeCallback(this);
    private AdapterView.OnItemClickListener popupItemListener = new BankItemClickListener(this);
    /**
     * Registered with the app event dispatcher in onCreateView, but only when a profile exists. It
     * is removed in onDestroyView, so events reach it only while the view exists.
     */
    private BundleListener accountListener = new AlipayCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        if (activity == null) {
            return;
        }

        // The profile stored at creation. It is used for every user id and session key on this
        // screen, and a null profile makes onCreateView pop the fragment.
        userAccount = AppDataHolder.getInstance().getProfile();
        // The manager is kept if onCreate runs again on the same instance, but init still runs
        // every time a user is stored, with the current user and session.
        if (importManager == null) {
            importManager = new EbankImportManager();
        }
        if (userAccount != null) {
            importManager.init(activity, userAccount.getUserId(),
                    userAccount.getSessionKey());
        }

        // The fragment reads only its arguments here. Missing keys leave bankId 0, bankName null
        // and fromType 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bankId = bundle.getInt(BANK_ID);
            bankName = bundle.getString(BANK_NAME);
            fromType = bundle.getInt(FROM_TYPE, 0);
            userSetConfig = (UserSetConfig) bundle.getParcelable(BANK_USER_SET);
        }
        deviceId = DeviceUtils.getAppVersionName(activity);
        // bankCode depends on bankId, so it must be derived after the arguments are read. It tags
        // every LogManager event on this screen.
        bankCode = ProductCodeMapper.getProductCode(bankId);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The retry listener is bound before the profile check, so the loading layout has it even
        // when the fragment pops itself.
        rootView = inflater.inflate(R.layout.fragment_user_bank_login, null);
        loadingLayout = (LoadingLayout)rootView.findViewById(R.id.LoadingLayout_All);
        loadingLayout.setRetryListener(retryListener);
        
        // userAccount stays null when onCreate returned early without an activity or no profile is
        // stored. The fragment then removes itself and no views are bound.
        if (userAccount == null) {
            popFragment();
        } else {
            TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Add_Account);
            // A fromType of 2000 hides the title bar. Any other value shows the connect title with
            // the bank name in brackets and a back button.
            if (fromType == 2000) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                String title = activity.getResources().getString(R.string.ebank_connect) + "("
                        + StringFormatUtil.nullToEmpty(bankName) + ")";
                titleLayout.setTitle(title);
                titleLayout.setLeftIcon(R.drawable.icon_back);
                titleLayout.getLeftContainer().setOnClickListener(new BankImportNewBackClickListener(this));
            }

            scrollView = (NotHideButtonScrollView)rootView.findViewById(R.id.ScrollView_Login_Content);
            leftCardView = (TextView)rootView.findViewById(R.id.TextView_Left_Card);
            rightCardView = (TextView)rootView.findViewById(R.id.TextView_Right_Card);
            leftCardView.setOnClickListener(this);
            rightCardView.setOnClickListener(this);
            leftCardIndicator = (ImageView)rootView.findViewById(R.id.ImageView_Model_Lump_Left);
            rightCardIndicator = (ImageView)rootView.findViewById(R.id.ImageView_Model_Lump_Right);

            loginTypeLayout = (LinearLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type);
            loginTypeLeftLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_Left);
            loginTypeRightLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_Right);
            loginTypeOneLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_One);
            loginTypeTwoLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_Two);
            loginTypeLeftView = (TextView)rootView.findViewById(R.id.TextView_Login_Type_Left);
            loginTypeRightView = (TextView)rootView.findViewById(R.id.TextView_Login_Type_Right);
            loginTypeOneView = (TextView)rootView.findViewById(R.id.TextView_Login_Type_One);
            loginTypeTwoView = (TextView)rootView.findViewById(R.id.TextView_Login_Type_Two);
            loginTypeLeftLayout.setOnClickListener(this);
            loginTypeRightLayout.setOnClickListener(this);
            loginTypeOneLayout.setOnClickListener(this);
            loginTypeTwoLayout.setOnClickListener(this);
            userNameInput = (EditTextWithClear)rootView.findViewById(R.id.EditText_User_Name);
            passwordInput = (EditTextWithClear)rootView.findViewById(R.id.EditText_User_Password);
            thirdInput = (EditTextWithClear)rootView.findViewById(R.id.EditText_Three_Edit);
            fourthInput = (EditTextWithClear)rootView.findViewById(R.id.EditText_Four_Edit);
            scrollView.putFocusListener(userNameInput.getId(), new AccountFocusListener(this));
            
            verifyLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Verify_Place);
            arrowLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Arrow);
            arrowLayout.setOnClickListener(this);
            
            oneRuleView = (TextView)rootView.findViewById(R.id.TextView_One_Rule);
            twoRuleView = (TextView)rootView.findViewById(R.id.TextView_Two_Rule);
            threeRuleView = (TextView)rootView.findViewById(R.id.TextView_Three_Rule);
            fourRuleView = (TextView)rootView.findViewById(R.id.TextView_Four_Rule);
            forgetNameView = (TextView)rootView.findViewById(R.id.TextView_Bank_Forget_Name);
            forgetPasswordView = (TextView)rootView.findViewById(R.id.TextView_Bank_Forget_PassWord);
            
            verifyCodeInput = (EditText)rootView.findViewById(R.id.EditText_Verify_Code);
            verifyCodeImage = (ImageView)rootView.findViewById(R.id.ImageView_Verify_Code);
            verifyCodeImage.setOnClickListener(this);
            
            submitButton = (Button)rootView.findViewById(R.id.Button_Add_Bank_Channel);
            submitButton.setOnClickListener(this);
            
            verifyProgressView = (TextView)rootView.findViewById(R.id.TextView_Verify_Progress);
            verifyProgressView.setOnClickListener(this);
            
            radioGroup = (RadioGroup)rootView.findViewById(R.id.RadioGroup_Radio_Type);
            radioOne = (RadioButton)rootView.findViewById(R.id.RadioButton_Type_One);
            radioTwo = (RadioButton)rootView.findViewById(R.id.RadioButton_Type_Two);
            radioTitleView = (TextView)rootView.findViewById(R.id.TextView_Radio_Title);
            
            agreementLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Check_Place);
            checkBoxImage = (ImageView)rootView.findViewById(R.id.ImageView_Check_Box);
            userAgreementView = (TextView)rootView.findViewById(R.id.TextView_UserAgreement);
            agreementLayout.setOnClickListener(this);
            userAgreementView.setOnClickListener(this);
            // Underlines the whole agreement text so it reads as a link. Its click opens
            // UserAgreementActivity.
            String agreementStr = userAgreementView.getText().toString();
            SpannableString spanStr = new SpannableString(agreementStr);
            spanStr.setSpan(new UnderlineSpan(), 0, agreementStr.length(), 0);
            userAgreementView.setText(spanStr);
            
            // The error-report button ends up hidden on every path. Only bank ids 61, 62 and 63
            // show the underlined mobile-number link, whose click checks the number typed in the
            // user-name input.
            TextView reportButton = (TextView)rootView.findViewById(R.id.TextView_error_report);
            TextView mobileTelButton = (TextView) rootView.findViewById(R.id.TextView_UserBank_Login_Retrive_Pwd);
            reportButton.setOnClickListener(this);
            reportButton.setVisibility(View.GONE);
            if(bankId == 61 || bankId == 62 || bankId == 63) {
                mobileTelButton.setVisibility(View.VISIBLE);
                mobileTelButton.setOnClickListener(this);
                String strName = mobileTelButton.getText().toString();
                SpannableString spanStrMobileTel = new SpannableString(strName);
                spanStrMobileTel.setSpan(new UnderlineSpan(), 0, spanStrMobileTel.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mobileTelButton.setText(spanStrMobileTel);
                reportButton.setVisibility(View.GONE);
            } else {
                mobileTelButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
            }

            // The order here is: the config request starts, then the gesture-password prompt may
            // appear over the screen, then accountListener is registered.
            scrollView.setActiveView(submitButton);
            requestBankInfo();
            showSetGesturePwd();

            AppDataHolder.getInstance().getEventDispatcher().addListener(accountListener);
        }

        return rootView;
    }

    /**
     * Offers a gesture password only when the profile's login mode is "quick",
     * AccountPrefs.isShowGestureOnce is false and no gesture password is stored. Cancel just
     * closes the dialog, and the right button's listener takes the user on.
     */
    private void showSetGesturePwd() {
        UserInfo info = AppDataHolder.getInstance().getProfile();
        Context context = getActivity();
        if ((info == null || context == null) || !"quick".equals(info.getLoginMode())) {
            return;
        }
        if (AccountPrefs.isShowGestureOnce(context)
                || !StringFormatUtil.isBlank(AccountPrefs.getAppGesturePwd(context))) {
            return;
        }
        ButtonDialog dlg = new ButtonDialog(getActivity());
        dlg.setTitle(R.string.hint);
        dlg.setMessage(R.string.remind_set_gesture_pwd);
        dlg.setLeftButtonText(R.string.cancel);
        dlg.setRightButtonText(R.string.ok);
        dlg.setLeftButtonListener(new DismissClickListener(this, dlg));
        dlg.setRightButtonListener(new BankImportGesturePwdClickListener(this, dlg));
        dlg.show();
    }

    /**
     * Writes the argument values under the same keys. onCreate itself reads only getArguments, not
     * this saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BANK_ID, bankId);
        outState.putString(BANK_NAME, bankName);
        outState.putInt(FROM_TYPE, fromType);
        outState.putParcelable(BANK_USER_SET, userSetConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stop listening for account events
        AppDataHolder.getInstance().getEventDispatcher().removeListener(accountListener);

    }

    /**
     * Starts LoginConfigTask with the bank id as text (bank 12 becomes "12"). Bank id 55 also
     * starts AlipayLoginInfoTask. Each call creates new tasks, and bankInfoTask keeps only the
     * latest for cancelling in onDestroy.
     */
    final void requestBankInfo() {
        if (userAccount == null) {
            return;
        }
        bankInfoTask = new LoginConfigTask(this, userAccount.getUserId(),
                userAccount.getSessionKey(), bankId + "");
        bankInfoTask.execute(new Void[]{ });
        
        if(bankId == 55) {
            AlipayLoginInfoTask alipayLoginInfoTask = new AlipayLoginInfoTask(this);
            alipayLoginInfoTask.execute( new Void[] {} );
        }
    }

    /**
     * Continues an import with a request id. In the login key, Java adds the two ints before
     * appending the text, so model 1 and type 2 give "31120". Nothing starts unless requestId,
     * importKey and userAccount are all set, and the callback is set before the start call.
     */
    static void importWithRequestId(UserBankImportFragmentNew fragment) {
        String requestLoginKey = fragment.loginModel + fragment.loginType + "1120";
        if (fragment.requestId != null && fragment.importKey != null && fragment.userAccount != null) {
            fragment.importManager.setCallback(fragment.importCallback);
            fragment.importManager.startImportSecondary(fragment.userAccount.getUserId(),
                    fragment.userAccount.getSessionKey(), fragment.importKey, "1120", "{}",
                    requestLoginKey, fragment.requestId, StringFormatUtil.nullToEmpty(fragment.bankName));
        }
    }

    /**
     * Reorders the saved accounts through BankAccountMatcher, using the user's saved settings. It
     * returns whatever moveMatchingToTop returns.
     */
    static List filterAccounts(UserBankImportFragmentNew fragment, List accounts) {
        return BankAccountMatcher.moveMatchingToTop(accounts, fragment.userSetConfig);
    }

    /**
     * Lays out the card tabs. For types [2, 0, 1, 0], the type-0 card at index 1 is first and the
     * type-1 card at index 2 is second; later cards are ignored. With two cards, the left one is
     * selected through selectCard, which also starts loading, and the right tab only gets its tag
     * and name. With one card, it is selected on the left, then both indicators are hidden and
     * noCardAvailable is set. With none, the tabs are left hidden or unchanged and noCardAvailable
     * is set.
     */
    static void showCardModels(UserBankImportFragmentNew fragment, List cards) {
        if (cards == null || cards.size() <= 0) {
            return;
        }
        // The first two cards of type 0 or 1 are offered as the left and right choices.
        BankCmdModelConfig firstCard = null;
        BankCmdModelConfig secondCard = null;
        for (int i = 0; i < cards.size(); i++) {
            BankCmdModelConfig card = (BankCmdModelConfig) cards.get(i);
            if (card == null) {
                continue;
            }
            int cardType = card.getCardType();
            if (cardType == 0 || cardType == 1) {
                if (firstCard == null) {
                    firstCard = card;
                } else {
                    secondCard = card;
                    break;
                }
            }
        }
        BankCmdModelConfig leftCard = firstCard;
        BankCmdModelConfig rightCard = secondCard;
        // Swaps only when the saved card id matches the second card and not the first. If both
        // match or neither does, list order decides.
        if (firstCard != null && secondCard != null && fragment.userSetConfig != null) {
            int userCardId = fragment.userSetConfig.getCardId();
            // The card the user chose before goes to the left.
            if (firstCard.getCardId() != userCardId && userCardId == secondCard.getCardId()) {
                leftCard = secondCard;
                rightCard = firstCard;
            }
        }
        // The right tab starts hidden and is shown again only when a second card exists.
        fragment.rightCardView.setVisibility(View.GONE);
        if (leftCard != null) {
            fragment.leftCardIndicator.setVisibility(View.VISIBLE);
            fragment.leftCardView.setVisibility(View.VISIBLE);
            fragment.rightCardIndicator.setVisibility(View.GONE);
            fragment.selectCard(fragment.leftCardView.getId(), leftCard);
        }
        if (rightCard != null) {
            fragment.rightCardView.setVisibility(View.VISIBLE);
            fragment.rightCardView.setTag(rightCard);
            fragment.rightCardView.setText(rightCard.getName());
            return;
        }
        fragment.leftCardIndicator.setVisibility(View.GONE);
        fragment.rightCardIndicator.setVisibility(View.GONE);
        fragment.noCardAvailable = true;
    }

    /**
     * Prefills the inputs from a saved account's login map. Each value is looked up by the code of
     * the BankCmdField in the input's tag, and hidden inputs or inputs without a tagged code are
     * skipped. The account goes in through setTextWithOverride with maskPhone's text for display,
     * while submit reads the real value through getRealText. A missing second or extra value is
     * shown as "--------", which submit sends as an empty password when it sits in the password
     * input.
     */
    static void fillSavedAccount(BankAccountConfig config, EditTextWithClear accountInput,
            EditText secondInput, EditText extraInput) {
        if (config == null) {
            return;
        }
        Map loginMap = config.getLoginMap();
        if (loginMap != null && loginMap.size() > 0) {
            if (accountInput != null && accountInput.getVisibility() == View.VISIBLE) {
                BankCmdField accountField = (BankCmdField) accountInput.getTag();
                if (accountField != null && accountField.getCode() != null) {
                    String value = (String) loginMap.get(accountField.getCode());
                    // No stored value for the account code: the account name is used instead, the
                    // other two inputs are cleared, and the method stops before filling them.
                    if (TextUtils.isEmpty(value)) {
                        accountInput.setText(config.getAccountName());
                        if (secondInput != null) {
                            secondInput.setText("");
                        }
                        if (extraInput != null) {
                            extraInput.setText("");
                        }
                        return;
                    }
                    accountInput.setTextWithOverride(StringFormatUtil.maskPhone(value), value);
                }
            }
            if (secondInput != null && secondInput.getVisibility() == View.VISIBLE) {
                BankCmdField secondField = (BankCmdField) secondInput.getTag();
                if (secondField != null && secondField.getCode() != null) {
                    String value = (String) loginMap.get(secondField.getCode());
                    if (!TextUtils.isEmpty(value)) {
                        secondInput.setText(value);
                    } else {
                        secondInput.setText("--------");
                    }
                }
            }
            if (extraInput != null && extraInput.getVisibility() == View.VISIBLE) {
                BankCmdField extraField = (BankCmdField) extraInput.getTag();
                if (extraField != null && extraField.getCode() != null) {
                    String value = (String) loginMap.get(extraField.getCode());
                    if (!TextUtils.isEmpty(value)) {
                        extraInput.setText(value);
                    } else {
                        extraInput.setText("--------");
                    }
                }
            }
        } else {
            // A null or empty map clears all three inputs.
            accountInput.setText("");
            secondInput.setText("");
            extraInput.setText("");
        }
    }

    /**
     * Dispatches every click on this screen by view id. Nothing happens once the fragment has no
     * activity.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (getActivity() == null) {
            return;
        }

        // Left-tab clicks are ignored while noCardAvailable is set. The tab's tag holds the card
        // that selectCard placed on it.
        if (viewId == R.id.TextView_Left_Card) {
            if (!noCardAvailable) {
                BankCmdModelConfig card = (BankCmdModelConfig)v.getTag();
                selectCard(viewId, card);
            }
        } else if (viewId == R.id.TextView_Right_Card) {
            BankCmdModelConfig card = (BankCmdModelConfig)v.getTag();
            selectCard(viewId, card);
        } else if (viewId == R.id.RelativeLayout_Login_Type_Left) {
            setLoginTypeSelected(loginTypeLeftView, v, true);
        } else if (viewId == R.id.RelativeLayout_Login_Type_Right) {
            setLoginTypeSelected(loginTypeRightView, v, true);
        } else if (viewId == R.id.RelativeLayout_Login_Type_One) {
            setLoginTypeSelected(loginTypeOneView, v, true);
        } else if (viewId == R.id.RelativeLayout_Login_Type_Two) {
            setLoginTypeSelected(loginTypeTwoView, v, true);
        } 
         else if (viewId == R.id.ImageView_Verify_Code
                || viewId == R.id.TextView_Verify_Progress) {

            // Record event on A0071
            LogManager.getInstance().logEvent(userAccount.getUserId(),
                    AppDataHolder.getInstance().getKeyword(), bankCode, "A0071");
            // Refreshes the verify code for the current importKey, handing the manager the input,
            // image and progress views.
            importManager.startCodeVerify(verifyCodeInput,
                    verifyCodeImage, verifyProgressView, importKey, true, true);
        } else if (viewId == R.id.RelativeLayout_Arrow) {
            // The popup and its adapter are built on first use and then reused. Each open reloads
            // popupItems into the adapter, and a click while the popup is showing closes it.
            if (accountPopup == null || accountAdapter == null) {
                accountPopup = new ZdListPopupWindow(activity);
                accountPopup.setAnchorView(userNameInput);
                accountAdapter = new BankAccountAdapter(
                        activity, accountPopup);
                accountAdapter.setDeleteListener(popupSelectListener);
                accountPopup.setAdapter(accountAdapter);
                accountPopup.setOnItemClickListener(popupItemListener);
                accountPopup.setModal(false);
            }

            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else if (!accountPopup.isShowing()){
                accountAdapter.setAccounts(popupItems);
                accountPopup.show();
            }

        } else if (v.getId() == R.id.TextView_UserBank_Login_Retrive_Pwd) {
            // The number is the user-name input's real text and must be exactly eleven digits,
            // such as "12345678901". Only then does MobileTelTask run, with the stored user id and
            // session key.
            String phone = userNameInput.getRealText();
            if (StringFormatUtil.isBlank(phone)) {
                UiUtils.showToast(getActivity(), true, R.string.input_mobile_hint);
            } else if (!
                Pattern.compile("^[0-9][0-9]{9}[0-9]$").matcher(phone).matches()) {
                UiUtils.showToast(getActivity(), true, R.string.input_right_mobile);
            } else {
                UserInfo info = AppDataHolder.getInstance().getProfile();
                if (info != null) {
                    MobileTelTask mobileTelTask = new MobileTelTask(this);
                    mobileTelTask.execute(new String[]{info.getUserId(), info.getSessionKey(), phone});
                }
            }
        } else if (v.getId() == R.id.TextView_AlipayLogin) {
            // Opens AlipayIntentActivity. The link and regex extras are added only when
            // alipayButtonLink is non-empty.
            EventTracker.trackEvent(getActivity(), "import_ebank_alipy_login");
            LogManager.getInstance().logEvent(userAccount.getUserId(),
                    AppDataHolder.getInstance().getKeyword(), bankCode, "A0074");
            
            Intent intent = new Intent();
            if(!TextUtils.isEmpty(alipayButtonLink)) {
                Bundle bundle = new Bundle();
                bundle.putString("button_link", alipayButtonLink);
                bundle.putString("alipay_regex", alipayRegex);
                intent.putExtras(bundle);
            }
            intent.setClass(getActivity(), AlipayIntentActivity.class);
            getActivity().startActivity(intent);
        }
        else if(viewId == R.id.TextView_Bank_Forget_Name){
            // The target URL is the tag that setRuleLink stored on this view.
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserForgetNameActivity.class);
            intent.putExtra("url", v.getTag().toString());
            getActivity().startActivity(intent);
        }else if(viewId== R.id.TextView_Bank_Forget_PassWord) {
            // Record event on A0070
            LogManager.getInstance().logEvent(userAccount.getUserId(),
                    AppDataHolder.getInstance().getKeyword(), bankCode, "A0070");
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserForgetPasswordActivity.class);
            intent.putExtra("url", v.getTag().toString());
            getActivity().startActivity(intent);
        }else if(viewId == R.id.RelativeLayout_Check_Place){
            // Toggles the agreement flag. The submit button's enabled state follows it, and so do
            // the suggest view's enabled state, colour and icon when that view exists.
            if (agreementChecked) {
                agreementChecked = false;
                checkBoxImage.setBackgroundResource(R.drawable.checkbox_normal_bg);
                if (submitButton != null) {
                    submitButton.setEnabled(false);
                }
                if(alipaySuggestView != null) {
                    alipaySuggestView.setEnabled(false);
                    alipaySuggestView.setTextColor(getResources().getColor(R.color.alipay_btn_color_grey));
                    alipaySuggestView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alipay_sugg_grey, 0, 0, 0);
                }
            } else if (!agreementChecked) {
                agreementChecked = true;
                checkBoxImage.setBackgroundResource(R.drawable.checkbox_pressed_bg);
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
                if(alipaySuggestView != null) {
                    alipaySuggestView.setEnabled(true);
                    alipaySuggestView.setTextColor(getResources().getColor(R.color.alipay_btn_color));
                    alipaySuggestView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alipay_sugg, 0, 0, 0);
                }
            }
        } else if (viewId == R.id.TextView_UserAgreement) {
            EventTracker.trackEvent(getActivity(), "import_ebank_user_agreement");
            LogManager.getInstance().logEvent(userAccount.getUserId(),
                    AppDataHolder.getInstance().getKeyword(), bankCode, "A0072");

            Intent intent = new Intent();
            intent.setClass(getActivity(), UserAgreementActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.TextView_error_report) {
            EventTracker.trackEvent(getActivity(), "import_ebank_baocuo");
            
            // Opens ErrorReportFragment for this bank, with this fragment as its target. The view
            // that triggers it is hidden in onCreateView.
            ErrorReportFragment fragment = new ErrorReportFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("bank_id", bankId);
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 0);
            addFragment(fragment, "error_report", "error_report");
        } else if (viewId == R.id.Button_Add_Bank_Channel) {
            // Checks and submits the login in stages: account, password, third input or radio,
            // verify code, then agreement. Each later stage runs only while canSubmit is still
            // true, so the user sees one error toast at a time. Each toast is the field's hint
            // followed by an empty-value or wrong-format message.
            EventTracker.trackEvent(getActivity(), "import_ebank_submit");
            // Record event on A0073
            LogManager.getInstance().logEvent(userAccount.getUserId(),
                    AppDataHolder.getInstance().getKeyword(), bankCode, "A0073");
            
            int realCardId = -1;
            int realLoginModel = -1;
            int realLoginType = -1;
            if (selectedCard != null) {
                realCardId = selectedCard.getCardId();
                realLoginModel = selectedCard.getLoginModel();
            }
            
            if (selectedLoginType != null) {
                realLoginType = selectedLoginType.getLoginType();
            }
            
            Map<String , String> map = new HashMap<String, String>();
            String accountValue = null;
            String passwordKey = null;
            String thirdKey = null;
            String verifyCodeValue = null;
            String thirdValue = null;
            String userNameKey = null;

            boolean canSubmit = true;
            // The account's real text, not the masked display, has every space removed, so "12 34
            // 56" becomes "123456". Text of only spaces counts as empty and is cleared. A field
            // regex, if present, must match the whole value, because matches() is used.
            if (userNameInput != null) {
                accountValue = userNameInput.getRealText();
                final BankCmdField accountField = (BankCmdField)userNameInput.getTag();
                if (!TextUtils.isEmpty(accountValue)) {
                    accountValue = accountValue.trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(accountValue)) {
                        String hintTxt = userNameInput.getHint().toString();
                        String errorTxt = activity.getResources().
                                getString(R.string.ebank_empty_error);
                        UiUtils.showToast(activity, false, hintTxt + errorTxt);
                        userNameInput.setText("");
                        canSubmit = false;
                    } else {
                        if (accountField != null && accountField.getRegex() != null
                                && accountField.getRegex().length() != 0) {
                            boolean matchResult = Pattern.compile(accountField.getRegex())
                                    .matcher(accountValue).matches();
                            if (!matchResult) {
                                String hintTxt = userNameInput.getHint().toString();
                                String errorTxt = activity.getResources()
                                        .getString(R.string.ebank_input_error);
                                UiUtils.showToast(activity, false,
                                            hintTxt + errorTxt);
                                canSubmit = false;
                            }
                        }
                        // The key is taken whenever the account is non-empty, even after a failed
                        // regex. Submit still stops in that case because canSubmit is false.
                        if (accountField != null) {
                            userNameKey = accountField.getCode();
                        }
                    }
                } else {
                    String hintTxt = userNameInput.getHint().toString();
                    String errorTxt = activity.getResources().getString(R.string.ebank_empty_error);
                    UiUtils.showToast(activity, false, hintTxt + errorTxt);
                    canSubmit = false;
                }
            }
            // This local shadows the field, which is updated only at the end of a successful
            // submit. "--------" is the placeholder fillSavedAccount writes when the saved map has
            // no value. It is sent as an empty string and skips the regex, while any other value
            // is checked like the account.
            String passwordValue = null;
            if (canSubmit && passwordInput != null) {
                passwordValue = passwordInput.getText().toString();
                BankCmdField passwordField = (BankCmdField)passwordInput.getTag();
                if (!TextUtils.isEmpty(passwordValue)) {
                    if ("--------".equals(passwordValue)) {
                        passwordValue = "";
                    } else {
                        passwordValue = passwordValue.trim().replaceAll(" ", "");
                        if (TextUtils.isEmpty(passwordValue)) {
                            String hintTxt = passwordInput.getHint().toString();
                            String errorTxt = activity.getResources()
                                    .getString(R.string.ebank_empty_error);
                            UiUtils.showToast(activity, false, hintTxt + errorTxt);
                            passwordInput.setText("");
                            canSubmit = false;
                        } else {
                            if (passwordField != null && passwordField.getRegex() != null
                                    && passwordField.getRegex().length() != 0) {
                                boolean matchResult = Pattern.compile(passwordField.getRegex())
                                        .matcher(passwordValue).matches();
                                if (!matchResult) {
                                    String hintTxt = passwordInput.getHint().toString();
                                    String errorTxt = activity.getResources()
                                            .getString(R.string.ebank_input_error);
                                    UiUtils.showToast(activity, false, hintTxt + errorTxt);
                                    canSubmit = false;
                                }
                            }
                        }
                    }
                    if (passwordField != null) {
                        passwordKey = passwordField.getCode();
                    }
                } else {
                    String hintTxt = passwordInput.getHint().toString();
                    String errorTxt = activity.getResources().getString(R.string.ebank_empty_error);
                    UiUtils.showToast(activity, false, hintTxt + errorTxt);
                    canSubmit = false;
                }
            }
            // This local shadows the field and holds the radio field's code. A visible third input
            // is checked only if its field has a regex; without one, its text is sent exactly as
            // typed, spaces included. When the third input is hidden and the radio group is
            // visible, the radio field's code becomes the map key.
            String radioValue = null;
            if (canSubmit) {
                if (thirdInput != null) {
                    if (thirdInput.getVisibility() == View.VISIBLE) {
                        BankCmdField thirdField = (BankCmdField)thirdInput.getTag();
                        thirdValue = thirdInput.getText().toString();
                        if (null != thirdField) {
                            if (!TextUtils.isEmpty(thirdField.getRegex())) {
                                if (!TextUtils.isEmpty(thirdValue)) {
                                    thirdValue = thirdValue.trim().replaceAll(" ", "");
                                    if (TextUtils.isEmpty(thirdValue)) {
                                        String hintTxt = thirdInput.getHint().toString();
                                        String errorTxt = activity.getResources()
                                                .getString(R.string.ebank_empty_error);
                                        UiUtils.showToast(activity, false, hintTxt + errorTxt);
                                        thirdInput.setText("");
                                        canSubmit = false;
                                    } else {
                                        if (thirdField != null && thirdField.getRegex() != null
                                                && thirdField.getRegex().length() != 0) {
                                            boolean matchResult = Pattern.compile(thirdField
                                                    .getRegex())
                                                    .matcher(thirdValue).matches();
                                            if (!matchResult) {
                                                String hintTxt = thirdInput.getHint().toString();
                                                String errorTxt = activity.getResources()
                                                        .getString(R.string.ebank_input_error);
                                                UiUtils.showToast(activity, false,
                                                        hintTxt + errorTxt);
                                                canSubmit = false;
                                            }
                                        }
                                    }
                                } else {
                                    String hintTxt = thirdInput.getHint().toString();
                                    String errorTxt = activity.getResources().getString
                                            (R.string.ebank_empty_error);
                                    UiUtils.showToast(activity, false, hintTxt + errorTxt);
                                    canSubmit = false;
                                }
                            }
                            if (thirdField != null) {
                                thirdKey = thirdField.getCode();
                            }
                        }
                    } else if (radioGroup != null && radioGroup.getVisibility() == View.VISIBLE) {
                        BankCmdField radioField = (BankCmdField) radioGroup.getTag();
                        if (null != radioField) {
                            radioValue = radioField.getCode();
                        }
                    }
                }
            }
            // The verify code is checked only while the verify layout is visible. An empty code
            // gives one of three toasts: canResendCode is tested first, then isVerifyDisabled, and
            // otherwise the plain empty-code message is shown.
            if (canSubmit && verifyLayout != null && verifyLayout.getVisibility() == View.VISIBLE
                    && verifyCodeInput != null) {
                verifyCodeValue = verifyCodeInput.getText().toString();
                if (TextUtils.isEmpty(verifyCodeValue)) {
                    if (importManager.canResendCode()) {
                        UiUtils.showToast(activity, false,
                                R.string.ebank_verify_time_out_error);
                        canSubmit = false;
                    } else if (importManager.isVerifyDisabled()) {
                        UiUtils.showToast(activity, false,
                                R.string.ebank_verify_loading_verify);
                        canSubmit = false;
                    } else {
                        UiUtils.showToast(activity, false,
                                R.string.ebank_verify_empty_error);
                        canSubmit = false;
                    }
                } else {
                    verifyCodeValue = verifyCodeValue.trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(verifyCodeValue)) {
                        UiUtils.showToast(activity, false,
                                R.string.ebank_verify_empty_error);
                        verifyCodeInput.setText("");
                        canSubmit = false;
                    } 
                }
            }
            
            if (canSubmit && !agreementChecked) {
                UiUtils.showToast(activity, false, R.string.must_agree_user_agreement);
                canSubmit = false;
            }
            
            if (canSubmit) {

                // BankId, LoginModel and LoginType are always sent, as -1 when nothing was
                // selected. Each field value goes under its field code and is skipped when the
                // code is null. The radio entry maps the radio field's code to the val in the
                // radioValue field, and VerifyCode is added only when a code was read.
                map.put("BankId", bankId + "");
                map.put("LoginModel", realLoginModel + "");
                map.put("LoginType", realLoginType + "");
                if (userNameKey != null) {
                    map.put(userNameKey, accountValue);
                }

                encodedAccount = StringFormatUtil.nullToEmpty(accountValue);

                if (passwordKey != null) {
                    map.put(passwordKey, passwordValue);
                }

                if (thirdKey != null) {
                    map.put(thirdKey, thirdValue);
                }
                if (radioValue != null) {
                    map.put(radioValue, this.radioValue);
                }

                if (verifyCodeValue != null) {
                    map.put("VerifyCode", verifyCodeValue);
                }

                JSONObject jsonObj = new JSONObject(map);
                jsonObj.toString();

                // The sent values become the fragment's current state before the import starts.
                cardId = realCardId;
                loginModel = realLoginModel;
                loginType = realLoginType;
                loginJson = jsonObj.toString();
                accountNumber = accountValue;
                this.passwordValue = passwordValue;
                // loginModel, loginType and cardId are added as ints before the account is
                // appended. Model 1, type 2, card 3 and account "abc" give "6abc".
                loginKey = loginModel + loginType + cardId + accountValue;
                importManager.setCallback(importCallback);
                // The import key, card id, login JSON and login key go to startImport, and results
                // come back through importCallback. The account is saved right after the start
                // call, without waiting for the import result.
                importManager.startImport(userAccount.getUserId(), userAccount.getSessionKey(),
                        importKey, cardId + "", loginJson, loginKey,
                        StringFormatUtil.nullToEmpty(bankName),
                        "");

                importManager.saveBankAccount(loginModel, loginType, accountNumber,
                        cardId, loginJson, bankId);
            }
        }
    }

    /**
     * Starts SavedAccountLoadTask for one bank, model, type and card, passing the three inputs it
     * may fill. loginTask keeps only the most recent task.
     */
    private void startLoginRequest(int loginModel, int loginType, int cardId) {
        loginTask = new SavedAccountLoadTask(this, activity,
                userAccount.getUserId(), userNameInput, passwordInput, thirdInput);
        loginTask.execute(new String[]{"" + bankId, "" + loginModel, "" + loginType, "" + cardId});
    }
    /**
     * Makes card the active card. Only the tab styling is guarded by the selected flags;
     * everything else runs on every call, even for the tab that is already selected. The verify
     * row follows getNeedVerifyCode (1 shows it), the manager's running tasks are cancelled, the
     * login types are laid out, saved accounts are requested and the card is loaded.
     */
    private void selectCard(int viewId, BankCmdModelConfig card) {
        if (card == null) {
            return;
        }
        if (viewId == leftCardView.getId()) {
            if (!leftCardSelected) {
                leftCardSelected = true;
                rightCardSelected = false;
                leftCardView.setTag(card);
                leftCardView.setTextColor(activity.getResources().getColor(R.color.login_model_text_color));
                leftCardView.setText(card.getName());
                leftCardIndicator.setVisibility(View.VISIBLE);

                rightCardView.setTextColor(activity.getResources().getColor(R.color.text_color_dull_gray));
                rightCardIndicator.setVisibility(View.GONE);
            }

        } else if (viewId == rightCardView.getId()){
            if (!rightCardSelected) {
                rightCardSelected = true;
                leftCardSelected = false;
                leftCardView.setTextColor(activity.getResources().getColor(R.color.text_color_dull_gray));
                leftCardIndicator.setVisibility(View.GONE);

                rightCardView.setTag(card);
                rightCardView.setText(card.getName());
                rightCardView.setTextColor(activity.getResources().getColor(R.color.login_model_text_color));
                rightCardIndicator.setVisibility(View.VISIBLE);
            }
        }

        selectedCard = card;

        loginModel = selectedCard.getLoginModel();
        cardId = selectedCard.getCardId();
        List<BankCmdLoginFields> loginFieldList = card.getLoginTypes();
        int needVerifyCode = card.getNeedVerifyCode();
        // Cancels the manager's running work before the new card is loaded below.
        importManager.cancelTasks();
        if (needVerifyCode == 1) {
            if (verifyLayout != null) {
                verifyLayout.setVisibility(View.VISIBLE);
                if (verifyCodeInput != null) {
                    verifyCodeInput.setHint(R.string.input_verify_code);
                }
            }
        } else {
            if (verifyLayout != null) {
                verifyLayout.setVisibility(View.GONE);
            }
        }
        
        List<BankCmdLoginFields> loginTypeList = selectedCard.getLoginTypes();
        // With a saved login type other than -1, the matching type is moved to the front of the
        // card's login-type list so that it becomes the default. Types [3, 5, 7] with saved 7 give
        // pos 2 and the list [7, 3, 5]. pos counts null entries too, so it stays the real index,
        // and no match leaves the list as it is.
        if (userSetConfig != null && null != loginTypeList && loginTypeList.size() > 0
                && userSetConfig.getLoginType() != -1) {
            int pos = -1;
            BankCmdLoginFields seledLgnField = null;
            for (BankCmdLoginFields field : loginTypeList) {
                pos ++;
                if (field != null) {
                    if (field.getLoginType() == userSetConfig.getLoginType()) {
                        seledLgnField = field;
                        break;
                    }
                }
            }
            if (pos != -1 && pos != 0 && seledLgnField != null) {
                loginTypeList.remove(pos);
                loginTypeList.add(0,seledLgnField);
            }
        }
        
        // With two or more types, the boxes for indexes 1 to 3 are filled unselected first and
        // index 0 is selected last. Each setLoginTypeSelected call resets all four boxes to the
        // normal look, so an earlier highlight would be wiped. Selecting index 0 also binds its
        // fields and starts a saved-account load.
        if (null != loginFieldList && loginFieldList.size() > 1) {
            loginTypeLayout.setVisibility(View.VISIBLE);
            BankCmdLoginFields rightTyyeType = loginFieldList.get(1);
            if (rightTyyeType != null) {
                loginTypeRightLayout.setTag(rightTyyeType);
                setLoginTypeSelected(loginTypeRightView, loginTypeRightLayout, false);
            }
            if (loginFieldList.size() > 2) {
                BankCmdLoginFields oneTyyeType = loginFieldList.get(2);
                loginTypeOneLayout.setTag(oneTyyeType);
                setLoginTypeSelected(loginTypeOneView, loginTypeOneLayout, false);
            }
            if (loginFieldList.size() > 3) {
                BankCmdLoginFields twoTyyeType = loginFieldList.get(3);
                loginTypeTwoLayout.setTag(twoTyyeType);
                setLoginTypeSelected(loginTypeTwoView, loginTypeTwoLayout, false);
            }
            
            BankCmdLoginFields leftTyyeType = loginFieldList.get(0);
            if (leftTyyeType != null) {
                loginType = leftTyyeType.getLoginType();
                selectedLoginType = leftTyyeType;
                loginTypeLeftLayout.setTag(leftTyyeType);
                setLoginTypeSelected(loginTypeLeftView, loginTypeLeftLayout, true);
            }
                
            
        } else if ( null != loginFieldList && loginFieldList.size() > 0) { 
            // Exactly one type: the chooser is hidden and that type's fields are bound directly.
            loginTypeLayout.setVisibility(View.GONE);
            BankCmdLoginFields loginField = loginFieldList.get(0);
            if (loginField != null) {
                selectedLoginType = loginField;
                loginType = loginField.getLoginType();
                bindInputFields(loginField.getFields());
            }
        }else{
            // No login types: the chooser is hidden and the inputs keep whatever fields were bound
            // before.
            loginTypeLayout.setVisibility(View.GONE);
        }
        
        // Runs in every branch. When a type was selected through setLoginTypeSelected above, that
        // call has already started a SavedAccountLoadTask with the same values.
        startLoginRequest(loginModel, loginType, cardId);

        importManager.setCallback(importCallback);
        // The manager gets the current import key, then loads this card's first page (its bank
        // token comes back to importCallback), so later verify-code and import calls refer to it.
        importManager.setImportKey(importKey);
        importManager.startLoad(cardId + "");
    }

    /**
     * Releases the manager's wake lock on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (importManager != null) {
            importManager.releaseWakeLock();
        }
    }

    /**
     * Drops the activity reference and cancels the config task. The manager is released, removed
     * from EbankImportRegistry and has its callback cleared, in that order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        if (null != bankInfoTask) {
            bankInfoTask.cancel();
        }
        if (importManager != null) {
            importManager.release();
            EbankImportRegistry.getInstance().removeTask(importManager);
            importManager.clearCallback();
        }
    }

    /**
     * Resets all four type boxes to the normal background and grey text, then fills one box from
     * the BankCmdLoginFields in v's tag. With seleced true, the box is highlighted and becomes
     * selectedLoginType, even if the tag is null. When the tag is set, it also updates loginType,
     * starts a saved-account load and rebinds the inputs. With false, the method only shows v and
     * writes the type's name.
     */
    private void setLoginTypeSelected(TextView type, View v, boolean seleced) {
        loginTypeLeftView.setBackgroundResource(R.drawable.button_login_type_normal);
        loginTypeRightView.setBackgroundResource(R.drawable.button_login_type_normal);
        loginTypeOneView.setBackgroundResource(R.drawable.button_login_type_normal);
        loginTypeTwoView.setBackgroundResource(R.drawable.button_login_type_normal);
        loginTypeLeftView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
        loginTypeRightView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
        loginTypeOneView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
        loginTypeTwoView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));

        if (seleced) {
            type.setBackgroundResource(R.drawable.button_login_type_pressed);
            type.setTextColor(Color.WHITE);
        }
        v.setVisibility(View.VISIBLE);
        
        BankCmdLoginFields loginField = (BankCmdLoginFields)v.getTag();
        if (seleced) {
            selectedLoginType = loginField;
        }
        if (null != loginField) {
            if (seleced) {
                loginType = loginField.getLoginType();
                startLoginRequest(loginModel, loginType, cardId);
                bindInputFields(loginField.getFields());
            }
            String name = loginField.getName();
            type.setText(name);
        }
    }

    /**
     * Turns a field's find link into underlined text. Its tag is the URL read by the forget-name
     * and forget-password clicks. A null value only clears the text and keeps any earlier tag and
     * listener.
     */
    private void setRuleLink(TextView tv, BankFindFieldVal val) {
        if (val == null) {
            tv.setText("");
        } else {
            SpannableString sp = new SpannableString(val.getText());
            sp.setSpan(new UnderlineSpan(), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);
            tv.setTag(val.getUrl());
            tv.setOnClickListener(this);
        }
    }
    
    /**
     * Fills the two radio buttons from the field's options, a JSON array of objects with txt and
     * val. [{"txt":"A","val":"1"},{"txt":"B","val":"2"}] checks the first button and sets
     * radioValue to "1", and the second button gets "B" and "2". Further options are ignored, and
     * missing keys become empty strings. An empty array leaves the group untouched, and a JSON
     * error is only printed.
     */
    private void showRadioOptions(BankCmdField radioField) {
        try {
            JSONArray radioOptions = new JSONArray(radioField.getOptions());
            if (radioOptions.length() > 0) {
                radioGroup.setTag(radioField);
                radioGroup.setVisibility(View.VISIBLE);
                radioTitleView.setVisibility(View.VISIBLE);
                radioTitleView.setText(radioField.getName());
                int length = radioOptions.length();
                for(int i = 0; i < length; ++i) {
                    JSONObject optionObj = radioOptions.getJSONObject(i);
                    if (optionObj != null) {
                        String txt = "";
                        String val = "";
                        if (optionObj.has("txt")) {
                            txt = optionObj.getString("txt");
                        }
                        if (optionObj.has("val")) {
                            val = optionObj.getString("val");
                        }
                        if (i == 0) {
                            radioOne.setChecked(true);
                            radioOne.setText(txt);
                            radioOne.setTag(val);
                            radioValue = val;
                        } else if (i > 0) {
                            radioTwo.setText(txt);
                            radioTwo.setTag(val);
                            break;
                        }
                    }
                }
                
                // These new listeners are attached after radioOne is checked above, so that
                // initial check does not reach them.
                radioOne.setOnCheckedChangeListener(new BankCheckedListener(this));
                radioTwo.setOnCheckedChangeListener(new RadioValueCheckedListener(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            
        }
    }
    
    /**
     * Binds a login type's fields to the inputs by position: 0 is the user name, 1 the password, 2
     * the third input and 3 the fourth. Each input's tag becomes its BankCmdField, which submit
     * and fillSavedAccount read for the code and regex. A list with fewer than two fields changes
     * nothing, so the previous binding stays.
     */
    private void bindInputFields(List<BankCmdField> fields) {
        if (null != fields  && fields.size() > 1) {
            
            BankCmdField bankField = fields.get(0);
            if (bankField != null) {
                String hintTxt = bankField.getName();
                userNameInput.setHint(hintTxt);
                userNameInput.setTag(bankField);

                String rule = bankField.getRule();
                if (TextUtils.isEmpty(rule)) {
                    // Empty rule, use name instead.
                    rule = hintTxt;
                }

                oneRuleView.setText(rule);
                
                BankFindFieldVal findFieldValue = bankField.getFindField();
                setRuleLink(forgetNameView, findFieldValue);
                
            }

            BankCmdField passWordField = fields.get(1);
            if (passWordField != null) {
                String code = passWordField.getCode();
                // A code ending in "pwd" in any letter case, such as "LoginPwd", makes the second
                // input a masked password field. Any other code leaves that input unmasked.
                if (!TextUtils.isEmpty(code)
                        && code.toLowerCase(Locale.US).endsWith("pwd")) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                }
                String hintTxt = passWordField.getName();
                passwordInput.setHint(hintTxt);
                passwordInput.setTag(passWordField);

                String rule = passWordField.getRule();
                if (TextUtils.isEmpty(rule)) {
                    // Empty rule, use name instead.
                    rule = hintTxt;
                }
                twoRuleView.setText(rule);
                BankFindFieldVal findFieldValue = passWordField.getFindField();
                setRuleLink(forgetPasswordView, findFieldValue);
            }
            if (fields.size() > 2) {
                BankCmdField threeField = fields.get(2);
                if (threeField != null) {
                    String code = threeField.getCode();
                    // A third field with the code "GetTelSheet" is shown as the radio group
                    // instead of a text input. Any other code hides the radio group and shows the
                    // third input with its rule line.
                    if ("GetTelSheet".equals(code)) {
                        thirdInput.setVisibility(View.GONE);
                        threeRuleView.setVisibility(View.GONE);
                        showRadioOptions(threeField);
                    } else {
                        radioGroup.setVisibility(View.GONE);
                        radioTitleView.setVisibility(View.GONE);
                        thirdInput.setVisibility(View.VISIBLE);
                        
                        String hintTxt = threeField.getName();
                        thirdInput.setHint(hintTxt);
                        thirdInput.setTag(threeField);

                        String rule = threeField.getRule();
                        if (TextUtils.isEmpty(rule)) {
                            rule = hintTxt;
                        }

                        threeRuleView.setText(rule);
                        threeRuleView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With fewer than three fields, the third input and its rule are hidden. The radio
                // group keeps its earlier visibility.
                thirdInput.setVisibility(View.GONE);
                threeRuleView.setVisibility(View.GONE);
            }
            if (fields.size() > 3) {
                BankCmdField forthField = fields.get(3);
                if (forthField != null) {
                    
                    String code = forthField.getCode();
                    // This runs after the third field, so a fourth field with another code hides
                    // the radio group even when the third field has just shown it.
                    if ("GetTelSheet".equals(code)) {
                        fourthInput.setVisibility(View.GONE);
                        fourRuleView.setVisibility(View.GONE);
                        showRadioOptions(forthField);
                    } else {
                        radioGroup.setVisibility(View.GONE);
                        radioTitleView.setVisibility(View.GONE);
                        fourthInput.setVisibility(View.VISIBLE);
                        String hintTxt = forthField.getName();
                        fourthInput.setHint(hintTxt);
                        fourthInput.setTag(forthField);

                        String rule = forthField.getRule();
                        if (TextUtils.isEmpty(rule)) {
                            rule = hintTxt;
                        }

                        fourRuleView.setText(rule);
                    }
                }
            } else {
                fourthInput.setVisibility(View.GONE);
                fourRuleView.setVisibility(View.GONE);
            }
            
        }
    }

    /**
     * Fills each saved account's login map from its login JSON, in place, and returns the same
     * list. Each map is first reset to null, so an empty string or JSON that fails to parse leaves
     * the account without a map, and fillSavedAccount then clears the inputs.
     * {"UserName":"a","LoginPwd":"b"} gives a map with those two keys. Null entries are skipped,
     * and a null or empty list is returned as it is.
     */
    static List<BankAccountConfig> parseAccountConfigs(List<BankAccountConfig> originBankAccounts) {
        if (originBankAccounts != null && originBankAccounts.size() > 0) {
            for (BankAccountConfig bankAccount : originBankAccounts) {
                if (bankAccount == null) {
                    continue;
                }
                String loginJson = bankAccount.getLoginJson();
                bankAccount.setLoginMap((Map) null);
                if (!TextUtils.isEmpty(loginJson)) {
                    try {
                        JSONObject objJson = new JSONObject(loginJson);
                        Map map = null;
                        Iterator<String> keys = objJson.keys();
                        if (null != keys) {
                            map = new HashMap<String, Object>();
                            while(keys.hasNext()) {
                                String key = keys.next();
                                map.put(key, objJson.get(key));
                            }
                        }
                        bankAccount.setLoginMap(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return originBankAccounts;

    }
}
