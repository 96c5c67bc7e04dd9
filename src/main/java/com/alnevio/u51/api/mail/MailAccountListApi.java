/*
 * Parses a mail account list reply that the caller has already fetched; no request is made here.
 * parseMailAccountList fills a MailPage with the common fields, the total count, the accounts
 * built by parseMailAccountArray and any deleted ids. Unlike the request-based APIs, it keeps
 * whatever was parsed before a failure instead of discarding it.
 */
package com.alnevio.u51.api.mail;

import com.alnevio.u51.data.model.mail.MailAccount;
import com.alnevio.u51.data.model.mail.MailPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取邮箱列表Api
 *
 */
public final class MailAccountListApi {
    /**
     * Returns null only when the JSONObject constructor throws, because the page does not exist
     * yet. A later failure, for example a non-numeric total_results, is caught. The remaining
     * steps are then skipped, but the partly filled page is still returned.
     */
    public static MailPage parseMailAccountList(String input) {
        MailPage mailPage=null;
        try {
            JSONObject json=new JSONObject(input);
            mailPage=new MailPage();
            mailPage.fromJson(json);

            if(json.has("total_results")){
                mailPage.setCount(json.getInt("total_results"));
            }

            if(json.has("UserMailAccounts")){
                mailPage.setMails(parseMailAccountArray(json.getJSONArray("UserMailAccounts")));
            }

            if(json.has("del_ids")){
                JSONArray array=json.getJSONArray("del_ids");
                // An empty del_ids array leaves the ids unset rather than storing a zero-length
                // array; for [7, 9] the page gets ids {7, 9} in the same order.
                if(array!=null && array.length()>0){
                    long[] ids=new long[array.length()];
                    for(int i=0;i<ids.length;i++){
                        ids[i]=array.getLong(i);
                    }
                    mailPage.setIds(ids);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mailPage;
    }

    /**
     * Returns a raw List of MailAccount, and keys missing from an element keep MailAccount's
     * defaults. A JSONException on any element stops the loop, and the accounts already added are
     * returned. So three elements with a bad second one yield a one-item list.
     */
    private static List parseMailAccountArray(JSONArray array){
        List<MailAccount>  mailAccounts=new ArrayList<MailAccount>();
        try {
            for(int i=0;i<array.length();i++) {
                    JSONObject json = array.getJSONObject(i);
                    MailAccount account = new MailAccount();
                    if (json.has("auto_id")) {
                        account.setAutoId(json.getLong("auto_id"));
                    }
                    if (json.has("user_id")) {
                        account.setUserId(json.getInt("user_id"));
                    }
                    if (json.has("mail_account")) {
                        account.setMailAccount(json.getString("mail_account"));
                    }
                    if (json.has("pop_state")) {
                        account.setPopState(json.getInt("pop_state"));
                    }
                    if (json.has("last_pop_msg")) {
                        account.setLastPopMsg(json.getString("last_pop_msg"));
                    }
                    if (json.has("last_pop_time")) {
                        account.setLastPopTime(json.getString("last_pop_time"));
                    }
                    if (json.has("web_login_state")) {
                        account.setWebLoginState(json.getInt("web_login_state"));
                    }
                    if (json.has("last_web_access_msg")) {
                        account.setLastWebAccessMsg(json.getString("last_web_access_msg"));
                    }
                    if (json.has("last_web_access_time")) {
                        account.setLastWebAccessTime(json.getString("last_web_access_time"));
                    }
                    if (json.has("trans_setting_state")) {
                        account.setTransSettingState(json.getInt("trans_setting_state"));
                    }
                    if (json.has("is_deleted")) {
                        account.setIsDeleted(json.getInt("is_deleted"));
                    }
                    mailAccounts.add(account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mailAccounts;
    }

}
