/*
 * Downloads the user's cards from the cloud and stores them in the local card provider.
 * syncFromCloud first fetches the list of card requests. For each request, downloadAndSaveCard
 * fetches the card, decodes its content and images, and inserts or updates the row matched by its
 * server key; loadWithRetry gives each card up to three tries. Progress runs on a 0..10000 scale
 * and, like status texts and counts, reaches the fragment's Handler as messages: what 1 for
 * status, 2 for progress, 3 for finish, 4 for the card total and 5 for an inserted card.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.db.schema.SafeboxCardContract;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.activities.safebox.util.ByteEncoder;
import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.net.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端还原
 */
public final class CloudRestoreTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * cancelled is set only by cancelSync and read by syncFromCloud and onPostExecute. running is
     * true from onPreExecute until onPostExecute, onCancelled or cancelSync clears it.
     */
    private boolean cancelled = false;
    private boolean running = false;

    private Context context;
    private String token;
    private String userId;
    /**
     * Last progress value published, used so that a card's first step never moves the bar
     * backwards.
     */
    private int progress = 0;

    private Handler handler;
    /**
     * Only ever set to 0, so the list request sends t=0.
     */
    private long syncTime;
    /**
     * Number of entries in the server list, set by syncFromCloud. A value of 0 after a successful
     * run gives the no-cards toast instead of the success message.
     */
    private int cardCount = 0;

    public CloudRestoreTask(Context context, String user, String token, Handler handler) {
        this.context = context;
        userId = user;
        this.token = token;
        syncTime = 0;
        this.handler = handler;
    }

    private void sendStatus(String status) {
        // Message what 1 carries a status text in obj.
        Message mss = handler.obtainMessage(1);
        mss.obj = status;
        handler.sendMessage(mss);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        running = true;
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        super.onProgressUpdate(progresses);
        // Values are on a 0..10000 scale, so arg2 is fixed at 10000 as the maximum.
        progress = progresses[0];

        Message msg = handler.obtainMessage(2);
        msg.arg1 = progresses[0];
        msg.arg2 = 10000;
        handler.sendMessage(msg);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The finish message goes out before the cancelled check, so the UI resets even after a
        // cancel; only the result toasts are skipped.
        Message ms = handler.obtainMessage(3);
        handler.sendMessage(ms);

        // Event 10 is posted on every finish, whether the restore succeeded or not.
        AppDataHolder.getInstance().getEventDispatcher().postEvent(10, (Bundle) null, (Object) null);
        running = false;
        if (cancelled) {
            return;
        }
        if (result) {
            if (cardCount > 0) {
                MessageUtils.showMessage(context, context.getString(R.string.restore_success));
            } else {
                Toast.makeText(context, context.getString(R.string.safebox_server_cards_zero), Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            MessageUtils.showMessage(context, context.getString(R.string.restore_fail));
        }
    }

    @Override
    protected Boolean doInBackground(Void... nothing) {
        return syncFromCloud();
    }

    private boolean loadWithRetry(String key, int offset, int progress) {
        boolean result = false;
        // Up to three tries; the first success ends the loop.
        for (int i = 0; i < 3; i++) {
            if (downloadAndSaveCard(key, offset, progress)) {
                result = true;
                break;
            } else if (i == 0 || i == 1) {
                String msg = "加载失败，进行第" + (i + 1) + "次重试";
            }
        }
        return result;
    }

    private boolean downloadAndSaveCard(String request, int offset, int progress) {
        boolean result = false;
        // offset is where this card's share of the bar starts and progress is where it ends, so p
        // is the width of the share.
        int p = progress - offset;

        // Everything from the first "file" in the request text onward is cut off before the text
        // is built into the URL.
        int qIndex = request.indexOf("file");
        if (qIndex != -1) {
            request = request.substring(0, qIndex);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("https://www.billsync.example/service/cloud/");
        builder.append(request);
        builder.append("&method=2&");
        builder.append("token=");
        try {
            // The token is URL-encoded as UTF-8; if that fails, the URL ends at "token=".
            builder.append(URLEncoder.encode(token, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        ApiRequest api = new ApiRequest(context, builder.toString());

        // Example: offset 1000 and p 3000 give 2000 before the request and 3000 after it. The
        // first value is raised to the last published progress if that is higher.
        int prog = offset + p / 3;
        publishProgress(this.progress > prog ? this.progress : prog);
        String json = api.readBody();
        publishProgress(offset + p / 3 * 2);

        // A null body counts as a failed try for loadWithRetry.
        if (json == null) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(json);
            int code = root.getInt("code");
            // Any code other than 1 fails this try without reading the rest of the response.
            if (code == 1) {
                long id = System.currentTimeMillis();
                String key = root.getString("key");
                String content = root.getString("content");
                try {
                    // The content field is decoded with ByteEncoder and read as UTF-8 text before
                    // CreditCard parses it.
                    content = new String(ByteEncoder.decode(content), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                CreditCard card = CreditCard.fromJson(content);
                // Images are optional. The pic field decodes to a JSON object whose pos and neg
                // entries are saved as the front and back image files.
                if (card != null && root.has("pic")) {
                    String pik = root.getString("pic");
                    pik = new String(ByteEncoder.decode(pik));
                    if (!MessageUtils.isEmptyString(pik)) {
                        JSONObject ob;
                        try {
                            long imageid = System.currentTimeMillis();
                            StringBuilder imageBuffer = new StringBuilder();
                            // Both image names share one millisecond prefix, with "front" or
                            // "back" appended.
                            imageBuffer.append(Long.toString(imageid)).append("_");

                            ob = new JSONObject(pik);
                            if (ob.has("pos")) {
                                String front = ob.getString("pos");

                                String frontName = imageBuffer.toString() + "front";
                                String frontPath;

                                // An empty or null path from saveBytes leaves the card with an
                                // empty front image and posts a toast; the card is still saved.
                                frontPath = SafeBoxFiles.saveBytes(frontName, front.getBytes());

                                if (!TextUtils.isEmpty(frontPath)) {
                                    card.setFrontImage(frontPath);
                                } else {
                                    card.setFrontImage("");
                                    // Posted to the UI thread: a toast cannot be made on this worker thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, context.getString(R.string.storage_is_unused), Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                }
                            }
                            if (ob.has("neg")) {
                                String back = ob.getString("neg");

                                String backName = imageBuffer.toString() + "back";
                                String backPath;

                                // The back image gets the same handling as the front image.
                                backPath = SafeBoxFiles.saveBytes(backName, back.getBytes());

                                if (!TextUtils.isEmpty(backPath)) {
                                    card.setBackImage(backPath);
                                } else {
                                    card.setBackImage("");
                                    // Posted to the UI thread: a toast cannot be made on this worker thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, context.getString(R.string.storage_is_unused), Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed pic object only drops the images; the card itself is
                            // still saved.
                            e.printStackTrace();
                        }
                    }
                }
                // A null card from fromJson fails this try.
                if (card == null) {
                    return result;
                }
                card.setServerKey(key);
                SharedPreferences pref = context.getSharedPreferences("card", Context.MODE_PRIVATE);
                String defaultKey = AppConstants.safeBoxKey;
                // The account id is the "key_check_pwd2" preference of the "card" file when it is
                // set and not empty; otherwise it is AppConstants.safeBoxKey.
                String accountId = pref.getString("key_check_pwd2", defaultKey);
                if (!MessageUtils.isEmptyString(accountId)) {
                    defaultKey = accountId;
                }
                card.setAccountId(defaultKey);
                if (!MessageUtils.isEmptyString(card.getCardNo())) {
                    card.setCardNo(card.getCardNo());
                }
                // The creation time is the moment the response was parsed, not a value sent by the
                // server.
                card.setCreateTime(id);
                card.setBankCode(userId);
                String selection = "mongo_key = ?";
                // The server key is the lookup: a local row with the same mongo_key is updated,
                // and otherwise a new row is inserted.
                Cursor cursor = context.getContentResolver().query(SafeboxCardContract.CONTENT_URI,
                        new String[] {
                            "_id"
                        },
                        selection, new String[] {
                            key
                        }, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // The matched row's _id is passed to setSourceType before
                        // updateCardWithId, and the sync flag is set to 0.
                        int sourceType = cursor.getInt(cursor.getColumnIndex("_id"));
                        card.setSourceType(sourceType);
                        card.setSyncFlag(0);
                        BankCardDao.updateCardWithId(context, card);
                    } else {
                        card.setUpdateTime(id);
                        BankCardDao.insertCardForUri(context, card);
                        // Message what 5 with arg1 1 tells RestoreHandler that one more local card
                        // exists; updates of existing rows send no message.
                        Message msg = handler.obtainMessage(5);
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                } finally {
                    if (cursor != null) {
                        // The cursor is closed in finally, so it is released even if the DAO call
                        // throws.
                        cursor.close();
                    }
                }
            } else {
                return result;
            }
        } catch (JSONException e) {
            // A JSONException here is logged, and the method then goes on to publish the end
            // progress and return true.
            e.printStackTrace();
        }
        // Publishes the end of this card's share, for example 4000 for offset 1000 and p 3000.
        publishProgress(progress);
        result = true;
        return result;
    }

    private Boolean syncFromCloud() {
        // 500 marks the start and 1000 the end of the list download; the cards then share
        // 1000..10000.
        publishProgress(500);
        boolean result = false;
        boolean sub = true;
        StringBuilder builder = new StringBuilder();
        builder.append("https://www.billsync.example/service/cloud/");
        builder.append("sync_down.ashx?");
        // The token and the user id are appended as they are, without encoding.
        builder.append("token=").append(token);
        builder.append("&userid=").append(userId);
        builder.append("&method=1&t=").append(syncTime);

        ApiRequest api = new ApiRequest(context, builder.toString());
        String json = api.readBody();

        // A cancel during the list download returns false before any card is loaded.
        if (cancelled) {
            return result;
        }
        publishProgress(1000);
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                int code = root.getInt("code");
                if (code == 1) {
                    JSONArray cards = root.getJSONArray("content");

                    // An empty list still divides by 1 and loops zero times. The method then
                    // returns true, and onPostExecute shows the no-cards toast.
                    int count = cards.length();
                    cardCount = count;
                    // progress range 1000..10000 shared between the cards
                    int p = 9000 / (count == 0 ? 1 : count);
                    if (count > 0) {
                        // Message what 4 carries the number of cards in arg1 and is sent only when
                        // there is at least one card.
                        Message msg = handler.obtainMessage(4);
                        msg.arg1 = count;
                        handler.sendMessage(msg);
                    }
                    for (int i = 0; i < cards.length(); i++) {
                        // Cancelling partway through the list returns false; the cards loaded
                        // before the cancel stay saved.
                        if (cancelled) {
                            return result;
                        } else {
                            String request = cards.getString(i);
                            // With 4 cards, p is 2250, so the second card spans 3250..5500. With 7
                            // cards, p is 1285 by integer division, and the last card ends at
                            // 9995, not 10000.
                            int offset = i * p + 1000;
                            int progress = offset + p;
                            sendStatus("正在加载第" + (i + 1) + "条数据...");
                            // A card that fails fails the restore, whichever cards follow it.
                            sub &= loadWithRetry(request, offset, progress);
                        }
                    }
                    result = sub;
                } else {
                    // Any other code sends the server's msg text as a status and returns false.
                    String msg = root.getString("msg");
                    sendStatus(msg);
                    return result;
                }
            } catch (JSONException e) {
                // The method returns sub, which is true if no card has failed yet, including when
                // the response itself cannot be parsed.
                e.printStackTrace();
                result = sub;
            }
        }
        return result;
    }

    public void cancelSync() {
        // Sets the flag that the loop and onPostExecute check; it does not interrupt a request
        // already in progress.
        cancelled = true;
        running = false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Clears running when the AsyncTask is cancelled, since onPostExecute is then not called.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
