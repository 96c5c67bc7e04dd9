/*
 * Keeps a saved card record with bank, holder, billing-cycle, sync and image fields, plus a public
 * key and state flag. toJson and fromJson convert the text fields to and from a JSONObject using
 * matching keys, passing cardNo and bankName through MessageUtils.encode on the way out, while
 * toImagesJson separately encodes the front and back image paths with ImageCodec. A JSONException
 * while parsing makes fromJson return null, while one while writing is printed and leaves whatever
 * was put before it.
 */
package com.alnevio.u51.data.model.card;

import com.alnevio.u51.activities.safebox.camera.ImageCodec;
import com.alnevio.u51.activities.safebox.util.MessageUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreditCard implements Serializable {

    public int state;//0 when created with a key, 1 after activate()
    /**
     * Among this class's members only the key constructor sets it; the no-arg constructor, which
     * fromJson uses, leaves it null, and toJson never writes it.
     */
    public String key;

    /**
     * remoteId and the create, update and delete times are not part of the JSON this class writes
     * or reads.
     */
    private String remoteId;
    private long createTime;
    private long updateTime;
    private long deleteTime;
    private String bankCode;
    private int bankId;
    private int sourceType;
    //卡号
    private String cardNo;
    //发卡行
    private String bankName;
    //银行简称
    private String simpleName;
    //截至日期
    private String validity;
    //Holder's name
    private String holderName;
    //账单日
    private int billDate;
    //还款日
    private int payDueDate;
    //信用额度
    private String cardLimit;
    private int period;
    //还款类型
    private int dueType;
    //卡类型
    private String cardType;
    private String cardAlias;
    //是否贷记卡 1是 0否
    private int credit;

    private String des;

    private String memo;

    /**
     * Front and back images travel only through toImagesJson, never through toJson or fromJson.
     */
    private String frontImage;

    private String backImage;

    /**
     * Neither syncFlag nor version goes into toJson or comes back from fromJson; they are kept
     * only through their accessors.
     */
    private int syncFlag;

    private int version;

    private String serverKey;

    private String description;
    /** The safebox account the card is kept under (column check_pwd). */
    private String accountId;

    /**
     * Leaves state at 0 and key null; this is the constructor fromJson uses.
     */
    public CreditCard() {
    }

    public CreditCard(String key) {
        this.state = 0;
        this.key = key;
    }

    public final String getRemoteId() {
        return remoteId;
    }

    public final void setRemoteId(String id) {
        remoteId = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public void activate() {
        // One-way: nothing in this class sets state back to 0, and calling it again keeps 1.
        this.state = 1;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setBillDate(int billDate) {
        this.billDate = billDate;
    }

    public void setPayDueDate(int payDueDate) {
        this.payDueDate = payDueDate;
    }

    public void setCardLimit(String cardLimit) {
        this.cardLimit = cardLimit;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setDueType(int dueType) {
        this.dueType = dueType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setSyncFlag(int syncFlag) {
        this.syncFlag = syncFlag;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public int getBankId() {
        return bankId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDescription() {
        return description;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getValidity() {
        return validity;
    }

    public String getHolderName() {
        return holderName;
    }

    public int getBillDate() {
        return billDate;
    }

    public int getPayDueDate() {
        return payDueDate;
    }

    public String getCardLimit() {
        return cardLimit;
    }

    public int getPeriod() {
        return period;
    }

    public int getDueType() {
        return dueType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public int getCredit() {
        return credit;
    }

    public String getDes() {
        return des;
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public int getVersion() {
        return version;
    }

    public String getServerKey() {
        return serverKey;
    }

    public String getMemo() {
        return memo;
    }

    public static JSONObject toJson(CreditCard cardInfo) {
        JSONObject json = new JSONObject();
        try {
            // cardNo and bankName are the only values passed through MessageUtils.encode; the rest
            // are written as stored.
            json.put("cardNo", MessageUtils.encode(cardInfo.cardNo));
            json.put("bankId", cardInfo.bankId);
            json.put("bankName", MessageUtils.encode(cardInfo.bankName));
            json.put("simpleName", cardInfo.simpleName);
            json.put("cardType", cardInfo.cardType);
            json.put("validity", cardInfo.validity);
            // The holder's name is written under "name", the key fromJson reads it back from.
            json.put("name", cardInfo.holderName);
            json.put("billDate", cardInfo.billDate);
            json.put("payDueDate", cardInfo.payDueDate);
            json.put("cardLimit", cardInfo.cardLimit);
            json.put("cardType", cardInfo.cardType);
            json.put("memo", cardInfo.memo);
            // dueType is flipped: 0 is written as 1 and any other value as 0. fromJson applies the
            // same flip, so 0 and 1 round-trip, but a stored 2 comes back as 1.
            json.put("dueType", cardInfo.dueType == 0 ? 1 : 0);
            // credit goes out under "isCredit", matching the key fromJson reads.
            json.put("isCredit", cardInfo.credit);
            json.put("des", cardInfo.des);
            json.put("serverKey", cardInfo.serverKey);
        } catch (JSONException e) {
            // On a JSONException the keys put so far stay in the object, and it is returned
            // anyway.
            e.printStackTrace();
        }
        return json;
    }

    public static String toImagesJson(CreditCard cardInfo) {
        String pos = cardInfo.frontImage;
        String neg = cardInfo.backImage;
        // MessageUtils.isEmpty decides presence; when both paths count as empty the method returns
        // "" instead of a JSON object.
        boolean isPosEmpty = MessageUtils.isEmpty(pos);
        boolean isNegEmpty = MessageUtils.isEmpty(neg);
        if (!isPosEmpty || !isNegEmpty) {
            JSONObject json = new JSONObject();
            try {
                if (!isPosEmpty) {
                    // Each image is encoded with ImageCodec under key "pos" for the front and
                    // "neg" for the back; an absent side gets no key at all.
                    json.put("pos", ImageCodec.encode(cardInfo.frontImage));
                }
                if (!isNegEmpty) {
                    json.put("neg", ImageCodec.encode(cardInfo.backImage));
                }
            } catch (IOException e) {
                // An IOException on the front image skips the back one too, since both sit in one
                // try; the JSON string built so far is still returned, possibly "{}".
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
        return "";
    }

    public static CreditCard fromJson(String json) {
        // Starts as null so that a JSONException, including one from a value of the wrong type,
        // leaves null as the result.
        CreditCard cardInfo = null;
        try {
            JSONObject textInfo = new JSONObject(json);
            // Built with the no-arg constructor, so key stays null and state 0 on every parsed
            // card.
            cardInfo = new CreditCard();
            // Each key is read only when present, so an absent key leaves its field at the Java
            // default, 0 for ints and null for strings; credit is the one exception.
            if (textInfo.has("bankId")) {
                cardInfo.bankId = textInfo.getInt("bankId");
            }
            if (textInfo.has("bankName")) {
                cardInfo.bankName = textInfo.getString("bankName");
            }
            if (textInfo.has("simpleName")) {
                cardInfo.simpleName = textInfo.getString("simpleName");
            }
            if (textInfo.has("cardNo")) {
                cardInfo.cardNo = textInfo.getString("cardNo");
            }
            if (textInfo.has("validity")) {
                cardInfo.validity = textInfo.getString("validity");
            }
            if (textInfo.has("name")) {
                cardInfo.holderName = textInfo.getString("name");
            }
            if (textInfo.has("billDate")) {
                cardInfo.billDate = textInfo.getInt("billDate");
            }
            if (textInfo.has("payDueDate")) {
                cardInfo.payDueDate = textInfo.getInt("payDueDate");
            }
            if (textInfo.has("cardLimit")) {
                cardInfo.cardLimit = textInfo.getString("cardLimit");
            }
            if (textInfo.has("cardType")) {
                cardInfo.cardType = textInfo.getString("cardType");
            }
            if (textInfo.has("memo")) {
                cardInfo.memo = textInfo.getString("memo");
            }
            if (textInfo.has("dueType")) {
                // Reverses the flip in toJson: a JSON 0 becomes 1 and anything else becomes 0, so
                // {"dueType":1} gives dueType 0.
                cardInfo.dueType = textInfo.getInt("dueType") == 0 ? 1 : 0;
            }
            if (textInfo.has("isCredit")) {
                cardInfo.credit = textInfo.getInt("isCredit");
            } else {
                // A missing isCredit defaults to 1, unlike the other int fields, which stay 0.
                cardInfo.credit = 1;
            }
            if (textInfo.has("des")) {
                cardInfo.des = textInfo.getString("des");
            }
            if (textInfo.has("serverKey")) {
                cardInfo.serverKey = textInfo.getString("serverKey");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also discards any fields already parsed, so callers get null rather than a partly
            // filled card.
            cardInfo = null;
        }
        return cardInfo;
    }

}
