/*
 * Uploads every card stored in the safebox card content provider to a sync endpoint, one card at a
 * time, on a background thread. doBackup reads all row ids, loads each card through BankCardDao
 * and hands it to backupWithRetries, which calls backupCard up to three times. backupCard decides
 * whether to add, update, delete or skip the card, posts it, and on success writes the returned
 * server key back into that row. Progress runs on a 0–10000 scale and goes through publishProgress
 * and onProgressUpdate to the handler as message 2; status text goes as message 1, and completion
 * goes as message 3. stop() only raises a flag that the loops check between steps, and a server
 * rejection ends the run with result 3, which sends the user to login.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alnevio.u51.activities.login.LoginActivity;
import com.alnevio.u51.activities.safebox.util.ByteEncoder;
import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.data.db.schema.SafeboxCardContract;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.net.ApiRequest;
import com.umeng.common.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BackupDataTask extends AsyncTask {

    /**
     * Receives what 1 with a status string as obj, what 2 with progress in arg1 out of 10000 in
     * arg2, and what 3 once the task has finished.
     */
    private Handler handler;

    private Activity activity;
    private String userId;
    private String token;

    /**
     * Set only by stop(); checked before each card, after each failed attempt, after the id query
     * and in onPostExecute to suppress the result toasts and login redirect.
     */
    private boolean stopped = false;

    /**
     * True from onPreExecute until onPostExecute, onCancelled or stop() clears it; read by the
     * fragment to tell whether a backup is in progress.
     */
    private boolean running = false;

    /**
     * Set when the server answers 101, 102 or 103; doBackup stops at the next card check and
     * reports 3 even if earlier cards succeeded.
     */
    private boolean serverRejected = false;

    private int lastProgress = 0;

    public BackupDataTask(Activity activity, String userId, String token, Handler handler) {
        this.activity = activity;
        this.userId = userId;
        this.token = token;
        this.handler = handler;
    }

    private void sendStatus(String status) {
        // Status text travels as message what 1, with the string as its obj.
        Message msg = handler.obtainMessage(1, status);
        handler.sendMessage(msg);
    }

    /**
     * Returns true as soon as one backupCard attempt returns true, and false after three failures.
     * Attempts 2 and 3 post a retry notice numbered 1 and 2. A stop after a failed attempt ends
     * the loop early with false.
     */
    private boolean backupWithRetries(int progressStart, int progressEnd, CreditCard card, int cardId) {
        boolean result = false;

        for (int i = 0; i < 3; i++) {
            if (i != 0) {
                sendStatus("备份失败，第" + i + "次重试");
            }

            if (backupCard(progressStart, progressEnd, card, cardId)) {
                result = true;
                break;
            }
            if (stopped) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns true when the card is finished: already backed up, skipped, uploaded, or refused
     * because the session was rejected. Returns false when the request gave no body, a body that
     * is not JSON, or any other code, and that false makes backupWithRetries try again.
     */
    private boolean backupCard(int progressStart, int progressEnd, CreditCard card, int cardId) {
        boolean result = false;
        int intervalProgress = progressEnd - progressStart;

        // 正在备份第*卡号的信息
        sendStatus("正在备份" + card.getBankName() + "卡号为" + card.getCardNo() + "的卡片信息...");

        // 如果mongoKey不为空且mongoKey的建行与现在登陆的用户名同名、且信息未修改时不再备份，等同于已经备份
        if (!MessageUtils.isEmpty(card.getServerKey())
            && !MessageUtils.isEmpty(card.getBankCode())
            && card.getBankCode().equals(userId)
            && card.getSyncFlag() == 0
            && card.getVersion() == 0) {

            // Nothing is sent, so the bar jumps straight to the end of this card's range.
            publishProgress(new Integer[]{progressEnd});
            sendStatus(card.getBankName() + "卡号为" + card.getCardNo() + "的卡片信息已经备份过了");
            result = true;
        } else {
            // 0：添加，1：更新，2：删除
            int type = 0;
            // Type selection: no server key means add (0). With a key and sync flag 1, a matching
            // getBankCode means delete (2), and otherwise the card is skipped. With a key and any
            // other flag, a match means update (1), and otherwise the card is added again as new.
            if (!MessageUtils.isEmpty(card.getServerKey())) {
                // 该卡片已经同步过，操作是更新或删除
                if (card.getSyncFlag() == 1) {
                    if (card.getBankCode() != null && card.getBankCode().equals(userId)) {
                        type = 2;
                    } else {
                        // Returns true without any request, so the card counts as done and the
                        // progress bar is not advanced for it.
                        return true;
                    }
                } else {
                    if (card.getBankCode() != null && card.getBankCode().equals(userId)) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append("https://www.billsync.example/service/cloud/sync.ashx?token=").append(token).append("&userid=")
              .append(userId);

            ApiRequest request = new ApiRequest(activity, sb.toString());

            // Stays empty for deletes; for adds and updates it holds the card JSON with userId
            // added.
            String placeholder = "";
            if (type != 2) {
                JSONObject jsonObject = CreditCard.toJson(card);
                try {
                    jsonObject.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                placeholder = jsonObject.toString();
            }

            JSONObject mainObject = new JSONObject();
            try {
                mainObject.put("type", type);
                mainObject.put("bankId", card.getBankId());

                String temp = MessageUtils.toSafeString(card.getServerKey());
                // An empty server key becomes 0; an add always sends 0 regardless of the stored
                // key.
                long serverKeyLong = MessageUtils.isEmpty(temp) ? 0 : Long.valueOf(temp);
                
                // 分成添加和删除
                mainObject.put("serverKey", type == 0 ? 0 : serverKeyLong);
                if (type != 2) {
                    // The card JSON and the image JSON are sent as UTF-8 bytes run through
                    // ByteEncoder; pic is included only when the image JSON is non-empty.
                    mainObject.put("content", ByteEncoder.encode(placeholder.getBytes("UTF-8")));
                    String pictures = CreditCard.toImagesJson(card);
                    if (!MessageUtils.isEmpty(pictures)) {
                        mainObject.put("pic", ByteEncoder.encode(pictures.getBytes("UTF-8")));
                    }
                } else {
                    mainObject.put("content", "");
                    mainObject.put("pic", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            request.addParam("body", mainObject.toString());
            // 每个卡片费1/3的时间备份，1/3的时间同步
            int indexProgress = progressStart + intervalProgress / 3;
            if (lastProgress > indexProgress) {
                indexProgress = lastProgress;
            }

            publishProgress(new Integer[]{indexProgress});

            // This is a blocking network call on the worker thread; a null body leaves result
            // false, which leads to a retry.
            String body = request.readBody();
            publishProgress(new Integer[]{progressStart + intervalProgress / 3 * 2});
            if (body != null) {
                Log.d("BackupDataTask", body);
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.getInt("code");
                    // On code 1, adds and updates store the returned serverKey and time in the row
                    // whose _id is cardId and set is_modified to 0. Deletes write nothing locally.
                    if (code == 1) {
                        if (type != 2) {
                            long timeStamp = json.getLong("time");
                            String serverKey = json.getString("serverKey");
                            ContentResolver contentResolver = activity.getContentResolver();
                            ContentValues values = new ContentValues();
                            values.put("user_id", userId);
                            values.put("mongo_key", serverKey);
                            values.put("last_back_time", Long.valueOf(timeStamp));
                            values.put("is_modified", Integer.valueOf(0));
                            contentResolver.update(SafeboxCardContract.CONTENT_URI, values, "_id = ?",
                                    new String[]{"" + cardId});
                        }
                        publishProgress(new Integer[]{progressEnd});
                        // Only the last four characters of the card number are shown; shorter
                        // numbers are shown whole, and an empty number shows nothing.
                        sendStatus(card.getBankName() + "卡号后4位" + (TextUtils.isEmpty(card.getCardNo())? "" : (card.getCardNo().length() < 4 ? card.getCardNo()
                                : card.getCardNo().substring(card.getCardNo().length() - 4,
                                        card.getCardNo().length())))
                                + "的卡片信息备份成功");
                        result = true;
                    } else if (code == 101 || code == 103 || code == 102) {
                        // 服务器拒绝，需要重新登陆获取token
                        serverRejected = true;
                        // Returning true stops the retries; the serverRejected flag is what ends
                        // the card loop in doBackup.
                        result = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /*
     * 
     * 0：没有进行过备份
     * 
     * 1：备份成功
     * 
     * 2：备份失败
     * 
     * 3：需要重新登陆的情况
     */
    private Integer doBackup() {
        // Stays null only when activity is null; every other path returns an int code.
        Integer result = null;

        if (activity != null) {
            // 开始备份时更新进度，并更新状态
            int progressInit = 500;
            publishProgress(new Integer[]{progressInit});
            sendStatus("开始备份，正在获取备份列表...");

            List tempList = new ArrayList<Integer>();

            // Only the _id column is read here; each full card is loaded later with
            // BankCardDao.getCardById.
            Cursor c = activity.getContentResolver().query(SafeboxCardContract.CONTENT_URI,
                    new String[] {
                        "_id"
                    }, null, null, null);

            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        do {
                            tempList.add(c.getInt((c.getColumnIndex("_id"))));
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null)
                        c.close();
                }
            }

            if (stopped) {
                // A stop during the query returns 0, the "no backup done" code, before any card is
                // sent.
                return 0;
            }

            int progressReadList = 1000;
            publishProgress(new Integer[]{progressReadList});

            int size = tempList.size();
            sendStatus("获取列表成功，共有" + size + "条数据需要备份...");

            // Example: 3 cards give 3000 each, so the ranges are 1000–4000, 4000–7000 and
            // 7000–10000. With 7 cards, integer division gives 1285 each, so the last card ends at
            // 9995. With 0 cards the loop never runs and the result is 0.
            int intervalProgress = (10000 - 1000) / (size == 0 ? 1 : size);

            int resultType = 0;

            mainloop: for (int i = 0; i < size; i++) {
                int cardId = (Integer) tempList.get(i);

                int progressStart = progressReadList + i * intervalProgress;
                int progressEnd = progressStart + intervalProgress;

                // A card id that no longer loads is skipped and leaves resultType unchanged.
                CreditCard card = BankCardDao.getCardById(activity, cardId);

                if (card != null) {
                    if(stopped) {
                        break mainloop;
                    }
                    boolean flag = backupWithRetries(progressStart, progressEnd, card, cardId);
                    if (flag) {
                        resultType = 1;
                    } else {
                        resultType = 2;
                    }
                    // The run stops at the first card that fails all three attempts, or right
                    // after a rejection, so any later cards are not sent.
                    if (!flag || serverRejected) {
                        break mainloop;
                    }
                }
            }

            if (serverRejected) {
                resultType = 3;
            }

            if (resultType == 1) {
                Log.e("BackupDataTask", "所有卡片信息备份成功！");
            }

            if (resultType == 2) {
                Log.e("BackupDataTask", "服务器连接错误，请稍后再重试！");
            }

            return resultType;
        }

        return result;
    }

    /**
     * Flags only; the background work ends at its next stopped check. onDestroyView pairs this
     * with cancel(true).
     */
    public final void stop() {
        stopped = true;
        running = false;
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return doBackup();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        running = false;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer code = (Integer) result;
        super.onPostExecute(code);

        // Message 3 is sent before the stopped check, so the handler learns the task has ended
        // even after a stop.
        Message msg = handler.obtainMessage(3);
        handler.sendMessage(msg);
        
        if(stopped) {
            return;
        }

        if (code == 1) {
            publishProgress(new Integer[]{10000});
            // 成功时调用方法提示成功
            MessageUtils.showToast(activity, "备份成功");
        }

        if (code == 2) {
            MessageUtils.showToast(activity, "备份数据失败");
        }

        // A rejected session opens LoginActivity and finishes the host activity.
        if (code == 3) {
            MessageUtils.showToast(activity, "需要重新登陆获取token");
            // 跳转到登录
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        running = false;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        running = true;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] temps = (Integer[]) values;
        super.onProgressUpdate(temps);

        // arg1 carries the value passed to publishProgress; arg2 is the fixed maximum of 10000.
        int progress = temps[0];
        Message msg = handler.obtainMessage(2);
        msg.arg1 = progress;
        msg.arg2 = 10000;

        handler.sendMessage(msg);
    }

}
