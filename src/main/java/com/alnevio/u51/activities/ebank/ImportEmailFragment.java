/*
 * Lets the user import bills from a mail account. The form collects an address, a password and an
 * optional extra password, checks them, and passes them to the EmailImportManager singleton along
 * with the user id and token that onCreate reads from AppDataHolder. Stored accounts are loaded by
 * LoadMailAccountsTask and listed by showMailAccounts. importSavedMail restarts an import from a
 * stored MailRecord, and showDeleteMailDialog confirms a removal. Progress, verification and
 * results appear in loadingDialog, verifyCodeDialog and a ButtonDialog, driven by callback objects
 * and a handler that are each built with this fragment. onDestroy detaches the listeners, cancels
 * the current import and drops queued handler messages.
 */
package com.alnevio.u51.activities.ebank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.activities.useragreement.UserAgreementActivity;
import com.alnevio.u51.activities.useragreement.UserHelpControlActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.MailAccountDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.mail.MailRecord;
import com.alnevio.u51.data.model.mail.MailInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.emailimport.EmailImportManager;
import com.alnevio.u51.emailimport.ErrorListener;
import com.alnevio.u51.emailimport.FinishListener;
import com.alnevio.u51.emailimport.ImportStatusCallback;
import com.alnevio.u51.emailimport.ImportTask;
import com.alnevio.u51.emailimport.ResultListener;
import com.alnevio.u51.emailimport.StatusListener;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.EditTextWithClear;
import com.alnevio.u51.widget.EmailEditText;
import com.alnevio.u51.widget.ImportDialog;
import com.alnevio.u51.widget.ImportedMailBillLayout;
import com.alnevio.u51.widget.NotHideButtonScrollView;
import com.alnevio.u51.widget.TitleLayout;
import com.alnevio.u51.widget.VerifyCodeDialog;

import java.util.List;

/**
 * 导入邮箱
 */
public class ImportEmailFragment extends BaseFragment implements View.OnClickListener {
    private View                     rootView;
    private TitleLayout              titleLayout;
    /**
     * Read from the "title_exist" argument in onCreate and false when there are no arguments; it
     * decides whether the title bar is visible.
     */
    private boolean                  titleExist;
    /** 是否同意用户协议,默认同意. */
    private boolean                  agreeUserAgreement = true;
    /** 同意用户协议勾 */
    private RelativeLayout           checkPlace;
    /**
     * Its background switches between the normal and pressed checkbox drawables on each click of
     * checkPlace, in step with agreeUserAgreement.
     */
    private ImageView                checkBox;

    /** String 真实邮箱地址 */
    private String                   billEmail;
    /** String 邮箱密码. */
    String                           importEmailPassword;

    /** 输入邮箱地址和邮箱密码 */
    EmailEditText                    billEmailInput;
    private EditTextWithClear        emailPasswordInput;

    /**
     * Optional second password. Nothing checks it, so it may be empty, and its text is passed to
     * startImport untrimmed.
     */
    EditTextWithClear                specialPasswordInput;

    private TextView                 userAgreementView;
    private TextView                 whatBillEmailView;
    /** 添加邮箱渠道. */
    private Button                   addChannelButton;
    private TextView                 errorReportView;
    /**
     * Made visible by showMailAccounts even for an empty list; mailList inside it gets one
     * ImportedMailBillLayout per stored account.
     */
    LinearLayout                     mailListPlace;
    LinearLayout                     mailList;

    /** 内容滚动视图. */
    NotHideButtonScrollView          contentScrollView;

    /** Activity */
    Activity                         activity;
    /** 导入邮箱账单的Manager */
    EmailImportManager               importManager;
    /** 是否已经开始了导入 */
    boolean                          importStarted;

    /** 用户ID. */
    String                           userId;
    /** 用户令牌. */
    String                           userToken;
    /** 导入的邮箱地址*/
    String                           importEmail;

    /** 验证码对话框. */
    VerifyCodeDialog                 verifyCodeDialog;

    /** 导入流水提示Dialog. */
    ImportDialog                     loadingDialog      = null;

    /**
     * A new task is created and started on every onCreateView to read the stored mail accounts.
     */
    private LoadMailAccountsTask     loadTask;

    /**界面点击监听事件**/
    View.OnClickListener             itemClickListener  = new EmailTagClickListener(this);
    /**
     * Both item listeners are shared by every row that showMailAccounts adds, so one instance
     * serves all accounts.
     */
    View.OnLongClickListener         itemLongClickListener = new EmailLongClickListener(this);

