/*
 * Builds signed account-service requests for login variants, registration, password changes, phone
 * and third-party binding and avatar upload, and turns the JSON replies into response models. Each
 * public method fills a NameValuePair list and passes it with an endpoint to
 * RequestHelper.getSigned or postSigned, or posts a multipart entity through
 * HttpClientUtil.postEntity for uploads. It then fills a model with fromJson and reads a few extra
 * keys by hand. Phone numbers, user names and passwords usually pass through DesCipher.encrypt
 * first and are paired with an entype entry. All login replies go through parseLoginResult, which
 * hands the embedded "sui" string to parseUser; userToJson writes the same key set back so a
 * stored user can be read again. Every request method returns null when no body comes back or the
 * JSON cannot be parsed, and the class holds no state between calls.
 */
package com.alnevio.u51.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.account.AccountListResponse;
import com.alnevio.u51.data.model.account.BindInfoListResponse;
import com.alnevio.u51.data.model.account.CodeResponse;
import com.alnevio.u51.data.model.account.IdPairResponse;
import com.alnevio.u51.data.model.account.ModifyPasswordResponse;
import com.alnevio.u51.data.model.account.NickNameRequest;
import com.alnevio.u51.data.model.account.PhoneBindRequest;
import com.alnevio.u51.data.model.account.UserAuthInfo;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.data.model.account.UserBindOrUnBindResponse;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.account.UserListResponse;
import com.alnevio.u51.data.model.account.UserMapResponse;
import com.alnevio.u51.data.model.account.UserTokenResponse;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.net.HttpClientUtil;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.DesCipher;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so calls share nothing and can be made in any order; final
 * prevents subclassing.
 */
public final class UserApi {

