/*
 * Talks to the bill service's mail endpoints: binding a mail account, polling its import status
 * and fetching the bills found in its mail. Each public method builds a signed parameter list,
 * calls RequestHelper.getSigned and hands the raw text to its own private parser. Every parser
 * returns null when the text is null or any field fails to parse. Otherwise it maps reply keys
 * onto model setters, leaving absent keys at the model defaults. The methods share no state.
 */
package com.alnevio.u51.api.mail;

import android.text.TextUtils;

import com.alnevio.u51.data.model.mail.MailBill;
import com.alnevio.u51.data.model.mail.MailInfo;
import com.alnevio.u51.data.model.mail.MailList;
import com.alnevio.u51.data.model.mail.MailSyncState;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.DesCipher;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MailApi {

    /**
     * The account, password and special password are DES-encrypted with DesCipher before sending;
     * a null or empty value is sent as an empty string instead of being encrypted. The codes and
     * uuid go out as given, with verifyCod under verify_code and imageCode under phone_code, and
     * entype is fixed at 1.
     */
    public static MailSyncState setMailAccount(String token, String userId,
            String account, String password, String specialPass,
            String verifyCod, String imageCode, String uuid) {
        String url="https://www.billcenter.example/service/user/set_mail_account.ashx?";
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("entype", "1"));
        params.add(new BasicNameValuePair("mail_account", TextUtils.isEmpty(account)?"":DesCipher.encrypt(account)));
        params.add(new BasicNameValuePair("mail_pass", TextUtils.isEmpty(password)?"":DesCipher.encrypt(password)));
        params.add(new BasicNameValuePair("special_pass", TextUtils.isEmpty(specialPass)?"":DesCipher.encrypt(specialPass)));
        params.add(new BasicNameValuePair("verify_code", verifyCod));
        params.add(new BasicNameValuePair("phone_code", imageCode));
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        String str=RequestHelper.getSigned(url, params);
        return parseMailAccount(str);
    }

    /**
     * The MailSyncState is created before the JSON is parsed, so the catch must reset it to null;
     * otherwise a malformed body would return an empty object. Keys map as they stand: auto_id to
     * syncTime as a long, mail_account to folder, sid to cursor, bulk to enabled, pop to running,
     * app_email_key to state and status_time to token.
     */
    private static MailSyncState parseMailAccount(String input) {
        MailSyncState mailAccount=null;
        if(null!=input){
            try {
                mailAccount=new MailSyncState();
                JSONObject json=new JSONObject(input);
                mailAccount.fromJson(json);
                if(json.has("auto_id")){
                    mailAccount.setSyncTime(json.getLong("auto_id"));
                }
               if(json.has("mail_account")){
                   mailAccount.setFolder(json.getString("mail_account"));
               }
               if(json.has("sid")){
                   mailAccount.setCursor(json.getString("sid"));
               }
               if(json.has("bulk")){
                   // getBoolean takes a JSON boolean, and org.json also accepts the strings true
                   // and false; any other value throws, and the whole result becomes null.
                   mailAccount.setEnabled(json.getBoolean("bulk"));
               }
               if(json.has("pop")){
                   mailAccount.setRunning(json.getBoolean("pop"));
               }
               if(json.has("app_email_key")){
                   mailAccount.setState(json.getString("app_email_key"));
               }
               if(json.has("status_time")){
                   mailAccount.setToken(json.getString("status_time"));
               }
            } catch (JSONException e) {
                e.printStackTrace();
                mailAccount=null;
            }
        }
        return mailAccount;
    }

    /**
     * mailAccountId is sent twice, as sid and as mail_account_id, and order is sent as
     * status_time; the reply goes to parseMailStatus.
     */
    public static MailInfo getMailStatus(String token, String userId,String mailAccountId, String order) {

        String url = "https://www.billcenter.example/service/mail/get_mail_status.ashx?";
        List<BasicNameValuePair> list=new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("token",token));
        list.add(new BasicNameValuePair("user_id",userId));
        list.add(new BasicNameValuePair("sid",mailAccountId));
        list.add(new BasicNameValuePair("from_type","2"));
        list.add(new BasicNameValuePair("mail_account_id",mailAccountId));
        list.add(new BasicNameValuePair("status_time",order));
        String str=RequestHelper.getSigned(url, list);
        return parseMailStatus(str);
    }

    /**
     * Maps status_msg to account, recently_complete to count, data to subject, time to sender,
     * pogress_rate to size and mail_account_id to label. recently_complete and pogress_rate must
     * be numeric, because getInt throws otherwise and the whole MailInfo is dropped to null.
     */
    private static MailInfo parseMailStatus(String str){
        MailInfo info=null;
        if(null!=str){
            try {
                info=new MailInfo();
                JSONObject json=new JSONObject(str);
                //请求返回的基本状态
                info.fromJson(json);
               if(json.has("status_msg")){
                   info.setAccount(json.getString("status_msg"));
               }
                if(json.has("recently_complete")){
                    info.setCount(json.getInt("recently_complete"));
                }
                if(json.has("data")){
                    info.setSubject(json.getString("data"));
                }
                if(json.has("time")){
                    info.setSender(json.getString("time"));
                }
                if(json.has("pogress_rate")){
                    info.setSize(json.getInt("pogress_rate"));
                }
                if(json.has("mail_account_id")){
                    info.setLabel(json.getString("mail_account_id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                info=null;
            }
        }
        return info;
    }

    /**
     * startModifyTime is forwarded unchanged as start_modify_time, and the reply goes to
     * parseMailBills.
     */
    public static MailList getMailBills(String token, String userId, String mailAccountId,
            String startModifyTime) {
        String url="https://www.billcenter.example/service/mail/get_mail_bill.ashx?";
        List<BasicNameValuePair> list=new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("token",token));
        list.add(new BasicNameValuePair("user_id",userId));
        list.add(new BasicNameValuePair("from_type","2"));
        list.add(new BasicNameValuePair("mail_account_id",mailAccountId));
        list.add(new BasicNameValuePair("start_modify_time",startModifyTime));
        String str=RequestHelper.getSigned(url, list);
        return parseMailBills(str);
    }

    /**
     * Builds one MailBill per element of the MailBills array. The ids are copied as longs,
     * mail_type, from_type, analyze_state and status as ints, and the subject, messages and times
     * as strings. Unlike the account list parser, a single bad element fails the whole call: the
     * catch replaces the list with null instead of keeping the bills read so far.
     */
    private static MailList parseMailBills(String str){
        MailList mailList=null;
        if(null!=str){
            try {
                JSONObject json=new JSONObject(str);
                mailList=new MailList();
                mailList.fromJson(json);
                // With no MailBills key, setItems is not called and the list holds only the common
                // fields; an empty array sets an empty list.
                if(json.has("MailBills")){
                    JSONArray array=json.getJSONArray("MailBills");
                    ArrayList<MailBill> mailBills=new ArrayList<MailBill>();
                    for(int i=0;i<array.length();i++){
                        MailBill bill=new MailBill();
                        JSONObject  object=array.getJSONObject(i);
                        if(object.has("mail_id")){
                            bill.setMailId(object.getLong("mail_id"));
                        }
                        if(object.has("user_id")){
                            bill.setUserId(object.getLong("user_id"));
                        }
                        if(object.has("mail_account_id")){
                            bill.setMailAccountId(object.getLong("mail_account_id"));
                        }
                        if(object.has("mail_subject")){
                            bill.setMailSubject(object.getString("mail_subject"));
                        }
                        if(object.has("mail_type")){
                            bill.setMailType(object.getInt("mail_type"));
                        }
                        if(object.has("from_type")){
                            bill.setFromType(object.getInt("from_type"));
                        }
                        if(object.has("analyze_state")){
                            bill.setAnalyseType(object.getInt("analyze_state"));
                        }
                        if(object.has("analyze_msg")){
                            bill.setAnalyseMsg(object.getString("analyze_msg"));
                        }
                        if(object.has("status")){
                            bill.setStatus(object.getInt("status"));
                        }
                        if(object.has("state_msg")){
                            bill.setStateMsg(object.getString("state_msg"));
                        }
                        if(object.has("create_time")){
                            bill.setCreateTime(object.getString("create_time"));
                        }
                        if(object.has("analyze_time")){
                            bill.setAnalyseTime(object.getString("analyze_time"));
                        }
                        if(object.has("send_time")){
                            bill.setSendTime(object.getString("send_time"));
                        }
                        mailBills.add(bill);
                    }
                    mailList.setItems(mailBills);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mailList=null;
            }
        }
        return mailList;
    }

}