    /** 界面输入监听处理. */
    private TextWatcher              inputWatcher       = new EmailAddressWatcher(this);

    /**
     * importCallback is set on the manager right before each startImport. The four fields after it
     * are detached from importNotifier in onDestroy, each through the remove method that matches
     * its declared type rather than its field name.
     */
    ImportStatusCallback             importCallback     = new ImportEmailSubmitCallback(this);
    FinishListener                   progressCallback   = new ImportEmailProgressCallback(this);
    StatusListener                   resultCallback     = new ImportEmailMailCallback(this);
    ResultListener                   statusCallback     = new ImportEmailStatusCallback(this); 
    ErrorListener                    errorCallback      = new ImportEmailResultCallback(this);
    /**
     * onDestroy detaches the four listeners only when this is non-null.
     */
    ImportTask                       importNotifier;
    
    /** 异步消息处理. */
    @SuppressLint("HandlerLeak")
    Handler                   handler            = new ImportEmailHandler(this);

    /**
     * Builds a confirm dialog whose text names the address. Cancel only dismisses the dialog,
     * while Delete hands both the dialog and the clicked view to RemoveEmailAccountClickListener.
     */
    static void showDeleteMailDialog(ImportEmailFragment fragment, View view, String mail) {
        ButtonDialog dialog = new ButtonDialog(fragment.activity);
        dialog.setTitle(R.string.email_detele_mail);
        dialog.setContentText(fragment.activity.getResources().getString(R.string.email_delete_this_mail, mail));
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setRightButtonText(R.string.delete);
        dialog.setLeftButtonListener(new DismissDialogIfShowingListener(fragment, dialog));
        dialog.setRightButtonListener(new RemoveEmailAccountClickListener(fragment, dialog, view));
        dialog.show();
    }

    /**
     * Restarts an import from a stored record: the address comes from getCode(), the password from
     * getExtra() and the extra password from getDetail(). A toast refuses the request when the
     * manager is importing, has an unfinished task, or already has a session for that address.
     * importStarted is reset before startImport, and the address input is filled afterwards only
     * if the view exists.
     */
    static void importSavedMail(ImportEmailFragment fragment, MailRecord mailAccount) {
        fragment.importManager = EmailImportManager.getInstance(fragment.activity);
        if (!fragment.importManager.isImporting() && !fragment.importManager.hasUnfinished()) {
            if (fragment.importManager.hasSession(mailAccount.getCode())) {
                UiUtils.showToast(fragment.activity, false, "该邮箱正在导入,请稍后再试...");
            } else {
                fragment.importEmail = mailAccount.getCode();
                fragment.importEmailPassword = mailAccount.getExtra();
                String exPassword = mailAccount.getDetail();
                fragment.importStarted = false;
                fragment.importManager.setCallback(fragment.importCallback);
                fragment.importManager.startImport(fragment.userToken, fragment.userId, fragment.importEmail,
                        fragment.importEmailPassword, exPassword, "", "");
                if (fragment.billEmailInput != null) {
                    fragment.billEmailInput.setText(fragment.importEmail);
                }
            }
        } else {
            UiUtils.showToast(fragment.activity, false, "任务正在进行,请稍后再试...");
        }
    }

