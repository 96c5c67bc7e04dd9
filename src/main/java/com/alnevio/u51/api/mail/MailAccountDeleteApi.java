/*
 * Deletes one mail account on the bill service by sending the account's auto_id and its address,
 * with the user's token, through a signed request. It then reads the reply into the common
 * ApiResponse status fields. It returns null when the request yields no text or the reply is not
 * valid JSON.
 */
package com.alnevio.u51.api.mail;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除邮箱账户Api
 *
 */
public final class MailAccountDeleteApi {

    public static ApiResponse deleteMailAccount(String userId, String token, String mailAccountId, String email){
        String url="https://www.billcenter.example/service/mail/delete_user_mail_account.ashx?";
        List<BasicNameValuePair> pairs=new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("token", token));
        pairs.add(new BasicNameValuePair("user_id", userId));
        pairs.add(new BasicNameValuePair("from_type", "2"));
        // mailAccountId is sent under auto_id, the same key the account list parser reads into
        // MailAccount's autoId.
        pairs.add(new BasicNameValuePair("auto_id", mailAccountId));
        pairs.add(new BasicNameValuePair("mail", email));
        String content=RequestHelper.getSigned(url, pairs);
        ApiResponse response=null;
        if(null!=content){
            try {
                JSONObject jsonObject=new JSONObject(content);
                response=new ApiResponse();
                response.fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                response=null;
            }
        }
        return response;
    }
}
