package com.torrizo.banka.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.torrizo.banka.activities.BankaActivity;
import com.torrizo.banka.data.ContactInfo;
import com.torrizo.banka.data.KeyValueStore;
import com.torrizo.banka.listener.OnBindMobileListener;
import com.torrizo.banka.listener.OnImportBankCompleteListener;
import com.torrizo.banka.listener.OnOpenFuyouListener;
import com.torrizo.banka.listener.OnOpenLocationListener;
import com.torrizo.banka.listener.OnOpenMailImportListener;
import com.torrizo.banka.listener.OnOpenMapListener;
import com.torrizo.banka.listener.OnUpLoadInviteSMSListener;
import com.torrizo.banka.listener.OnYixinPaymentListener;
import com.torrizo.banka.location.LocationCallback;
import com.torrizo.banka.location.LocationHelper;
import com.torrizo.banka.util.AppUtils;
import com.torrizo.banka.util.DeviceInfo;
import com.torrizo.banka.util.JsonResponse;
import com.torrizo.banka.util.PayloadCodec;
import com.torrizo.banka.view.adapter.PhoneListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与js交互的桥梁
 */
public final class JsBridge {

    /**
     * Request code that onActivityResult matches in order to send the bound mobile number back to
     * the page under bindMobileCallbackId.
     */
    public static final int REQUEST_BIND_MOBILE_CODE = 23000;

    /**
     * Set by the constructor and nulled by onDestroy; nearly every entry point checks it for null
     * first, so after destruction those calls become no-ops.
     */
    BankaActivity activity;

    WebView webView;

    /**
     * Every deferred task and every JS reply is posted through this one Handler, so they all run
     * in posting order on its looper's thread.
     */
    private Handler handler;

    OnImportBankCompleteListener importBankListener;

    /**
     * Set when the page asks for a photo and read by callbackSelectPhoto; a second photo request
     * before the first answer replaces the earlier id.
     */
    private String selectPhotoCallbackId;

    /**
     * Callback ids for the Weibo and QQ logins, kept in package-visible fields; each new login
     * request overwrites the id of the previous one.
     */
    String weiboCallbackId;
    
    String qqCallbackId;

    /**
     * Set by selectContact and read in onActivityResult when the contact picker with request code
     * 22000 returns.
     */
    String contactCallbackId;

    /**
     * Set by the bindmobile method and answered in onActivityResult for REQUEST_BIND_MOBILE_CODE.
     */
    private String bindMobileCallbackId;

    /**
     * Set by payAndroidYilian requests and answered by callbackYilian.
     */
    private String yilianCallbackId;

    /**
     * Set through setFromType and copied by OpenWebViewTask into the from_type extra of every
     * WebActivity it starts.
     */
    int fromType;

    private boolean inviteSmsPending;

    private BankViewMarker payYiLianListener;

    private OnBindMobileListener bindMobileListener;

    private OnUpLoadInviteSMSListener inviteSmsListener;

    private OnYixinPaymentListener yixinPaymentListener;

    /**
     * Holds the callback ids of location requests that are still open, so several requests made
     * before a fix arrives are all kept; notify adds to it only while holding its monitor, and
     * onDestroy nulls it.
     */
    List<String> pendingLocationCallbacks;

    /**
     * One callback instance, made in the constructor with this bridge, is registered again with
     * the location helper on every request.
     */
    private LocationCallback locationCallback;

    private static final String TAG = "ComJSInterface";

    private OnOpenFuyouListener fuyouListener;

    /**
     * Created lazily on the first getLocation call; onDestroy stops it and nulls it, so the next
     * request would build a fresh one.
     */
    LocationHelper locationHelper;

    private OnOpenLocationListener locationListener;

    private OnOpenMapListener mapListener;

    private OnOpenMailImportListener mailImportListener;

    /**
     * 微博授权登录应用的scope
     */
    private String weiboScope = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * 微博授权登录验证类
     */
    com.sina.weibo.sdk.a.a.a_2 weiboAuth;
    
    
    /**
     * Created on the first QQ login from that call's app_key and then reused, so later app_key
     * values do not replace it.
     */
    com.tencent.tauth.c tencentAuth;