    /**
     * Changes only a dialog that is currently showing, so a message that arrives after dismissal
     * is dropped.
     */
    static void updateLoadingMessage(ImportEmailFragment fragment, String message) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.setMessage(message);
        }
    }

    /**
     * Replaces the loading dialog with the result dialog. A negative billCount is clamped, so -1
     * shows a count of 0 and 5 shows 5. Cancel only dismisses, and OK goes on through
     * DismissAndOpenSettingsListener.
     */
    static void showImportResultDialog(ImportEmailFragment fragment, String mail, int billCount) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        int count = billCount < 0 ? 0 : billCount;
        ButtonDialog dialog = new ButtonDialog(fragment.activity);
        dialog.setHeaderText(mail);
        dialog.setContentText(mail + fragment.activity.getResources().getString(R.string.ebank_forward_2_home_page));
        dialog.setExtraText(fragment.activity.getResources().getString(R.string.email_import_bill_count,
                Integer.valueOf(count)));
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setRightButtonText(R.string.ok);
        dialog.setLeftButtonListener(new DismissIfShowingListener(fragment, dialog));
        dialog.setRightButtonListener(new DismissAndOpenSettingsListener(fragment, dialog));
        dialog.show();
    }

    /**
     * Stores the value under this user's id and the given address; queryMailRecord reads it back
     * with the same two keys.
     */
    static void saveMailRecord(ImportEmailFragment fragment, String mail, String value) {
        MailAccountDao.save(fragment.activity, fragment.userId, mail, value);
    }

    /**
     * Rows are appended without clearing mailList, so a second call with the same list shows every
     * account twice. The list must hold MailRecord items, or the loop throws ClassCastException.
     * The place is made visible even for an empty list.
     */
    static void showMailAccounts(ImportEmailFragment fragment, List list) {
        if (fragment.mailListPlace != null) {
            fragment.mailListPlace.setVisibility(View.VISIBLE);
        }
        if (fragment.mailList != null) {
            for (MailRecord mailAccount : (List<MailRecord>) list) {
                ImportedMailBillLayout layout = new ImportedMailBillLayout(fragment.activity);
                layout.setRefreshClickListener(fragment.itemClickListener);
                layout.setOnLongClickListener(fragment.itemLongClickListener);
                layout.setBillData(mailAccount);
                fragment.mailList.addView(layout);
            }
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so the field refers only to
     * the latest ImportDialog. Its confirm button is wired to ClickToCancelImportListener.
     */
    static void showLoadingDialog(ImportEmailFragment fragment, String message) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        fragment.loadingDialog = new ImportDialog(fragment.activity);
        fragment.loadingDialog.setConfirmListener(new ClickToCancelImportListener(fragment));
        fragment.loadingDialog.setMessage(message);
        fragment.loadingDialog.show();
    }

    static String queryMailRecord(ImportEmailFragment fragment, String mail) {
        return MailAccountDao.query(fragment.activity, fragment.userId, mail);
    }

    static void dismissLoadingDialog(ImportEmailFragment fragment) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }

    /**
     * Replaces the loading dialog with a verification dialog. A null mailInfo returns right after
     * that dismissal and leaves no dialog on screen. The status code picks the prompt: 4 or 5 give
     * type 1, which shows a placeholder and loading text and fetches an image with
     * VerifyCodeSendTask; 6 or 13 give type 2; 11 or 12 give type 3. Types 2 and 3 only hide the
     * placeholder and set a hint. Any other code leaves type 0 with the dialog's default hint. The
     * type goes to VerifyCodeClickListener together with the code input and the status message.
     */
    public final void showMailVerifyCodeDialog(MailInfo mailInfo) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (mailInfo == null) {
            return;
        }
        // The image address is a fixed host prefix followed by the subject from mailInfo; only the
        // type 1 task uses it.
        String url = "https://www.ledger.example" + mailInfo.getSubject();
        String statuMsg = mailInfo.getStatusMsg();

        // 根据状态码选择验证方式
        int type = 0;
        int statu =mailInfo.getStatusCode();
        if (statu == 4 || statu == 5) {
            type = 1;
        }
        if (statu == 6
                || statu == 13) {
            type = 2;
        }
        if (statu == 11 || statu == 12) {
            type = 3;
        }
        String logStr = "initMailVerifyCodeDialog url " + url + ", statuMsg "
                + statuMsg + ", statu" + statu;
        // A new dialog is created on every call and replaces the field reference; the earlier
        // instance is not dismissed here.
        verifyCodeDialog = new VerifyCodeDialog(activity);
        verifyCodeDialog.setSubmitText();
        verifyCodeDialog.setCancelText();

        EditText codeInput = verifyCodeDialog.getCodeInput();
        ImageView codeImage = verifyCodeDialog.getCodeImage();
        TextView loadingText = verifyCodeDialog.getLoadingText();

        if (type == 1) {
            // 图片验证码
            verifyCodeDialog.showPlaceholder();
            verifyCodeDialog.showLoading();
            verifyCodeDialog.setCodeHint(R.string.ebank_input_verify);

            VerifyCodeSendTask task = new VerifyCodeSendTask(this, activity,
                    url, codeImage, loadingText);
            task.execute();

        } else if (type == 2) {
            // 二级交易密码
            verifyCodeDialog.hidePlaceholder();
            verifyCodeDialog.setCodeHint(R.string.ebank_input_single_psw);
        } else if (type == 3) {
            verifyCodeDialog.hidePlaceholder();
            verifyCodeDialog.setCodeHint(R.string.ebank_input_phone_verify);
        }
        // An empty status message keeps the dialog's default title.
        if (!TextUtils.isEmpty(statuMsg)) {
            verifyCodeDialog.setTitleText(statuMsg);
        }

        verifyCodeDialog.setSubmitListener(new VerifyCodeClickListener(this,
                codeInput, statuMsg, type));

        verifyCodeDialog.setCancelListener(new ImportEmailCancelClickListener(this));
        // setOnCancelListener covers a dialog cancelled by Back or a similar dismissal, not only
        // the cancel button.
        verifyCodeDialog.setOnCancelListener(new ImportEmailCancelListener(this));
        verifyCodeDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Unticking the agreement also disables the add button, and ticking it enables the button
        // again.
        case R.id.RelativeLayout_Check_Place:
            if (agreeUserAgreement) {
                checkBox.setBackgroundResource(R.drawable.checkbox_normal_bg);
                agreeUserAgreement = false;
                if (addChannelButton != null)
                    addChannelButton.setEnabled(false);
            } else {
                checkBox.setBackgroundResource(R.drawable.checkbox_pressed_bg);
                agreeUserAgreement = true;
                if (addChannelButton != null)
                    addChannelButton.setEnabled(true);
            }
            break;
        case R.id.TextView_UserAgreement:
            EventTracker.trackEvent(activity, "import_mail_user_agreement");
            LogManager.getInstance().logEvent(userId, AppDataHolder.getInstance()
                            .getKeyword(), "P018", "A0072");
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, UserAgreementActivity.class);
                activity.startActivity(intent);
            }
            break;
        case R.id.TextView_What_Bill_Email:
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, UserHelpControlActivity.class);
                activity.startActivity(intent);
            }
            break;
        // The checks run in order and stop at the first failure. First, a running or unfinished
        // import, which is ignored silently. Then an existing session for the raw input, an empty
        // address, a missing '@' after trimming, an empty password, and finally agreement. Each of
        // these shows a toast.
        case R.id.Button_Add_Email_Channel:
            EventTracker.trackEvent(activity, "import_mail_submit");
            LogManager.getInstance().logEvent(userId, AppDataHolder.getInstance()
                            .getKeyword(), "P018", "A0073");
            importManager = EmailImportManager.getInstance(activity);
            // 先判断一下是否有其他正在导入
            if (importManager.isImporting() || importManager.hasUnfinished())
                break;
            // 从输入框中提取邮箱地址
            billEmail = billEmailInput.getText().toString();
            // The session lookup uses the text before trimming, because trimming happens only
            // after the empty check.
            if (importManager.hasSession(billEmail)) {
                String tipString = "该邮箱正在导入,请稍后再试...";
                UiUtils.showToast(activity, false, tipString);
                break;
            }
            // 判断邮箱地址是否合法
            if (TextUtils.isEmpty(billEmail)) {
                UiUtils.showToast(activity, false, R.string.input_bill_email);
                break;
            }
            billEmail = billEmail.trim();
            // Only the presence of '@' is checked, so "a@" passes and "abc" fails.
            if (billEmail.indexOf("@") == -1) {
                UiUtils.showToast(activity, false, R.string.input_email_address);
                break;
            }
            String emailPassword = emailPasswordInput.getText().toString();
            if (TextUtils.isEmpty(emailPassword)) {
                UiUtils.showToast(activity, false, R.string.input_email_password);
                break;
            }
            emailPassword = emailPassword.trim();
            // 判断是否同意用户协议
            String exPassword = specialPasswordInput.getText().toString();
            if (!agreeUserAgreement) {
                UiUtils.showToast(activity, false, R.string.must_agree_user_agreement);
                break;
            }
            importStarted = false;
            // importEmail and importEmailPassword keep the raw input text, while startImport
            // receives the trimmed address and password and the untrimmed extra password.
            importEmail=billEmailInput.getText().toString();
            importEmailPassword=emailPasswordInput.getText().toString();

            importManager.setCallback(importCallback);
            importManager.startImport(userToken, userId, billEmail, emailPassword, exPassword, "", "");
            break;
        case R.id.TextView_error_report:
            EventTracker.trackEvent(getActivity(), "import_email_baocuo");
            ErrorReportFragment fragment = new ErrorReportFragment();
            // Opens the error report screen with this fragment as its target and request code 0.
            fragment.setTargetFragment(this, 0);
            addFragment(fragment, "error_report", "error_report");
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity attached, userId and userToken stay null and titleExist stays false.
        activity = this.getActivity();
        if (activity != null) {
            // 从DataHolder取得数据
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            userId = userInfo.getUserId();
            userToken = userInfo.getToken();

            Bundle bundle = getArguments();
            if (bundle != null) {
                titleExist = bundle.getBoolean("title_exist", false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.import_email_layout, null);


        // 标题栏
        titleLayout = (TitleLayout) rootView
                .findViewById(R.id.TitleLayout_Add_User_Account);
        String title = getActivity().getResources().getString(R.string.add_account_email);
        titleLayout.setTitle(title);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        // The back action is wired even when titleExist hides the bar.
        titleLayout.getLeftContainer().setOnClickListener(new ImportEmailClickListener(this));
        if (titleExist) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // 内容视图渠道
        contentScrollView = (NotHideButtonScrollView) rootView.findViewById(R.id.ScrollView_Content_Place);
        billEmailInput = (EmailEditText) rootView.findViewById(R.id.EditText_Bill_Email);
        emailPasswordInput = (EditTextWithClear) rootView
                .findViewById(R.id.EditText_Email_Password);
        specialPasswordInput = (EditTextWithClear) rootView
                .findViewById(R.id.EditText_Special_Password);
        checkPlace = (RelativeLayout) rootView
                .findViewById(R.id.RelativeLayout_Check_Place);
        checkBox = (ImageView) rootView.findViewById(R.id.ImageView_Check_Box);

        userAgreementView = (TextView) rootView.findViewById(R.id.TextView_UserAgreement);
        whatBillEmailView = (TextView) rootView.findViewById(R.id.TextView_What_Bill_Email);
        errorReportView = (TextView) rootView.findViewById(R.id.TextView_error_report);
        addChannelButton = (Button) rootView.findViewById(R.id.Button_Add_Email_Channel);
        mailListPlace = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Mail_List_Place);
        mailList = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Mail_List);

        // 用户协议下划线
        String uaString = userAgreementView.getText().toString();
        SpannableString uaSpanableString = new SpannableString(uaString);
        // The span runs from 0 to the full length, so the whole agreement label is underlined.
        uaSpanableString.setSpan(new UnderlineSpan(), 0, uaString.length(), 0);
        userAgreementView.setText(uaSpanableString);
        

        // 密码加密
        emailPasswordInput.setInputType(0x0081);
        specialPasswordInput.setInputType(0x0081);

        // 设置监听
        checkPlace.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        whatBillEmailView.setOnClickListener(this);
        addChannelButton.setOnClickListener(this);
        errorReportView.setOnClickListener(this);
        billEmailInput.addTextChangedListener(inputWatcher);

        // 设置ScrollView随键盘升降动态调整
        contentScrollView.setActiveView(addChannelButton);
        // 读取历史账单地址
        loadTask = new LoadMailAccountsTask(this);
        loadTask.execute();


        // The gesture-password reminder appears only when the profile came from "quick", the
        // shown-once flag in AccountPrefs is not set, and no gesture password is stored. Any other
        // case skips the dialog.
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if(userInfo!=null){
            String from = userInfo.getFrom();
            if("quick".equals(from)){
                if(!AccountPrefs.isShowGestureOnce(getActivity())){
                    String getAppGesturePwd = AccountPrefs.getAppGesturePwd(getActivity());
                    if (StringFormatUtil.isBlank(getAppGesturePwd)) {
                        final ButtonDialog dialog = new ButtonDialog(getActivity());
                        dialog.setTitle(R.string.hint);
                        dialog.setMessage(R.string.remind_set_gesture_pwd);
                        dialog.setLeftButtonText(R.string.cancel);
                        dialog.setRightButtonText(R.string.ok);
                        
                        // Cancel only dismisses the dialog, and OK passes it to
                        // GesturePwdClickListener.
                        dialog.setLeftButtonListener(new DialogDismissListener(this, dialog));
                        dialog.setRightButtonListener(new GesturePwdClickListener(this, dialog));
                        dialog.show();
                    }
                }
            }
        }
        
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销验证码对话框
        if (verifyCodeDialog != null && verifyCodeDialog.isShowing()) {
            verifyCodeDialog.dismiss();
            verifyCodeDialog = null;
        }
        if(importNotifier!=null){
            importNotifier.removeResultListener(statusCallback);
            importNotifier.removeFinishListener(progressCallback);
            importNotifier.removeStatusListener(resultCallback);
            importNotifier.removeErrorListener(errorCallback);
        }

        // Leaving this screen cancels the current import on the shared manager and removes
        // unfinished ones.
        EmailImportManager oImport=EmailImportManager.getInstance(activity);
        oImport.cancelCurrent();
        oImport.removeUnfinished();
        // Pending messages with these six codes are removed so the handler does not act on this
        // fragment after destruction.
        handler.removeMessages(3003);
        handler.removeMessages(3004);
        handler.removeMessages(3002);
        handler.removeMessages(3000);
        handler.removeMessages(1000);
        handler.removeMessages(2000);
    }

}
