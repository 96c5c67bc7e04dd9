/*
 * Drives the screen for adding or editing an account login. It loads a city-specific page into the
 * web view held by WebManager, builds a form when that page's model arrives, and sends the form
 * either back to the page or, for an unknown area, as feedback. Control runs from onCreate to
 * onResume and then refreshPage, which either fetches the location config first or calls
 * startLoad. startLoad logs in when a refresh is pending and otherwise calls loadLocationPage. The
 * cityId field ties these steps together: -1 forces a page reload, 0 means no city, and any other
 * value names the city whose form is showing.
 */
package com.jaldatec.housingfund.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.Layouts;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.Strings;
import com.jaldatec.housingfund.bridge.ApiAction;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.bridge.JsBridge;
import com.jaldatec.housingfund.bridge.RequestType;
import com.jaldatec.housingfund.account.Account;
import com.jaldatec.housingfund.account.AccountInfo;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.FormField;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.account.UserInfo;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.overlay.LoadingHelper;
import com.jaldatec.housingfund.overlay.MessageHelper;
import com.jaldatec.housingfund.overlay.TipHelper;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAccountActivity extends FormActivity implements View.OnClickListener {

    static final String TAG = AddAccountActivity.class.getSimpleName();

    private Button submitButton;
    private TextView areaView;

    private int cityId;
    /**
     * Set by loadLocationPage when the user already has a surname id. In that mode onModelLoaded
     * clears field options, fills the form from the saved token and locks the area button, and
     * onEvent logs failures as updates.
     */
    private boolean editMode;
    /**
     * Holds the current user, taken in onCreate and taken again when an edit form is filled.
     */
    private HousingAccount account;

    private boolean hasPendingLoad;

    // True if an account of the current city already has the same login data.
    private static boolean isDuplicateAccount(JSONObject obj) {
        // Only accounts in the current user's city that have a saved token are compared. The user
        // and its city must be non-null whenever the balance map is not empty.
        AccountInfo info = new AccountInfo();
        info.fromJson(obj);
        boolean sameAssist = false;
        for (Map.Entry<String, HousingAccount> entry : WebManager.getInstance().balances.entrySet()) {
            HousingAccount account1 = entry.getValue();
            AccountInfo checkInfo;
            if (account1.getCity().getId() != WebManager.getInstance().getUser().getCity().getId()
                    || account1.getToken() == null) {
                continue;
            }
            checkInfo = account1.getToken();
            // Each candidate starts as a match and any differing field clears it. A field pair
            // counts as equal when both are null or both have the same content, and as different
            // when only one is null.
            sameAssist = true;

            if (checkInfo.group != info.group) {
                if (checkInfo.group == null || info.group == null) {
                    sameAssist = false;
                } else if (!checkInfo.group.contentEquals(info.group)) {
                    sameAssist = false;
                }

            }
            if (checkInfo.account != info.account) {
                if (checkInfo.account == null || info.account == null) {
                    sameAssist = false;
                } else if (!checkInfo.account.contentEquals(info.account)) {
                    sameAssist = false;
                }

            }
            if (checkInfo.password != info.password) {
                if (checkInfo.password == null || info.password == null) {
                    sameAssist = false;
                } else if (!checkInfo.password.contentEquals(info.password)) {
                    sameAssist = false;
                }
            }
            if (checkInfo.id != info.id) {
                if (checkInfo.id == null || info.id == null) {
                    sameAssist = false;
                } else if (!checkInfo.id.contentEquals(info.id)) {
                    sameAssist = false;
                }

            }
            if (checkInfo.name != info.name) {
                if (checkInfo.name == null || info.name == null) {
                    sameAssist = false;
                } else if (!checkInfo.name.contentEquals(info.name)) {
                    sameAssist = false;
                }
            }
            if (checkInfo.customerId != info.customerId) {
                if (checkInfo.customerId == null || info.customerId == null) {
                    sameAssist = false;
                } else if (!checkInfo.customerId.contentEquals(info.customerId)) {
                    sameAssist = false;
                }

            }
            if (checkInfo.queryWord != info.queryWord) {
                if (checkInfo.queryWord == null || info.queryWord == null) {
                    sameAssist = false;
                } else if (!checkInfo.queryWord.contentEquals(info.queryWord)) {
                    sameAssist = false;
                }

            }
            if (checkInfo.card != info.card) {
                if (checkInfo.card == null || info.card == null) {
                    sameAssist = false;
                } else if (!checkInfo.card.contentEquals(info.card)) {
                    sameAssist = false;
                }
            }
            // Stops at the first full match. Otherwise the value left by the last compared account
            // decides, which is false after any mismatch, and it is also false when no account
            // qualifies.
            if (sameAssist) {
                break;
            }
        }

        return sameAssist;
    }

    final void refreshPage() {
        boolean needsLoad = false;
        // Loading is needed when the URL changed, a refresh is pending, or the user's city no
        // longer matches cityId; a missing user or city also counts.
        needsLoad = WebManager.getInstance().isUrlChanged();

        if (WebManager.getInstance().needsRefresh()) {
            needsLoad = true;
        }

        if (!needsLoad) {

            // Example: after onResume sets cityId to -1, a user in city 12 gives 12 != -1, so
            // needsLoad becomes true.
            needsLoad = !(WebManager.getInstance().getUser() != null
                    && WebManager.getInstance().getUser().getCity() != null
                    && cityId == WebManager.getInstance().getUser().getCity()
                            .getId());

        }

        // Touch is disabled and the frame animation started while loading; hideLoading reverses
        // both.
        if (needsLoad) {
            setTouchEnabled(false);
            findViewById(ResourceIds.loadingLayout).setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) findViewById(ResourceIds.loadingImage))
                    .getBackground();
            frameAnimation.start();
        }

        // The load chain starts either way, even when no overlay was shown. With a changed URL the
        // location config is fetched first and handed an AccountSyncCallback; otherwise startLoad
        // runs at once, and loadLocationPage reloads only if the city changed.
        if (WebManager.getInstance().isUrlChanged()) {
            GatewayApi.getLocationCfg(new AccountSyncCallback(this));
        } else {
            startLoad();
        }
    }

    /**
     * Private, so only onModelLoaded and the JsFuncNotFound branch of onEvent call it. It stops
     * the animation even if it was never started.
     */
    private void hideLoading() {
        setTouchEnabled(true);
        AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) findViewById(ResourceIds.loadingImage))
                .getBackground();
        frameAnimation.stop();
        findViewById(ResourceIds.loadingLayout).setVisibility(View.GONE);
    }

    @Override
    protected final void onModelLoaded() {

        // Assumes a non-null user; an absent city yields 0, which selects the no-city form.
        cityId = WebManager.getInstance().getUser().getCity() == null ? 0
                : WebManager.getInstance().getUser().getCity().getId();
        // Without a city id the form uses the unknown key and hides every field except the one
        // keyed location, which onSubmit then reads as a typed city name.
        if (cityId == 0) {
            formKey = "unknown";
            for (FormField field : model.accounts) {
                if (field.getKey().compareTo("location") != 0) {
                    field.setVisible(false);
                }
            }
            TextView textView = (TextView) findViewById(ResourceIds.hintText);
            textView.setVisibility(View.VISIBLE);            

            if (WebManager.getInstance().getUser().getCity() == null) {
                textView.setText("无法定位您当前的位置，您可以提交相关信息，您提交的信息会加快此地区的开发进度，感谢您的支持！");
               
            } else {
                textView.setText("您可以提交您所期待的开发的地区与相关信息，我们会尽快提供支持。");

            }

        } else {
            // The hint shows only for a city that is known but not supported.
            formKey = "addAccount";
            findViewById(ResourceIds.hintText).setVisibility(
                    WebManager.getInstance().getUser().getCity()
                            .isSupported() ? View.GONE : View.VISIBLE);
        }
        findViewById(ResourceIds.formLayout).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.statusLayout).setVisibility(View.GONE);

        Button localBtn = (Button) findViewById(ResourceIds.areaButton);
        localBtn.setText(WebManager.getInstance().getUser().getCity() == null ? "待支持地区"
                : WebManager.getInstance().getUser().getCity().getName());

        // The province row shows only when the city has a list of cities in its province.
        if (WebManager.getInstance().getUser().getCity() == null
                || WebManager.getInstance().getUser().getCity()
                        .getCitiesInProvince() == null) {
            findViewById(ResourceIds.provinceLayout).setVisibility(View.GONE);
        } else {
            findViewById(ResourceIds.provinceLayout).setVisibility(View.VISIBLE);
        }

        // In edit mode every field's options are cleared before the form is rebuilt.
        if (editMode) {

            for (FormField field : model.accounts) {
                field.setOptions((Map<String, Object>) null);
            }
        }

        rebuildForm();
        showNotices();
        hideLoading();
        MessageHelper.hide(this);

        // Edit mode fills the form from the user's saved token. It then disables and greys the
        // area button and hides its second sibling and the province row, so the area cannot be
        // changed from this screen.
        if (editMode) {
            if (WebManager.getInstance().getUser().getSurnameId() != null) {
                account = WebManager.getInstance().getUser();
                AccountInfo info = account.getToken();
                if (info != null) {
                    com.jaldatec.housingfund.view.FormField.applyJson(formKey, info.toJson(), false);
                    Button button = (Button) findViewById(ResourceIds.areaButton);
                    button.setEnabled(false);
                    button.setTextColor(Color.rgb(119, 119, 119));
                    ((ViewGroup) button.getParent()).getChildAt(1).setVisibility(View.GONE);
                    findViewById(ResourceIds.provinceLayout).setVisibility(View.GONE);
                }
            }
        } else if (WebManager.getInstance().balances.size() == 0
                && WebManager.getInstance().userInfo != null
                && WebManager.getInstance().userInfo.getAccounts() != null) {
            // Prefill the form with the account that carries the most data (ID and name).
            Account toAccount = null;
            // Example: accounts with only a name (1), only an ID (2) and both (3) give the third.
            // The first account is always taken to start, and the strict > keeps the earliest one
            // on ties.
            int score = 0;
            int nextScore;
            for (Account account1 : WebManager.getInstance().userInfo
                    .getAccounts()) {
                nextScore = 0;
                if (account1.getId() != null && account1.getName() != null) {
                    nextScore = 3;
                } else if (account1.getId() != null) {
                    nextScore = 2;
                } else if (account1.getName() != null) {
                    nextScore = 1;
                }
                if (toAccount == null || nextScore > score) {
                    score = nextScore;
                    toAccount = account1;
                }
            }
            if (toAccount != null) {
                // Only the fields that are present are put, under the keys ID and name.
                JSONObject object = new JSONObject();
                try {
                    if (toAccount.getId() != null) {
                        object.put("ID", toAccount.getId());
                    }
                    if (toAccount.getName() != null) {
                        object.put("name", toAccount.getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.jaldatec.housingfund.view.FormField.applyJson(formKey, object, true);

            }
        }

        // density is pixels per dp, so on a screen of density 2.0 the 10dp left margin below
        // becomes 20 pixels.
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());

        if (model.messages != null && model.messages.size() > 0) {
            ViewGroup textsLayout = (ViewGroup) findViewById(ResourceIds.htmlTextsLayout);
            textsLayout.setVisibility(View.VISIBLE);
            // Old message views are removed first so that a reload does not stack duplicates.
            textsLayout.removeAllViews();
            for (int index = 0; index < model.messages.size(); index++) {
                TextView textView = new TextView(AddAccountActivity.this);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                textViewParams.setMargins(Math.round(density * 10), 0, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Each message is parsed as HTML, and LinkMovementMethod makes its links tappable;
                // each view also gets a ForgotButtonClickListener.
                textView.setText(Html.fromHtml(model.messages.get(index)));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textsLayout.addView(textView, textViewParams);
                textView.setOnClickListener(new ForgotButtonClickListener(this));
            }
        } else {
            findViewById(ResourceIds.htmlTextsLayout).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onEvent(ApiAction action, String data, Object value) {
        // The base class handles the event first; this switch adds this screen's own reactions.
        super.onEvent(action, data, value);
        switch (action) {
        case GetGjjData:
            // A null data value means the page reported success. The collected balance is returned
            // to the caller as RESULT_OK extras, or RESULT_CANCELED if nothing was collected, and
            // the screen closes.
            if (data == null) {
                Bundle bundle = WebManager.getInstance().collectBalance();
                if (bundle != null) {
                    setResult(RESULT_OK, getIntent().putExtras(bundle));
                } else {
                    setResult(RESULT_CANCELED);
                }
                LoadingHelper.hide(this);
                this.finish();
            } else {
                if (data != null) {
                    // Otherwise data holds the error text. It is shown as a tip, the passcode
                    // view's requestCode is called, and the failed form data is logged as an
                    // Update in edit mode or an Add otherwise.
                    TipHelper.show(this, data);
                }
                if (passcodeView != null) {
                    passcodeView.requestCode();
                }

                LoadingHelper.hide(this);
                GatewayApi
                        .logError(
                                WebManager.getInstance().getUser(),
                                com.jaldatec.housingfund.view.FormField.collectJson(formKey),
                                editMode ? RequestType.Update
                                        : RequestType.Add, data);
            }

            break;
        case JsFuncNotFound:
            // Only a missing getPage function is handled. The area is treated as unsupported:
            // loading ends, the form is hidden and the hint text is shown.
            if ("getPage".compareTo(data) == 0) {
                hideLoading();
                Button btn = (Button) findViewById(ResourceIds.areaButton);
                btn.setText(WebManager.getInstance().getUser().getCity() == null ? "待支持地区"
                        : WebManager.getInstance().getUser().getCity()
                                .getName());
                findViewById(ResourceIds.formLayout)
                        .setVisibility(View.GONE);
                TextView textView = (TextView) findViewById(ResourceIds.hintText);
                textView.setVisibility(View.VISIBLE);
                textView.setText("很抱歉，您所选地区目前不支持公积金联网查询");
            }
            break;
        case GetPageCfg:
            // Cache the city selected by the user once the page config is loaded.
            if (WebManager.getInstance().getUser().getCity() != null && WebManager.getInstance().getUser().getCity().getId() != 0) {
            	
            	String cidTxt = "cid =" + WebManager.getInstance().getUser().getCity().getId();
            	String traceStr = AppState.tag ;
                AppState.setCity(WebManager.getInstance().getUser().getCity());
            }
            
            
            break;
        default:
            break;
        }
    }

    public final void loadLocationPage() {
        // A user is created on demand so that the city checks below have one to read.
        if (WebManager.getInstance().getUser() == null) {
            WebManager.getInstance().initUser();
        }
        // An absent city maps to 0, the same value onModelLoaded uses.
        int localCityId = WebManager.getInstance().getUser().getCity() == null ? 0
                : WebManager.getInstance().getUser().getCity().getId();
        // Setting cityId to -1 marks the form as stale until onModelLoaded stores the new id. A
        // different city always reloads the page and recomputes editMode.
        if (cityId != localCityId) {
            cityId = -1;
            editMode = false;
            HousingAccount account = WebManager.getInstance().getUser();
            if (account.getCity() == null || account.getCity().getId() == 0) {
                setTitle("待支持地区");
                GatewayApi.hitEvent(UiEvent.Enter_NotSupport_Page
                                .ordinal());
            } else if (account.getSurnameId() != null) {
                editMode = true;
                setTitle(Strings.editAccountTitle);
            } else {
                setTitle(Strings.addAccountTitle);
            }

            // The page address is baseUrl followed by /location/location.php?location= and the
            // city's code, or the word unknown when there is no city.
            String url = AppState.baseUrl
                    + "/location/location.php?location="
                    + (account.getCity() == null ? "unknown" : account
                            .getCity().getCode());
            String message = "want to page load [" + url + "]";
            WebManager.getInstance().loadUrl2(url,
                    new AddAccountWebViewClient(this));
        } else if (passcodeView != null) {
            // When the same city is already shown, the page is kept and only the passcode view's
            // requestCode runs.
            passcodeView.requestCode();
        }
        // Sent on every call, including for the not-supported page, which also sends its own enter
        // event.
        GatewayApi.hitEvent(UiEvent.Enter_Add_Page.ordinal());
    }

    public final void startLoad() {
        // A pending refresh logs in first, using the uid held in WebManager.url and its loadCount,
        // and leaves the next step to SaveAccountCallback; otherwise the page loads straight away.
        if (WebManager.getInstance().needsRefresh()) {
            String accountId = WebManager.getInstance().url;
            GatewayApi.login(accountId,
                    WebManager.getInstance().loadCount,
                    new SaveAccountCallback(this, accountId));
        } else {
            loadLocationPage();
            
        }
    }

    @Override
    public final void onSubmit() {
        // Form values are collected under the active formKey, which onModelLoaded set to
        // addAccount for a known city and to unknown otherwise.
        JSONObject obj = com.jaldatec.housingfund.view.FormField.collectJson(formKey);
        if (formKey.compareTo("addAccount") == 0) {
            AccountInfo info = null;
            // The user's token is replaced by the submitted values before the duplicate check, so
            // it holds them even when the add is refused.
            WebManager.getInstance().getUser()
                    .setToken(
                            info = new AccountInfo());
            WebManager.getInstance().getUser().getToken().fromJson(obj);

            // Only new accounts, those with no surname id, are checked for duplicates; an edit
            // always goes ahead.
            if (WebManager.getInstance().getUser().getSurnameId() == null
                    && isDuplicateAccount(obj)) {
                TipHelper.show(this, "该账户已添加");
            } else {
                // The form data goes to the page through JsBridge, and the loading overlay shown
                // here is hidden in onEvent's GetGjjData branch.
                LoadingHelper.show(this, "发送中...");
                String traceStr = AppState.tag;
                String message = "send user data:" + obj.toString();
                JsBridge._getGjjData(obj);
                WebManager.getInstance().getUser()
                        .getCity().getId();
                GatewayApi.doNothing();
            }
        } else {
        	
        	// Feedback path: the typed location is matched exactly, case and spacing included,
        	// against every known city name.
        	GatewayApi.hitEvent(UiEvent.Help_Submit_Button.ordinal());	
        	boolean flag = true;
        	
	        try {
				
	            String cityName = obj.getString("location");
	            Iterator<Integer> iterator = AppState.cityMap.keySet()
	                    .iterator();
	            while (iterator.hasNext()) {
	
	                Integer key = iterator.next();
	                City city = AppState.cityMap.get(key);
	                if (cityName.compareTo(city.getName()) == 0) {
	
	                	// A match sets flag to false so no feedback is sent, and a dialog offers
	                	// to load that city instead, handing the city to
	                	// RemoveAccountClickListener.
	                	flag = false;
	    				
	    				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    				builder.setTitle("提示");
	    				builder.setMessage("您所填写的城市已支持查询，点击为您加载");
	    				builder.setPositiveButton("确定", new RemoveAccountClickListener(this, city));
	    				builder.show();
	                    break;
	                }
	            }
	            
	            
	        } catch (JSONException e) {
	            // A form without a location key throws here and leaves flag true, so the feedback
	            // is still sent.
	            e.printStackTrace();
	        }        
	        
	        // Example: typing a name equal to a supported city opens the dialog; any other text
	        // goes to setHelpInfo with a SubmitFeedbackCallback.
	        if(flag)
	        	GatewayApi.setHelpInfo(obj, new SubmitFeedbackCallback(this));

        }
    }

    @Override
    public void onClick(View v) {

        // Only the region text is handled. It opens the area list with region set to true in the
        // extras, unlike onClick_SelectArea, which passes no extras.
        if (v.getId() == ResourceIds.regionText) {

            Intent intent = new Intent(AddAccountActivity.this,
                    AreaListActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("region", true);
            intent.putExtras(b);
            startActivity(intent);
            GatewayApi.hitEvent(UiEvent.Check_Region_Button.ordinal());
        }
    }

    public void onClick_Login(View v) {
        // The soft keyboard is closed first if a view holds focus. Then the form group is
        // validated with this activity passed along, and the submit event is recorded.
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        com.jaldatec.housingfund.view.FormField.validateGroup(formKey, this);
        GatewayApi.hitEvent(UiEvent.Add_Submit_Button.ordinal());
    }

    public void onClick_SelectArea(View v) {
        startActivity(new Intent(this, AreaListActivity.class));
    }

    public void onClick_help_hint(View v) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAddAccount);
        initBackButton();
        submitButton = (Button) findViewById(ResourceIds.submitButton);
        container = (LinearLayout) findViewById(ResourceIds.contentLayout);
        account = WebManager.getInstance().getUser();

        // Storing this activity lets onResume tell when another screen has taken its place.
        AppState.activity = this;

        // The web view is created before any page load, and onDestroy clears it.
        WebManager.getInstance().createWebView();
        areaView = (TextView) findViewById(ResourceIds.regionText);
        areaView.setOnClickListener(this);
        initHelper();
        hasPendingLoad = false;
        // -1 matches no city id, so the first refreshPage always reloads the page.
        cityId = -1;

        // An accountInfo extra overrides any uid extra, because its uid is written to
        // WebManager.url afterwards. The user is reinitialised and loadCount set to 2 only when
        // extras exist, and loadCount later goes to the login in startLoad.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("uid")) {
                WebManager.getInstance().url = bundle.getString("uid");
            }
            if (bundle.containsKey("accountInfo")) {
                WebManager.getInstance().userInfo = (UserInfo) bundle
                        .getSerializable("accountInfo");
                WebManager.getInstance().url = WebManager.getInstance().userInfo
                        .getUid();
                String message = "gjj " + WebManager.getInstance().userInfo.toString();
            }
            WebManager.getInstance().initUser();
            WebManager.getInstance().loadCount = 2;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Layouts.addAccountMenu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The web views are cleared before the base class tears the activity down.
        WebManager.getInstance().clearWebViews();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item closes the screen as cancelled.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        HousingAccount account = WebManager.getInstance().getUser();
        // When the user is null or has a real city, the page is told it is being left through its
        // osCallback function. The not-supported page only records its own leave event.
        if (account == null
                || (account.getCity() != null && account.getCity().getId() != 0)) {
            WebManager.getInstance().executeJs(
                    "javascript:osCallback('leavePage');");
            GatewayApi.hitEvent(UiEvent.Leave_Add_Page.ordinal());
        } else {
            GatewayApi.hitEvent(UiEvent.Leave_NotSupport_Page
                    .ordinal());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the register screen, whose page ran in the hidden page: the area's page loads again.
        if (AppState.activity != this) {
            AppState.activity = this;
            cityId = -1;
        }
        // Runs on every resume, including the first one after onCreate, where cityId is still -1.
        refreshPage();
        AppState.context = getApplicationContext();

    }

}