    /**
     * Sends only the profile fields the caller supplies. For example, updateUserInfo(id, tok, 0,
     * "Ann", null) sends user_id, token and cname, with no sex and no faceimg. Returns the
     * ApiResponse filled by fromJson, or null when the request gives no body or the reply is not
     * valid JSON.
     */
    public static ApiResponse updateUserInfo(String userId, String token, int sex, String nickName, String urlStr) {
        ApiResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));
        // Zero or a negative value means "not given"; "" + sex turns 2 into "2".
        if (sex > 0) {
            mParams.add(new BasicNameValuePair("sex", "" + sex));
        }
        if (nickName != null) {
            mParams.add(new BasicNameValuePair("cname", nickName));
        }
        if (urlStr != null) {
            mParams.add(new BasicNameValuePair("faceimg", urlStr));
        }
        // The endpoint string ends in "?" and goes to RequestHelper.getSigned with the list; a
        // null return skips parsing and the method returns null.
        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/set_userinfo.ashx?", mParams);

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                ApiResponse response = new ApiResponse();
                response.fromJson(jsonObject);
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Removes the phone binding for the given user. The phone goes out only in DesCipher form,
     * together with the entype marker, and the reply is read as a plain ApiResponse.
     */
    public static ApiResponse unbindMobile(String userId, String token, String phone) {
        ApiResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));

        mParams.add(new BasicNameValuePair("mobile", DesCipher.encrypt(phone)));
        mParams.add(new BasicNameValuePair("entype", "1"));   //加密方式：des加密

        mParams.add(new BasicNameValuePair("from_type", "2"));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/unbind_mobile.ashx?", mParams);

        String serverStr = "";
        serverStr += jsonStr;

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                ApiResponse response = new ApiResponse();
                response.fromJson(jsonObject);
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Binds a phone number to the user. valid is sent exactly as given and not encrypted, and the
     * phone is encrypted with DesCipher. newPass is optional. The reply becomes a
     * UserTokenResponse, and any "token" key is copied on top of what fromJson set.
     */
    public static UserTokenResponse bindMobile(String userId, String token, String phone, String valid, String newPass) {
        UserTokenResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));

        mParams.add(new BasicNameValuePair("from_type", "2"));

        mParams.add(new BasicNameValuePair("mobile", DesCipher.encrypt(phone)));
        mParams.add(new BasicNameValuePair("valid", valid));
        // TextUtils.isEmpty is true for both null and "", so in either case new_pwd is left out
        // instead of encrypting an empty value.
        if (!TextUtils.isEmpty(newPass)) {
            mParams.add(new BasicNameValuePair("new_pwd", DesCipher.encrypt(newPass)));
        }
        mParams.add(new BasicNameValuePair("entype", "1"));   //加密方式：des加密

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/bind_mobile.ashx?", mParams);

        String serverStr = "";
        serverStr += jsonStr;

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                UserTokenResponse response = new UserTokenResponse();
                response.fromJson(jsonObject);
                // Read after fromJson so the reply's token lands in the response; when the key is
                // absent setToken is never called.
                if (jsonObject.has("token")) {
                    response.setToken(jsonObject.getString("token"));
                }
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Asks the service to mail the password for userName to email. This is the one call here that
     * uses RequestHelper.postSigned instead of getSigned. The reply becomes a NickNameRequest
     * whose nickName slot holds the echoed "email" value.
     */
    public static NickNameRequest sendPasswordByEmail(String userName, String email) {
        NickNameRequest result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_name", userName));
        mParams.add(new BasicNameValuePair("email", email));
        mParams.add(new BasicNameValuePair("from_type", "2"));

        String jsonStr = RequestHelper.postSigned("https://www.ledger.example/service/sys/send_pass.ashx?", mParams);

        // isEmpty also rejects an empty reply string, not just null, so "" returns null without an
        // attempt to parse.
        if (!TextUtils.isEmpty(jsonStr)) {
            String logStr = "result = " + jsonStr;
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                NickNameRequest response = new NickNameRequest();
                response.fromJson(jsonObject);
                // The reply's "email" value is stored through setNickName, so it is read back
                // through the nickName accessor of this model.
                if (jsonObject.has("email")) {
                    response.setNickName(jsonObject.getString("email"));
                }
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Guest login. Sends device descriptors, version, channel and both device-id variants, plus
     * the user_id saved under guest_userid in the account preferences. A device with nothing saved
     * sends user_id as "", the last argument passed to getString2. The reply is turned into a
     * UserDetailResponse by parseLoginResult.
     */
    public static UserDetailResponse quickLogin(Context context) {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        mParams.add(new BasicNameValuePair("devicename", Build.MODEL));  //设备名称
        mParams.add(new BasicNameValuePair("platform", "android"));  //平台
        mParams.add(new BasicNameValuePair("from_type", "2"));
        // Sent empty on every login variant in this class; the key here is spelled devicetoken,
        // while the other logins use device_token.
        mParams.add(new BasicNameValuePair("devicetoken", ""));
        mParams.add(new BasicNameValuePair("version", DeviceUtils.getAppVersionName(context)));  //软件版本
        mParams.add(new BasicNameValuePair("uuid", DeviceUtils.getDeviceUuid(context))); //设备ID
        String deviceId = DeviceUtils.getDeviceUuid(context);
        String macId = DeviceUtils.getMacAddress(context);
        mParams.add(new BasicNameValuePair("macid", DeviceUtils.getMacAddress(context))); //设备ID，android上是MAC地址
        mParams.add(new BasicNameValuePair("app_id", "31"));
        mParams.add(new BasicNameValuePair("channel", DeviceUtils.getChannelId(context)));
        // openudid comes from getOrCreateDeviceId, a different call from the getDeviceUuid value
        // sent as uuid above.
        mParams.add(new BasicNameValuePair("openudid", DeviceUtils.getOrCreateDeviceId(context)));
        String userId = PrefsHelper.getString2(context, "account", "guest_userid", "");
        mParams.add(new BasicNameValuePair("user_id", userId));
        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/quicklogin.ashx?", mParams);

        // A null body returns at once. parseLoginResult returns null itself on malformed JSON, so
        // callers see null in both cases.
        if (jsonStr == null) {
            return null;
        }
        final UserDetailResponse resultResponse = parseLoginResult(jsonStr);
        return resultResponse;
    }

    /**
     * Logs in with a QQ access token plus the same device and screen block as login. This endpoint
     * expects device_name and device_token with underscores, unlike quickLogin's devicename and
     * devicetoken, so keep each endpoint's spelling when editing. It also sends from "mobile" and
     * the qq_appid literal.
     */
    public static UserDetailResponse qqLogin(Context context, String accessToken) {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        // Screen size is sent as pixel counts turned into strings: a 1080 by 1920 display gives
        // width "1080" and height "1920". colordepth is the fixed "32" whatever the device.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mParams.add(new BasicNameValuePair("access_token", accessToken));
        mParams.add(new BasicNameValuePair("from", "mobile")); //来源
        mParams.add(new BasicNameValuePair("from_type", "2")); //来源
        mParams.add(new BasicNameValuePair("platform", "android")); //平台
        mParams.add(new BasicNameValuePair("uuid", DeviceUtils.getDeviceUuid(context))); //设备ID
        mParams.add(new BasicNameValuePair("device_name", Build.MODEL)); //设备名称
        mParams.add(new BasicNameValuePair("version", DeviceUtils.getAppVersionName(context))); //软件版本
        mParams.add(new BasicNameValuePair("width", "" + dm.widthPixels));
        mParams.add(new BasicNameValuePair("height", "" + dm.heightPixels));
        mParams.add(new BasicNameValuePair("colordepth", "32"));
        mParams.add(new BasicNameValuePair("device_token", ""));
        mParams.add(new BasicNameValuePair("app_id", "31"));      //应用ID
        mParams.add(new BasicNameValuePair("qq_appid", "YOUR_QQ_APP_ID"));
        mParams.add(new BasicNameValuePair("macid", DeviceUtils.getMacAddress(context)));
        mParams.add(new BasicNameValuePair("channel", DeviceUtils.getChannelId(context)));
        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/qqlogin.ashx?", mParams);

        if (jsonStr == null) {
            return null;
        }
        final UserDetailResponse resultResponse = parseLoginResult(jsonStr);
        return resultResponse;
    }

    /**
     * Password login. Both the user name and the password are encrypted with DesCipher under
     * entype "1", followed by the shared device block. loginByAccount uses the same endpoint but
     * sends entype "4" and a ready-made password value. The result comes from parseLoginResult, or
     * is null when no body returns.
     */
    public static UserDetailResponse login(Context context, String userName, String pwd) {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mParams.add(new BasicNameValuePair("entype", "1"));   //加密方式：des加密
        mParams.add(new BasicNameValuePair("username", DesCipher.encrypt(userName)));
        mParams.add(new BasicNameValuePair("password", DesCipher.encrypt(pwd)));
        mParams.add(new BasicNameValuePair("from_type", "2"));
        mParams.add(new BasicNameValuePair("platform", "android"));  //平台
        mParams.add(new BasicNameValuePair("uuid", DeviceUtils.getDeviceUuid(context))); //设备ID
        mParams.add(new BasicNameValuePair("device_name", Build.MODEL));  //设备名称
        mParams.add(new BasicNameValuePair("version", DeviceUtils.getAppVersionName(context)));  //软件版本
        mParams.add(new BasicNameValuePair("width", "" + dm.widthPixels));
        mParams.add(new BasicNameValuePair("height", "" + dm.heightPixels));
        mParams.add(new BasicNameValuePair("colordepth", "32"));
        mParams.add(new BasicNameValuePair("device_token", ""));
        mParams.add(new BasicNameValuePair("app_id", "31"));  //应用ID
        mParams.add(new BasicNameValuePair("macid", DeviceUtils.getMacAddress(context))); //设备ID，android上是MAC地址
        mParams.add(new BasicNameValuePair("channel", DeviceUtils.getChannelId(context)));
        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/login.ashx?", mParams);

        if (jsonStr == null) {
            return null;
        }

        // Login parsing is shared with quickLogin, qqLogin, sinaLogin and loginByAccount, so a
        // change in parseLoginResult affects all five.
        final UserDetailResponse resultResponse = parseLoginResult(jsonStr);
        return resultResponse;
    }

    /**
     * Changes the password of a signed-in user. Old and new passwords are both encrypted with
     * DesCipher. This call goes to the sys path rather than the user path. Any "token" in the
     * reply is copied into the ModifyPasswordResponse after fromJson.
     */
    public static ModifyPasswordResponse modifyPassword(String userId, String token, String oldPwd, String newPwd) {
        ModifyPasswordResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));
        mParams.add(new BasicNameValuePair("entype", "1"));   //加密方式：des加密
        mParams.add(new BasicNameValuePair("from_type", "2"));
        mParams.add(new BasicNameValuePair("oldpwd", DesCipher.encrypt(oldPwd)));
        mParams.add(new BasicNameValuePair("newpwd", DesCipher.encrypt(newPwd)));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/sys/modifypwd.ashx?", mParams);

        String serverStr = "";
        serverStr += jsonStr;

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                ModifyPasswordResponse response = new ModifyPasswordResponse();
                response.fromJson(jsonObject);
                if (jsonObject.has("token")) {
                    response.setToken(jsonObject.getString("token"));
                }
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Creates an account from an encrypted user name and password, with an optional valid value,
     * device MAC, channel and a reg_from tag. reg_from is the fixed prefix plus appVersion: "3.2"
     * yields the prefix followed by "3.2". A null appVersion yields the prefix followed by "null",
     * through Java string concatenation.
     */
    public static PhoneBindRequest register(Context context, String userName, String pwd, String valid, String appVersion) {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        mParams.add(new BasicNameValuePair("entype", "1"));   //加密方式：des加密
        mParams.add(new BasicNameValuePair("from_type", "2"));
        mParams.add(new BasicNameValuePair("username", DesCipher.encrypt(userName)));
        mParams.add(new BasicNameValuePair("password", DesCipher.encrypt(pwd)));
        // Left out completely when null or empty, so registration can run without it.
        if (!TextUtils.isEmpty(valid)) {
            mParams.add(new BasicNameValuePair("valid", valid));
        }
        mParams.add(new BasicNameValuePair("platform", "android"));  //平台
        mParams.add(new BasicNameValuePair("macid", DeviceUtils.getMacAddress(context))); //设备ID，android上是MAC地址
        mParams.add(new BasicNameValuePair("app_id", "31"));  //应用ID
        mParams.add(new BasicNameValuePair("reg_from", "ledger_android_v" + appVersion));
        mParams.add(new BasicNameValuePair("channel", DeviceUtils.getChannelId(context)));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/register.ashx?", mParams);

        if (jsonStr == null) {
            return null;
        }

        // Registration replies have a shape of their own and are read by parseRegisterResult, not
        // parseLoginResult.
        final PhoneBindRequest resultRequest = parseRegisterResult(jsonStr);
        return resultRequest;
    }

    /**
     * Uploads the image stream as multipart part "myfile0" with file name avatar.png. The "url" of
     * each object in the reply's "urls" array is stored through setAccounts on an
     * AccountListResponse. The stream is never closed here, so the caller keeps ownership of it.
     * IO and JSON failures both give null.
     */
    public static AccountListResponse uploadAvatar(InputStream stream) {
        AccountListResponse accountListResponse = null;

        String serverUrl = "http://pic.ledger.example/uploadData.do";
        // BROWSER_COMPATIBLE is HttpMime's mode that writes only minimal part headers, as a web
        // form would.
        org.apache.http.entity.mime.MultipartEntity entity = new org.apache.http.entity.mime.MultipartEntity(
                org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("myfile0", new org.apache.http.entity.mime.content.InputStreamBody(stream, "avatar.png"));
        try {
            String response = HttpClientUtil.postEntity(serverUrl, entity);
            if (response != null) {
                JSONObject jObject = new JSONObject(response);
                AccountListResponse uploadResponse = new AccountListResponse();
                uploadResponse.fromJson(jObject);

                // getJSONArray throws when "urls" is missing or is not an array, and the catch
                // below then turns the whole result into null even though fromJson already
                // succeeded.
                JSONArray jArray = jObject.getJSONArray("urls");
                // An empty array leaves the accounts list unset, not set to an empty list.
                if (jArray != null && jArray.length() > 0) {
                    List<String> urlList = new ArrayList<String>();
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each element must be an object with a "url" key; one element that breaks
                        // this aborts the whole parse and returns null.
                        JSONObject obj = jArray.getJSONObject(i);
                        urlList.add(obj.getString("url"));
                    }
                    uploadResponse.setAccounts(urlList);
                }
                accountListResponse = uploadResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountListResponse;
    }

    /**
     * bindType picks both the endpoint and the extra fields: 0 binds QQ with access_token and
     * qq_appid, 1 unbinds QQ, 2 binds sina with access_token, 3 unbinds sina, 4 binds a user name
     * with an optional new_pwd, and 5 unbinds it. userName and pwd are sent as given here, without
     * DesCipher. Every case sends user_id and token first.
     */
    public static UserBindOrUnBindResponse bindThirdPartyAccount(String userId, String token, int bindType, String accessToken, String userName,
        String pwd, String appId) {
        UserBindOrUnBindResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));

        // The buffer starts with the host and the switch appends the path. For example, bindType 2
        // gives the host followed by the bind_sina path and "?".
        StringBuffer buffer = new StringBuffer("https://www.ledger.example");
        switch (bindType) {
            case 0:
                buffer.append("/service/user/bind_qq.ashx?");
                mParams.add(new BasicNameValuePair("access_token", accessToken));
                mParams.add(new BasicNameValuePair("qq_appid", appId));
                break;
            case 1:
                buffer.append("/service/user/unbind_qq.ashx?");
                break;
            case 2:
                buffer.append("/service/user/bind_sina.ashx?");
                mParams.add(new BasicNameValuePair("access_token", accessToken));
                break;
            case 3:
                buffer.append("/service/user/unbind_sina.ashx?");
                break;
            case 4:
                buffer.append("/service/user/bind_username.ashx?");
                mParams.add(new BasicNameValuePair("username", userName));
                // A null pwd leaves new_pwd out, so case 4 can bind a user name without setting a
                // password.
                if (pwd != null) {
                    mParams.add(new BasicNameValuePair("new_pwd", pwd));
                }
                break;
            case 5:
                buffer.append("/service/user/unbind_username.ashx?");
                break;
            // Any other bindType appends no path, so getSigned is still called with the bare host
            // and only user_id and token.
            default:
                break;
        }

        String jsonStr = RequestHelper.getSigned(buffer.toString(), mParams);

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                UserBindOrUnBindResponse response = new UserBindOrUnBindResponse();
                response.fromJson(jsonObject);
                // The isNull check keeps a JSON null token from being passed to setToken, which
                // leaves the previous value in place.
                if (jsonObject.has("token") && !jsonObject.isNull("token")) {
                    response.setToken(jsonObject.getString("token"));
                }
                result = response;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads a user from the JSON string that userToJson writes or that a login reply carries under
     * "sui". Blank input, as StringFormatUtil.isBlank decides, returns null without parsing, and
     * invalid JSON also returns null.
     */
    public static UserInfo parseUser(String json) {
        UserInfo result = null;
        if (!StringFormatUtil.isBlank(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                result = parseUserObject(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * UserId and Token are required: getString throws when either is absent, and the catch turns
     * that into null. Every other key is optional. The pairings are LastLoginTime to setPhone,
     * LoginTime to setBirthday, Mobile to setAddress, OutId to setRegion, QQ to setSignature,
     * Status to setLevel and RegTime to setEmail. userToJson mirrors exactly this mapping, so
     * change both together or a saved user will not read back the same.
     */
    private static UserInfo parseUserObject(JSONObject jsonObject) {
        UserInfo result = null;
        try {
            String userId = jsonObject.getString("UserId");
            String token = jsonObject.getString("Token");
            result = new UserInfo();
            result.setUserId(userId);
            result.setToken(token);

            if (jsonObject.has("FigureUrl")) {
                result.setFigureUrl(jsonObject.getString("FigureUrl"));
            }
            if (jsonObject.has("From")) {
                result.setFrom(jsonObject.getString("From"));
            }
            if (jsonObject.has("LastLoginTime")) {
                result.setPhone(jsonObject.getString("LastLoginTime"));
            }
            if (jsonObject.has("LoginTime")) {
                result.setBirthday(jsonObject.getString("LoginTime"));
            }
            if (jsonObject.has("Mobile")) {
                result.setAddress(jsonObject.getString("Mobile"));
            }
            if (jsonObject.has("OutId")) {
                result.setRegion(jsonObject.getString("OutId"));
            }
            if (jsonObject.has("QQ")) {
                result.setSignature(jsonObject.getString("QQ"));
            }
            if (jsonObject.has("Status")) {
                // getInt throws when Status is not numeric, and that throw discards the whole user
                // instead of skipping this field; Sex below behaves the same way.
                result.setLevel(jsonObject.getInt("Status"));
            }
            if (jsonObject.has("RegTime")) {
                result.setEmail(jsonObject.getString("RegTime"));
            }

            if (jsonObject.has("UserName")) {
                result.setUserName(jsonObject.getString("UserName"));
            }
            if (jsonObject.has("FaceImg")) {
                result.setAvatarUrl(jsonObject.getString("FaceImg"));
            }
            if (jsonObject.has("DisplayName")) {
                result.setDisplayName(jsonObject.getString("DisplayName"));
            }
            if (jsonObject.has("CName")) {
                result.setTrueName(jsonObject.getString("CName"));
            }
            if (jsonObject.has("Sex")) {
                result.setSex(jsonObject.getInt("Sex"));
            }
        } catch (JSONException e) {
            // Any failure, even in an optional field, throws away the partly filled UserInfo, so
            // callers get either a complete object or null.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Writes the sixteen keys that parseUserObject reads, using the same getter pairings in
     * reverse. With org.json, putting a null value removes the key, so null fields are absent from
     * the output. A user saved without a UserId or Token therefore parses back as null. user must
     * not be null, because only JSONException is caught.
     */
    public static String userToJson(UserInfo user) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", user.getUserId());
            jsonObject.put("Token", user.getToken());
            jsonObject.put("FigureUrl", user.getFigureUrl());
            jsonObject.put("From", user.getFrom());
            jsonObject.put("LastLoginTime", user.getPhone());
            jsonObject.put("LoginTime", user.getBirthday());
            jsonObject.put("Mobile", user.getAddress());
            jsonObject.put("OutId", user.getRegion());
            jsonObject.put("QQ", user.getSignature());
            jsonObject.put("Status", user.getLevel());
            jsonObject.put("RegTime", user.getEmail());

            jsonObject.put("UserName", user.getUserName());
            jsonObject.put("FaceImg", user.getAvatarUrl());
            jsonObject.put("DisplayName", user.getDisplayName());
            jsonObject.put("CName", user.getTrueName());
            jsonObject.put("Sex", user.getSex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sends only user_id and token, and returns whatever fromJson puts into a plain ApiResponse,
     * or null when the body is missing or malformed.
     */
    public static ApiResponse checkLoginToken(String userId, String token) {
        ApiResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/check_logintoken.ashx?", mParams);

        if (jsonStr != null) {
            try {
                ApiResponse response = new ApiResponse();
                response.fromJson(new JSONObject(jsonStr));
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Resets a password with no user_id or token: the request is identified by the encrypted phone
     * plus valid. newPass is always encrypted and sent, unlike bindMobile where it is optional.
     */
    public static ApiResponse resetPassword(String phone, String valid, String newPass) {
        ApiResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("mobile", DesCipher.encrypt(phone)));
        mParams.add(new BasicNameValuePair("valid", valid));
        mParams.add(new BasicNameValuePair("new_pwd", DesCipher.encrypt(newPass)));
        mParams.add(new BasicNameValuePair("entype", "1"));   //加密方式：des加密

        mParams.add(new BasicNameValuePair("from_type", "2"));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/reset_pwd.ashx?", mParams);

        String serverStr = "";
        serverStr += jsonStr;

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                result = new ApiResponse();
                result.fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // result is assigned before fromJson runs, so this reset makes sure that a
                // JSONException at any point in the block returns null and not a partly filled
                // object.
                result = null;
            }
        }
        return result;
    }

    /**
     * Sends bind_type and val exactly as given, with the user's credentials. The reply's integer
     * "sum", when present, is stored through setCode2 on top of the fields fromJson fills in the
     * CodeResponse.
     */
    public static CodeResponse checkUserIsNull(String userId, String token, String bindTypeStr, String value) {
        CodeResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));
        mParams.add(new BasicNameValuePair("bind_type", bindTypeStr));
        mParams.add(new BasicNameValuePair("val", value));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/get_user_isnull.ashx?", mParams);

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                CodeResponse response = new CodeResponse();
                response.fromJson(jsonObject);
                if (jsonObject.has("sum")) {
                    response.setCode2(jsonObject.getInt("sum"));
                }
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Logs in with a sina access token. It sends the same device and screen block as qqLogin but
     * has no "from" entry and no app-id field of its own. The reply goes through parseLoginResult.
     */
    public static UserDetailResponse sinaLogin(Context context, String accessToken) {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mParams.add(new BasicNameValuePair("access_token", accessToken));
        mParams.add(new BasicNameValuePair("platform", "android")); //平台
        mParams.add(new BasicNameValuePair("from_type", "2")); //来源
        mParams.add(new BasicNameValuePair("uuid", DeviceUtils.getDeviceUuid(context))); //设备ID
        mParams.add(new BasicNameValuePair("device_name", Build.MODEL)); //设备名称
        mParams.add(new BasicNameValuePair("version", DeviceUtils.getAppVersionName(context))); //软件版本
        mParams.add(new BasicNameValuePair("width", "" + dm.widthPixels));
        mParams.add(new BasicNameValuePair("height", "" + dm.heightPixels));
        mParams.add(new BasicNameValuePair("colordepth", "32"));
        mParams.add(new BasicNameValuePair("device_token", ""));
        mParams.add(new BasicNameValuePair("app_id", "31"));      //应用ID
        mParams.add(new BasicNameValuePair("macid", DeviceUtils.getMacAddress(context))); //设备ID，android上是MAC地址
        mParams.add(new BasicNameValuePair("channel", DeviceUtils.getChannelId(context)));
        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/sinalogin.ashx?", mParams);

        if (jsonStr == null) {
            return null;
        }
        final UserDetailResponse resultResponse = parseLoginResult(jsonStr);
        return resultResponse;
    }

    /**
     * Same endpoint and device block as login, but with entype "4". Only the user name is
     * encrypted; passToken is sent exactly as the caller provides it.
     */
    public static UserDetailResponse loginByAccount(Context context, String username, String passToken) {
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mParams.add(new BasicNameValuePair("entype", "4"));
        mParams.add(new BasicNameValuePair("username", DesCipher.encrypt(username)));
        mParams.add(new BasicNameValuePair("password", passToken));
        mParams.add(new BasicNameValuePair("from_type", "2"));

        mParams.add(new BasicNameValuePair("platform", "android"));  //平台
        mParams.add(new BasicNameValuePair("uuid", DeviceUtils.getDeviceUuid(context))); //设备ID
        mParams.add(new BasicNameValuePair("device_name", Build.MODEL)); //设备名称
        mParams.add(new BasicNameValuePair("version", DeviceUtils.getAppVersionName(context))); //软件版本
        mParams.add(new BasicNameValuePair("width", "" + dm.widthPixels));
        mParams.add(new BasicNameValuePair("height", "" + dm.heightPixels));
        mParams.add(new BasicNameValuePair("colordepth", "32"));
        mParams.add(new BasicNameValuePair("device_token", ""));
        mParams.add(new BasicNameValuePair("app_id", "31"));
        mParams.add(new BasicNameValuePair("macid", DeviceUtils.getMacAddress(context))); //设备ID，android上是MAC地址
        mParams.add(new BasicNameValuePair("channel", DeviceUtils.getChannelId(context)));
        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/login.ashx?", mParams);

        if (jsonStr == null) {
            return null;
        }
        UserDetailResponse resultResponse = parseLoginResult(jsonStr);
        return resultResponse;
    }

    /**
     * Asks for an SMS for the phone, which is sent without encryption or an entype entry. A
     * "voice" flag in the reply is stored through setUserId as 1 for true and 2 for false, and is
     * left untouched when the key is absent. "sec" goes through setAppId. For example,
     * {"voice":false,"sec":60} gives userId 2 and appId 60.
     */
    public static IdPairResponse sendSms(String phone) {
        IdPairResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("mobile", phone));
        mParams.add(new BasicNameValuePair("from_type", "2"));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/sms/send_sms.ashx?", mParams);

        String serverStr = "";
        serverStr += jsonStr;

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                IdPairResponse response = new IdPairResponse();
                response.fromJson(jsonObject);
                if (jsonObject.has("voice")) {
                    if (jsonObject.getBoolean("voice")) {
                        response.setUserId(1);
                    } else {
                        response.setUserId(2);
                    }
                }
                if (jsonObject.has("sec")) {
                    response.setAppId(jsonObject.getInt("sec"));
                }
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Lists the accounts tied to an email, which is sent without encryption. Each entry of "list"
     * becomes a UserAuthInfo: UserID to setAppKey, UserName to setAccountName, Time to setPhone
     * and Email to setEmail. An entry with none of these keys is still added as an empty
     * UserAuthInfo.
     */
    public static BindInfoListResponse getMailAccountList(String email) {
        BindInfoListResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("email", email));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/sys/get_mailaccount_list.ashx?", mParams);

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                BindInfoListResponse response = new BindInfoListResponse();
                response.fromJson(jsonObject);
                if (jsonObject.has("list")) {
                    JSONArray arraylist = jsonObject.getJSONArray("list");
                    // An empty list leaves bindInfos unset rather than setting an empty list.
                    if (arraylist != null && arraylist.length() > 0) {
                        List<UserAuthInfo> infoList = new ArrayList<UserAuthInfo>();
                        for (int i = 0; i < arraylist.length(); i++) {
                            UserAuthInfo info = new UserAuthInfo();
                            JSONObject json = arraylist.getJSONObject(i);
                            if (json.has("UserID")) {
                                info.setAppKey(json.getString("UserID"));
                            }
                            if (json.has("UserName")) {
                                info.setAccountName(json.getString("UserName"));
                            }
                            if (json.has("Time")) {
                                info.setPhone(json.getString("Time"));
                            }
                            if (json.has("Email")) {
                                info.setEmail(json.getString("Email"));
                            }
                            infoList.add(info);
                        }
                        response.setBindInfos(infoList);
                    }
                }
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Logs in by email and password, both encrypted with DesCipher, and returns every user the
     * reply lists. Each "list" entry is parsed by parseUserObject, so any entry without UserId or
     * Token is skipped. The result list can therefore be shorter than the server's array.
     */
    public static UserListResponse mailAccountLogin(Context context, String mail, String pass) {
        UserListResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("entype", "1"));   //加密方式：des加密
        mParams.add(new BasicNameValuePair("from_type", "2")); //来源
        // A blank mail or pass is sent as "" instead of being encrypted, so DesCipher never
        // receives blank input here.
        mParams.add(new BasicNameValuePair("mail", (StringFormatUtil.isBlank(mail) ? "" : DesCipher.encrypt(mail)))); //邮箱
        mParams.add(new BasicNameValuePair("pass", (StringFormatUtil.isBlank(pass) ? "" : DesCipher.encrypt(pass)))); //密码
        mParams.add(new BasicNameValuePair("channel", DeviceUtils.getChannelId(context)));
        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/mail_account_login.ashx?", mParams);

        if (jsonStr == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            result = new UserListResponse();
            result.fromJson(jsonObject);
            if (jsonObject.has("list")) {
                JSONArray arraylist = jsonObject.getJSONArray("list");
                if (arraylist != null && arraylist.length() > 0) {
                    List<UserInfo> infoList = new ArrayList<UserInfo>();
                    for (int i = 0; i < arraylist.length(); i++) {
                        JSONObject json = arraylist.getJSONObject(i);
                        UserInfo info = parseUserObject(json);
                        if (info != null) {
                            infoList.add(info);
                        }
                    }
                    result.setUsers(infoList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // result already exists before parsing, so this reset is what turns a malformed reply
            // into null.
            result = null;
        }

        return result;
    }

    /**
     * Builds a map of bind records keyed by AppName. Records without AppName are dropped, and a
     * repeated AppName keeps only the last record, since HashMap.put replaces the earlier one.
     * When "list" exists but is empty, an empty map is still set.
     */
    public static UserMapResponse getBindInfo(String userId, String token) {
        UserMapResponse result = null;
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair("user_id", userId));
        mParams.add(new BasicNameValuePair("token", token));

        String jsonStr = RequestHelper.getSigned("https://www.ledger.example/service/user/get_user_bind_info.ashx?", mParams);

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                UserMapResponse response = new UserMapResponse();
                response.fromJson(jsonObject);
                if (jsonObject.has("list")) {
                    JSONArray arraylist = jsonObject.getJSONArray("list");
                    Map<String, UserBindInfo> map = new HashMap<String, UserBindInfo>();
                    for (int i = 0; i < arraylist.length(); i++) {
                        JSONObject json = arraylist.getJSONObject(i);
                        UserBindInfo info = new UserBindInfo();
                        if (json.has("AppName")) {
                            info.setAppName(json.getString("AppName"));
                        }
                        if (json.has("IsBind")) {
                            // getBoolean throws when IsBind is not a boolean or a "true"/"false"
                            // string, and the broad catch below then nulls the whole response.
                            info.setBind(json.getBoolean("IsBind"));
                        }
                        if (json.has("NickName")) {
                            info.setNickName(json.getString("NickName"));
                        }
                        if (json.has("OutId")) {
                            info.setOutId(json.getString("OutId"));
                        }
                        String appName = info.getAppName();
                        if (appName != null) {
                            map.put(appName, info);
                        }
                    }
                    response.setExtras(map);
                }
                result = response;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fills a UserDetailResponse with fromJson and then with extra keys. "sui" is kept raw through
     * setFrom and also parsed into setUserInfo. mailcount goes to setAccountType, bbs_api_url to
     * setUserId, uc_time to setUserName, uc_code to setFigure and password to setDisplayName.
     * Returns null only when the JSON is malformed or a getter throws.
     */
    private static UserDetailResponse parseLoginResult(String result) {
        UserDetailResponse userObject = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            userObject = new UserDetailResponse();
            userObject.fromJson(jsonObject);
            if (jsonObject.has("sui")) {
                String userString = jsonObject.getString("sui");
                userObject.setFrom(userString);
                // parseUser handles its own errors, so a malformed "sui" leaves userInfo null
                // without failing the rest of the login parse.
                userObject.setUserInfo(parseUser(userString));
            }
            if (jsonObject.has("mailcount")) {
                // getInt throws when mailcount is not numeric, and that nulls the whole login
                // result.
                userObject.setAccountType(jsonObject.getInt("mailcount"));
            }
            if (jsonObject.has("bbs_api_url")) {
                userObject.setUserId(jsonObject.getString("bbs_api_url"));
            }
            if (jsonObject.has("uc_time")) {
                userObject.setUserName(jsonObject.getString("uc_time"));
            }
            if (jsonObject.has("uc_code")) {
                userObject.setFigure(jsonObject.getString("uc_code"));
            }
            if (jsonObject.has("password")) {
                userObject.setDisplayName(jsonObject.getString("password"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userObject = null;
        }
        return userObject;
    }

    /**
     * Reads a registration reply into a PhoneBindRequest: "username" goes to setPhone and
     * "password" to setCode, on top of what fromJson fills. Returns null when the JSON is
     * malformed.
     */
    @SuppressWarnings("unused")
    private static PhoneBindRequest parseRegisterResult(String result) {
        String str = "" + result;
        PhoneBindRequest userObject = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            userObject = new PhoneBindRequest();
            userObject.fromJson(jsonObject);
            if (jsonObject.has("username")) {
                userObject.setPhone(jsonObject.getString("username"));
            }
            if (jsonObject.has("password")) {
                userObject.setCode(jsonObject.getString("password"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userObject = null;
        }
        return userObject;
    }
}