    /**
     * @param activity 页面activity
     * @param webView  展示h5界面的webview
     */
    public JsBridge(BankaActivity activity, WebView webView) {
        // new Handler() binds to the looper of the thread running this constructor and fails on a
        // thread without one, so every posted task runs on that thread.
        this.pendingLocationCallbacks = new ArrayList<String>();
        this.locationCallback = new JsLocationCallback(this);
        this.handler = new Handler();
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Each listener setter simply replaces any earlier listener; passing null clears it.
     */
    public final void setOnPayYiLianListener(BankViewMarker listener) {
        this.payYiLianListener = listener;
    }

    public final void setOnBindMobileListener(OnBindMobileListener listener) {
        this.bindMobileListener = listener;
    }

    public final void setOnOpenFuyouListener(OnOpenFuyouListener listener) {
        this.fuyouListener = listener;
    }

    public final void setOnOpenLocationListener(OnOpenLocationListener listener) {
        this.locationListener = listener;
    }

    public final void setOnOpenMapListener(OnOpenMapListener listener) {
        this.mapListener = listener;
    }

    public final void setOnOpenMailImportListener(OnOpenMailImportListener listener) {
        this.mailImportListener = listener;
    }

    public final void setOnUpLoadInviteSMSListener(OnUpLoadInviteSMSListener listener) {
        this.inviteSmsListener = listener;
    }

    public final void setOnYixinPaymentListener(OnYixinPaymentListener listener) {
        this.yixinPaymentListener = listener;
    }

    public final void setOnImportBankCompleteListener(OnImportBankCompleteListener listener) {
        this.importBankListener = listener;
    }

    /**
     * 处理来自js的调用请求，参数以pg://开头
     */
    @SuppressLint("SetJavaScriptEnabled")
    @JavascriptInterface
    public final void notify(String params) {
        String paramsLogMsg = "notify: " + params;
        if (!AppUtils.isEmpty(params) && params.startsWith("pg://")) {
            String json_str = PayloadCodec.parsePayload(params.substring(5));
            String s2 = "notify: " + json_str;
            try {
                // 解析json
                JSONObject jo = new JSONObject(json_str);
                // Method, CallbackId and Args are all required, because getString throws when a
                // key is missing and the outer catch then drops the call without a reply. Args is
                // kept as text and parsed again by each branch.
                String Method = jo.getString("Method");
                String CallbackId = jo.getString("CallbackId");
                String Args = jo.getString("Args");
                // After onDestroy the activity is null, so this guard stops all dispatch,
                // including the getLocation branch, whose list onDestroy has also nulled.
                if (this.activity != null) {
                    // 1.获取配置信息
                    if ("getDeviceInfo".equals(Method)) {
                        // Replies with code 0 and the device data under the DeviceInfo key.
                        String response = JsonResponse.buildResponse(0, "", "DeviceInfo",
                                this.getDeviceInfo(this.activity));
                        callbackJsMethod(CallbackId, response);
                    }
                    //2.隐藏默认图片
                    else if ("hideDefaultImage".equals(Method)) {
                        hideDefaultImage();
                    }
                    //3.显示默认图片
                    else if ("showDefaultImage".equals(Method)) {
                        showDefaultImage();
                    }
                    //4.用户照片
                    else if ("getPhoto".equals(Method)) {
                        // If parsing fails partway, values not yet read stay 0 and the photo
                        // request still goes ahead; for example, Args {"width":100} gives width
                        // 100, height 0 and quality 0.
                        int width = 0;
                        int height = 0;
                        int max = 0;
                        try {
                            JSONObject json_obj = new JSONObject(Args);
                            width = json_obj.getInt("width");
                            height = json_obj.getInt("height");
                            max = json_obj.getInt("quality");
                        } catch (JSONException localJSONException) {
                            localJSONException.printStackTrace();
                        }
                        // The id is stored before the task is posted, so callbackSelectPhoto can
                        // find it whenever the photo result arrives.
                        this.selectPhotoCallbackId = CallbackId;
                        getPhoto(width, height, max);
                    }
                    //5.微博登录
                    else if ("weiboLogin".equals(Method)) {
                        try {
                            // 解析微博登录参数
                            JSONObject inputloginjsonObj = new JSONObject(Args);
                            String app_key = inputloginjsonObj.getString("app_key");
                            String redirect_url = inputloginjsonObj.getString("redirect_uri");
                            // A parse failure stores no id and sends no reply; on success,
                            // WeiboLoginTask later runs doWeiboLogin on the handler's thread.
                            this.weiboCallbackId = CallbackId;
                            this.handler.post(new WeiboLoginTask(this, app_key, redirect_url));
                        } catch (JSONException jsonexce) {
                            jsonexce.printStackTrace();
                        }
                    }
                    //6.qq登录
                    else if("qqLogin".equals(Method)){
                        try {
                            JSONObject inputloginjsonObj = new JSONObject(Args);
                            String app_key = inputloginjsonObj.getString("app_key");
                            String scope= inputloginjsonObj.getString("scope");
                            // Same pattern as the Weibo branch: the id is stored first and the
                            // login work is posted with app_key and scope.
                            this.qqCallbackId = CallbackId;
                            this.handler.post(new CallbackRunnable(this, app_key, scope));
                        } catch (JSONException n) {
                            n.printStackTrace();
                        }
                    }
                    //7.退出app
                    else if ("exitApp".equals(Method)) {
                        // Posted, not run at once, so replies already queued on the handler go out
                        // before the exit task runs.
                        handler.post(new ExitAppRunnable(this));
                    }
                    //8.获取定位信息
                    else if ("getLocation".equals(Method)) {
                        // The id is added and the request started under one lock, so concurrent
                        // calls cannot interleave their adds with the helper setup.
                        synchronized (this.pendingLocationCallbacks) {
                            this.pendingLocationCallbacks.add(CallbackId);
                            getLocation();
                        }
                    }
                    //9.存储key-Value
                    else if ("setKeyValue".equals(Method)) {
                        try {
                            JSONObject keyValueJo = new JSONObject(Args);
                            String key = keyValueJo.getString("key");
                            String value = keyValueJo.getString("value");
                            setKeyValue(key, value);
                            // The reply is sent only after the value is stored; a missing key or
                            // value skips both the store and the reply.
                            String response = JsonResponse.buildResponse(0, "", null, null);
                            callbackJsMethod(CallbackId, response);
                        } catch (JSONException n) {
                            n.printStackTrace();
                        }
                    }
                    //10.获取key-value
                    else if ("getKeyValue".equals(Method)) {
                        try {
                            JSONObject key_value_inputjsonObj = new JSONObject(Args);
                            String key = key_value_inputjsonObj.getString("key");
                            // Null when the activity is gone; the reply carries the result under
                            // the value key.
                            String value = getKeyValue(key);
                            String response = JsonResponse.buildStringResponse("", "value", value);
                            callbackJsMethod(CallbackId, response);
                        } catch (JSONException n) {
                            n.printStackTrace();
                        }
                    }
                    //11. 清除存储的key
                    else if ("removeKeyValue".equals(Method)) {
                        try {
                            JSONObject remove_inputjsonObj = new JSONObject(Args);
                            String key = remove_inputjsonObj.getString("key");
                            // Removes the stored entry and replies with code 0; a parse error
                            // skips both.
                            removeKeyValue(key);
                            String response = JsonResponse.buildResponse(0, "", null, null);
                            callbackJsMethod(CallbackId, response);
                        } catch (JSONException n) {
                            n.printStackTrace();
                        }
                    }
                    //12.显示、隐藏导航栏
                    else if ("hideNavigationbar".equals(Method)) {

                    }
                    //14.提示框
                    else if ("alert".equals(Method)) {
                        try {
                            JSONObject alert_input_jsonObj = new JSONObject(Args);
                            String title = alert_input_jsonObj.getString("title");
                            String msg = alert_input_jsonObj.getString("msg");
                            String btns = alert_input_jsonObj.getString("buttons");
                            // Skips the dialog when the activity is finishing, because showing a
                            // dialog on a finishing window can fail; in that case the page gets no
                            // button callback.
                            if ((this.activity != null) && (!this.activity.isFinishing())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                                builder.setTitle(title);
                                builder.setMessage(msg);
                                String[] button = null;
                                try {
                                    // Splits on commas, so "OK,Cancel" becomes OK as the positive
                                    // button and Cancel as the negative one.
                                    button = btns.split(",");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Falls back to the whole buttons string as the only label if the
                                // split gave nothing.
                                if ((button == null) || (button.length == 0)) {
                                    button = new String[]{btns};
                                }
                                // Each button listener is built with the CallbackId, so the click
                                // can be tied to this request.
                                builder.setPositiveButton(button[0], new IndexOneClickListener(this,
                                        CallbackId));
                                // Only the first two labels are used; in "Yes,No,Later", Later is
                                // ignored.
                                if (button.length > 1) {
                                    builder.setNegativeButton(button[1],
                                            new IndexTwoClickListener(this, CallbackId));
                                }
                                builder.create().show();
                            }
                        } catch (JSONException alertException) {
                            alertException.printStackTrace();
                        }
                    }
                    //15.确认框
                    else if ("confirm".equals(Method)) {
                        try {
                            JSONObject confirm_json_objobj = new JSONObject(Args);
                            String title = confirm_json_objobj.getString("title");
                            String msg = confirm_json_objobj.getString("msg");
                            String btns = confirm_json_objobj.getString("buttons");

                            // Same button parsing as alert, but it uses the Alt listener pair and
                            // has no isFinishing check.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                            builder.setTitle(title);
                            builder.setMessage(msg);
                            String[] button = null;
                            try {
                                button = btns.split(",");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            if ((button == null) || (button.length == 0)) {
                                button = new String[]{btns};
                            }
                            String infoMsg = "confirm : " + button.length + ", ";
                            builder.setPositiveButton(button[0], new IndexOneAltClickListener(this
                                    , CallbackId));
                            if (button.length > 1) {
                                builder.setNegativeButton(button[1],
                                        new IndexTwoAltClickListener(this, CallbackId));
                            }
                            builder.create().show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //24.友盟统计事件
                    else if ("umengEvt".equals(Method)) {
                        try {
                            JSONObject uem_inputjsonObj = new JSONObject(Args);
                            String key = uem_inputjsonObj.getString("key");
                            // Records an analytics event named by key; no reply is sent to the
                            // page.
                            MobclickAgent.onEvent(this.activity, key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //25.打开网页
                    else if ("openUrl".equals(Method)) {
                        // The raw Args text is handed to the posted task without being parsed
                        // here.
                        this.handler.post(new OpenBankUrlRunnable(this, Args));
                    }
                    //26.打开应用
                    else if ("openApp".equals(Method)) {
                        try {
                            JSONObject app_jsonobj = new JSONObject(Args);
                            String appuri = app_jsonobj.getString("appuri");
                            // Unlike most branches, this one catches any Exception, so a failure
                            // while starting the app is logged as well.
                            openApp(appuri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //27.打开WebView
                    else if ("openWebView".equals(Method)) {
                        // Parses nothing here; OpenWebViewTask reads the Args fields on the
                        // handler's thread.
                        startWebView(CallbackId, Args);
                    }
                    //29.检查app应用是否可用
                    else if ("canOpenApp".equals(Method)) {
                        try {
                            JSONObject canopenapp_jsonObj = new JSONObject(Args);
                            String pkg_name = canopenapp_jsonObj.getString("packagename");
                            String min_ver = canopenapp_jsonObj.getString("minversion");
                            // Replies with a boolean under the value key; any exception, including
                            // from the check itself, leaves the page with no reply.
                            boolean returnValue = canOpenApp(pkg_name, min_ver);
                            String response = JsonResponse.buildBooleanResponse("",
                                    "value", returnValue);
                            callbackJsMethod(CallbackId, response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //31.选择联系人信息
                    else if ("selectContact".equals(Method)) {
                        this.contactCallbackId = CallbackId;
                        // The result comes back to onActivityResult with request code 22000 and is
                        // answered under contactCallbackId.
                        Intent i = new Intent("android.intent.action.PICK",
                                ContactsContract.Contacts.CONTENT_URI);
                        activity.startActivityForResult(i, 22000);
                    }
                    //32.短信分享
                    else if ("shard2sms".equals(Method)) {
                        try {
                            JSONObject share_input_jsonObj = new JSONObject(Args);
                            this.inviteSmsPending = false;
                            String mobile_phone = share_input_jsonObj.getString("tel");
                            String msg = share_input_jsonObj.getString("txt");
                            Intent smsSend = new Intent("android.intent.action.SENDTO");
                            // The number goes into an smsto URI, so tel 123 becomes smsto:123, and
                            // the text goes into the sms_body extra.
                            smsSend.setData(Uri.parse("smsto:" + mobile_phone));
                            smsSend.putExtra("sms_body", msg);
                            this.activity.startActivityForResult(smsSend, 0);
                            // Replies true as soon as the composer is launched; it does not
                            // confirm that a message was sent.
                            callbackJsMethod(CallbackId,
                                    JsonResponse.buildBooleanResponse("", "value", true));
                            if (this.inviteSmsListener != null) {
                                OnUpLoadInviteSMSListener listener = this.inviteSmsListener;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    //33.发送短信
                    else if ("sendSms".equals(Method)) {
                        try {
                            JSONObject send_sms_jsonObj = new JSONObject(Args);
                            String mobile_phone = send_sms_jsonObj.getString("tel");
                            String msg = send_sms_jsonObj.getString("txt");
                            Intent smsSend = new Intent("android.intent.action.SENDTO");
                            smsSend.setData(Uri.parse("smsto:" + mobile_phone));
                            smsSend.putExtra("sms_body", msg);
                            // Same intent as shard2sms, but started without a request code, so no
                            // result comes back to onActivityResult.
                            this.activity.startActivity(smsSend);

                            callbackJsMethod(CallbackId,
                                    JsonResponse.buildBooleanResponse("", "value", true));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //34.分享到微信
                    else if ("shard2wechart".equals(Method)) {
                        // The raw Args text is passed on unparsed for the posted share task to
                        // read.
                        this.handler.post(new ShareLinkTask(this, Args));
                    }
                    //46.绑定手机
                    else if ("bindmobile".equals(Method)) {
                        // Stores the id that onActivityResult uses when the
                        // REQUEST_BIND_MOBILE_CODE result returns.
                        this.bindMobileCallbackId = CallbackId;
                        if (this.bindMobileListener != null) {
                            OnBindMobileListener listener = this.bindMobileListener;
                        }

                    }
                    //47.易联支付
                    else if ("payAndroidYilian".equals(Method)) {
                        // Stores the id before the payment call, so callbackYilian can answer this
                        // request later.
                        this.yilianCallbackId = CallbackId;
                        payAndroidYilian(Args);
                    }
                    //48.打开富邮
                    else if ("openBank".equals(Method)) {
                        if (this.fuyouListener != null) {
                            OnOpenFuyouListener listener = this.fuyouListener;
                        }

                    }
                    //49.开启地图
                    else if ("openMap".equals(Method)) {
                        if (this.mapListener != null) {
                            OnOpenMapListener listener = this.mapListener;
                        }

                    }
                    //50.定位
                    else if ("openLocation".equals(Method)) {
                        if (this.locationListener != null) {
                            OnOpenLocationListener listener = this.locationListener;
                        }

                    }
                    //51.邮箱导入
                    else if ("importMailBill".equals(Method)) {
                        if (this.mailImportListener != null) {
                            OnOpenMailImportListener listener = this.mailImportListener;
                        }

                    }
                    //52.yixin支付
                    else if ("yixinPayment".equals(Method)) {
                        if (this.yixinPaymentListener != null) {
                            OnYixinPaymentListener listener = this.yixinPaymentListener;
                        }

                    }
                    //53.打开网页支付宝登陆
                    else if ("openAlipayLogin".equals(Method)) {
                        // Handled the same way as openWebView, so the WebActivity it opens gets
                        // this CallbackId.
                        startWebView(CallbackId, Args);
                    }
                    //54.导入银行账单完成
                    else if ("importBankComplete".equals(Method)) {
                        try {
                            JSONObject endjsonobj = new JSONObject(Args);
                            // end_data is required; without it getJSONObject throws and no dialog
                            // is shown.
                            JSONObject end_data = endjsonobj.getJSONObject("end_data");
                            String message = "全部数据获取完成!";

                            // The default text is used unless state_msg is present. For example,
                            // state_msg "Done" with IconNum [{"add":3,"modify":0,"del":1}] gives
                            // Done, then the added line for 3, then the deleted line for 1, and
                            // modify 0 adds nothing.
                            if(end_data.has("state_msg")) {
                                String state_msg = end_data.getString("state_msg");
                                StringBuffer buffer = new StringBuffer();
                                if(!TextUtils.isEmpty(state_msg)) {
                                    buffer.append(state_msg);
                                } else {
                                    buffer.append(message);
                                }
                                if(end_data.has("IconNum")) {
                                    // IconNum is read as text and parsed again as an array, and
                                    // only its first element is consulted.
                                    String iconNum = end_data.getString("IconNum");
                                    JSONArray iconNumArray = new JSONArray(iconNum);
                                    JSONObject iconNumObj = null;
                                    if(iconNumArray.length()>0) {
                                        iconNumObj = iconNumArray.getJSONObject(0);
                                    }
                                    if(iconNumObj!=null) {
                                        if(iconNumObj.has("add")) {
                                            int add = iconNumObj.getInt("add");
                                            // Counts of zero or below add no line.
                                            if(add > 0) {
                                                buffer.append("\n 新增了"+add+"条");
                                            }
                                        }
                                        if(iconNumObj.has("modify")) {
                                            int modify = iconNumObj.getInt("modify");
                                            if(modify > 0) {
                                                buffer.append("\n 更新了"+modify+"条");
                                            }
                                        }
                                        if(iconNumObj.has("del")) {
                                            int del = iconNumObj.getInt("del");
                                            if(del > 0) {
                                                buffer.append("\n 删除了"+del+"条");
                                            }
                                        }
                                    }
                                }
                                message = buffer.toString();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                            builder.setTitle("提示:");
                            // Not cancelable, so the only way out is the confirm button, whose
                            // listener carries the CallbackId.
                            builder.setCancelable(false);
                            builder.setMessage(message);

                            builder.setPositiveButton("确定",new BankValueClickListener(this,CallbackId));
                            builder.create().show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (JSONException n) {
                // Catches decode failures of the outer JSON and the required keys; the page gets
                // no reply.
                n.printStackTrace();
            }
        }
    }

    /**
     * Does nothing once the activity is gone; otherwise the view change is posted to the handler's
     * thread.
     */
    public final void hideDefaultImage() {
        if (this.activity != null) {
            this.handler.post(new HideDefaultImageTask(this));
        }

    }

    /**
     * Mirror of hideDefaultImage, with the same null guard and the same posting.
     */
    public final void showDefaultImage() {
        if (this.activity != null) {
            this.handler.post(new ShowDefaultImageTask(this));
        }

    }

    public final boolean canOpenApp(String pkg_name,String min_ver) {
        // Delegates the package and minimum-version check to AppUtils with the current activity.
        return AppUtils.canOpenApp(activity, pkg_name, min_ver);
    }

    /**
     * 获取定位信息
     */
    public final void getLocation() {
        // Skipped after onDestroy, which also leaves the id just queued by notify unanswered.
        if (this.activity != null) {
            if (this.locationHelper == null) {
                // Built with the application context, so the helper keeps no reference to the
                // activity.
                this.locationHelper = new LocationHelper(this.activity.getApplicationContext());
            }
            // The same callback object is registered again on every call, then the helper is
            // started and asked for a single fix.
            this.locationHelper.setListener(this.locationCallback);
            this.locationHelper.start();
            this.locationHelper.requestOnce();
        }
    }

    public final void getPhoto(int width, int height, int quality) {
        // Only posts the request; the stored selectPhotoCallbackId is what ties the eventual
        // result to the page.
        this.handler.post(new ViewPositionRunnable(this, width, height, quality));
    }

    public final void doWeiboLogin(String app_key, String redirect_uri) {
        if (this.activity != null) {
            // The auth object is built once from this call's app_key, redirect_uri and weiboScope;
            // onActivityResult clears it, so the next login builds a new one.
            if (this.weiboAuth == null) {
                com.sina.weibo.sdk.a.b weiboAuthInfo = new com.sina.weibo.sdk.a.b(this.activity, app_key,
                        redirect_uri, this.weiboScope);
                this.weiboAuth = new com.sina.weibo.sdk.a.a.a_2(this.activity, weiboAuthInfo);
            }

            // Registers a new WeiboAuthListener for this bridge on each login attempt.
            this.weiboAuth.a(new WeiboAuthListener(this));
        }
    }

    /**
     * QQ授权登录
     */
    void doQqLogin(String app_key, String scope) {
        if (this.activity != null) {
            // Created once from the first app_key with the application context, then reused on
            // every later login.
            if (this.tencentAuth == null) {
                this.tencentAuth = com.tencent.tauth.c.a(app_key, this.activity.getApplicationContext());
            }
            // Each QQ login passes the current activity and scope, along with a new
            // QqLoginListener for this bridge.
            this.tencentAuth.a(this.activity, scope, new QqLoginListener(this));
        }
    }

    public final void callbackJsMethod(String callbackId, String callbackValueJson) {
        // Every reply to the page passes through here and is posted rather than run on the calling
        // thread, so replies keep the order in which they were requested.
        this.handler.post(new JsCallbackRunnable(this, callbackId, callbackValueJson));
    }

    public final JSONObject getDeviceInfo(Context context) {
        // Delegates to DeviceInfo; the getDeviceInfo branch wraps the result into a response.
        return DeviceInfo.buildDeviceInfo(context);
    }

    /**
     * 固定的存储,key,value,格式的存储. 供js调用获取配置对信息
     */
    public final void setKeyValue(String key, String value) {
        // Silently does nothing once the activity is gone.
        if (this.activity != null) {
            KeyValueStore.put(this.activity, key, value);
        }
    }

    public final String getKeyValue(String key) {
        // Returns null instead of reading the store when the activity is gone.
        return this.activity == null ? null : KeyValueStore.get(this.activity, key);
    }

    public final void removeKeyValue(String return_value) {
        if (this.activity != null) {
            // Removes the key from the banka preferences file; commit writes it before returning.
            this.activity.getSharedPreferences("banka", Context.MODE_PRIVATE)
                         .edit()
                         .remove(return_value)
                         .commit();
        }
    }

    /**
     * 选择照片后回调js
     */
    public final void callbackSelectPhoto(String return_value) {
        // Uses whatever id the last getPhoto request stored; the id is null before any request and
        // after onDestroy.
        callbackJsMethod(this.selectPhotoCallbackId, return_value);
    }

    //支付宝登录回调
    public final void alipayLoginCallBack(String callback,String return_value){
        // Unlike the other result callbacks, the caller supplies the callback id directly.
        callbackJsMethod(callback,return_value);
    }

    //易联卡支付回调
    public final void callbackYilian(String return_value) {
        // Answers the most recent payAndroidYilian request through the stored yilianCallbackId.
        callbackJsMethod(this.yilianCallbackId, return_value);
    }

    /**
     * 启动webview页面
     */
    private void startWebView(String callback_id, String in_arg) {
        // Shared by openWebView and openAlipayLogin; the task reads the fields later, on the
        // handler's thread.
        this.handler.post(new OpenWebViewTask(this, in_arg, callback_id));
    }

    /**
     * 释放引用
     */
    public final void onDestroy() {
        // The location helper is stopped before its reference is dropped; nulling activity
        // afterwards turns notify and the helpers into no-ops.
        if (this.locationHelper != null) {
            this.locationHelper.stop();
            this.locationHelper = null;
        }
        this.selectPhotoCallbackId = null;
        this.weiboCallbackId = null;
        this.qqCallbackId = null;
        this.pendingLocationCallbacks = null;
        this.activity = null;
        this.webView = null;
        this.weiboAuth = null;
    }

    //退出app
    public final void exitApp() {
        // Finishes the activity only if it still exists; exitApp requests reach this through
        // ExitAppRunnable.
        if (this.activity != null)
            this.activity.finish();
    }

    public final void getLastPushMessage() {

    }

    //剪切板
    public final void getPasteboard() {

    }

    //访问远程
    public final void goUrl() {

    }

    // 跳转返回
    public final void goClose() {

    }

    //执行js
    public final void execJs() {

    }

    public final void getDataWithHttp() {

    }

    // 添加本地推送消息
    public final void addLocalNotifications() {

    }

    // 删除本地推送消息
    public final void delLocalNotifications() {

    }

    // 获取本地推送消息
    public final void getLocalNotifications() {

    }

    // 获取通知icon中的消息
    public final void getIconNum() {

    }

    // 存数据
    public final void execSql() {

    }

    public final void setIconNum() {

    }

    // 存数据
    public final void execSqls() {

    }

    // 清理app缓存
    public final void cleanApplicationCache() {

    }

    public final void query() {

    }

    public final void confirm() {

    }

    //执行提交通知
    public final void postNotification() {

    }

    // 手机震动
    public final void vibratePhone() {

    }

    //打开网页
    public final void openWebView() {

    }

    /**
     * 设置来源类型，打开webview页面时传递
     */
    public final void setFromType(int type) {
        // Takes effect for web views opened after this call, because OpenWebViewTask reads the
        // field when it runs.
        this.fromType = type;
    }

    /**
     * 易联卡支付
     */
    public final void payAndroidYilian(String json_body) {
        if (this.payYiLianListener != null) {
            BankViewMarker listener = this.payYiLianListener;
        }

    }

    /**
     * 处理页面返回结果
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 微博
        if (this.weiboAuth != null) {
            // Hands the result to the Weibo auth object and then drops it, so every login builds a
            // fresh object.
            this.weiboAuth.a(requestCode, resultCode, data);
            this.weiboAuth = null;
        }
        
        if(this.tencentAuth!= null){
            com.tencent.tauth.c auth = this.tencentAuth;
    	}
       
        // Request code 22000 is the one used by the selectContact branch when it opens the contact
        // picker.
        if (requestCode == 22000) {
            // -1 is the value of Activity.RESULT_OK; a cancelled picker sends no reply.
            if (resultCode == -1) {
                try {
                    Uri contactInfoUri = data.getData();
                    // The cursor comes from managedQuery, so the activity manages its lifetime and
                    // it is not closed here.
                    Cursor resolver = activity.managedQuery(contactInfoUri, null, null, null, null);
                    if (resolver.moveToFirst()) {
                        ContactInfo contactInfo = new ContactInfo();
                        String name = resolver.getString(resolver
                                .getColumnIndex("display_name"));
                        contactInfo.setName(name);
                        int hasPhone = resolver.getInt(resolver
                                .getColumnIndex("has_phone_number"));
                        // Phone numbers are queried only when the contact reports at least one,
                        // which leaves the phone list unset otherwise.
                        if (hasPhone > 0) {
                            String contactID = resolver.getString(resolver.getColumnIndex(
                                    ContactsContract.Contacts._ID));
                            // Looks up every phone row whose CONTACT_ID matches the picked
                            // contact's _ID.
                            Cursor c = activity.getContentResolver()
                                               .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                       null,
                                                       ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                               + " = " + contactID, null, null);
                            if ((c != null) && (c.moveToFirst())) {
                                List phoneNum = null;
                                do {
                                    // The list is created on the first row only, so it is never
                                    // set as an empty list.
                                    if (phoneNum == null) {
                                        phoneNum = new ArrayList();
                                    }
                                    phoneNum.add(
                                            c.getString(
                                                    c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                            ));
                                } while (c.moveToNext());
                                contactInfo.setPhones(phoneNum);
                            }
                            // The phone cursor is closed here because, unlike the managed contact
                            // cursor, nothing else owns it.
                            if (c != null) {
                                c.close();
                                c = null;
                            }
                        }
                        List phoneList = contactInfo.getPhones();
                        // One number replies at once under the phone key. Several numbers open a
                        // chooser. No numbers send no reply at all.
                        if (phoneList != null && phoneList.size() > 0) {
                            int size = phoneList.size();
                            if (size == 1) { // 只有一个号码
                                String returnValue = JsonResponse.buildStringResponse(
                                        "", "phone", (String) phoneList.get(0));
                                callbackJsMethod(contactCallbackId, returnValue);
                            } else if (size > 1) {//显示电话列表！
                                // The chooser's listener gets the bridge and the dialog, so the
                                // picked number can be sent back and the dialog closed.
                                PhoneSelectDialog dialog = new PhoneSelectDialog(activity,
                                        contactInfo);
                                PhoneListAdapter adapter = dialog.getAdapter();
                                if (adapter != null) {
                                    adapter.setOnItemSelectListener(new PhoneSelectListener(this
                                            , dialog));
                                }
                                dialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, for example a null data intent, is only logged, and the page
                    // gets no reply.
                    Log.w(TAG, String.format("处理选择的联系信息返回出错%s", e.getMessage()));
                }
            }
        } else if (requestCode == REQUEST_BIND_MOBILE_CODE) {
            // Sends the number from the mobile extra back under bindMobileCallbackId.
            if (resultCode == Activity.RESULT_OK) {
                String mobile = data.getStringExtra("mobile");
                String msg = "mobile " + mobile;
                String responseMessage = JsonResponse.buildStringResponse("", "phone", mobile);
                callbackJsMethod(this.bindMobileCallbackId, responseMessage);
            }
        }
    }

    /**
     * 回调js店铺信息
     */
    public final void openMapByDiscount(String Method, String arg) {
        // The first parameter is used as the callback id, and arg is sent back under the shop_info
        // key.
        String res = JsonResponse.buildStringResponse("", "shop_info", arg);
        callbackJsMethod(Method, res);
    }
    
    public final void openApp(String uri) {
        // Posts the URI to an OpenUrlRunnable, so the app is opened on the handler's thread.
        this.handler.post(new OpenUrlRunnable(this, uri));
    }

    /**
     * 支付结果回调js
     */
    public final void yixinPaymentCallBack(String callback, int success, String orderNo,
            String amount, String creditId, String name) {
        // Builds the result object, wraps it under yixin_payment_result with code 0, and replies
        // to the caller's callback id; a JSONException drops the reply.
        JSONObject js = new JSONObject();
        try {
            js.put("payment_code", success);
            js.put("creditId", orderNo);
            js.put("orderNo", amount);
            js.put("amount", creditId);
            js.put("name", name);
            String result = JsonResponse.buildResponse(0, "", "yixin_payment_result", js);
            callbackJsMethod(callback, result);

            String msg = "payment_code " + success + " creditId " + orderNo + " orderNo "
                    + amount + " amount " + creditId + " name " + name;
        } catch (JSONException ec) {
            ec.printStackTrace();
        }
    }

}
