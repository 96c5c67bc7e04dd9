/*
 * Holds one bill entry as a serializable bean: ids, amounts, dates, card and account numbers,
 * category and bank records, child entries and tags, all stored as set with no validation. Several
 * getters are aliases that read a shared field, so lineId, accountCardNums, complexFlag and
 * categoryInfo each surface under more than one name, and a change through one setter shows
 * through all of them. getLabel is the only member with real logic: it turns the comma-separated
 * tag field into display names by looking each id up in the tag map held by AppDataHolder.
 */
package com.alnevio.u51.data.model.bill2;

import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.category.RepaymentRecord;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ShoppingSheetInfo implements Serializable{
    private int id;
    private int bankId;
    /**
     * Read by getLineId and also returned by getAccountId, getGroupKey and getUpdateTime; all four
     * give the same value.
     */
    private long lineId;
    private long billId;
    private int cardId;
    private int categoryId;
    private int tCategoryId;
    private int ioType;
    private int currencyType;//币种
    private int transfer;
    private int outType;
    private int installment;
    private int flagUpdate;
    private int notOut;
    private String ownerId;
    private String cardNums;
    /**
     * Backs getAccountCardNums, getRawAccount, getOwnerCardNo and getMaskedCardNums alike; none of
     * them formats the string, each returns it unchanged.
     */
    private String accountCardNums;
    private String groupCode;
    private long costId;
    private int deleteFlag;
    /**
     * Also returned as getSheetType.
     */
    private int complexFlag;
    /**
     * Comma-separated numeric tag ids; getLabel splits it on commas and trims each piece, so
     * spaces around ids are allowed.
     */
    private String tag;

    /**
     * Dates and times are kept as strings exactly as set; nothing in this class parses or orders
     * them.
     */
    private String payDate;
    private String postDate;
    private String transDate;
    /**
     * Money values are doubles stored as given; no rounding or sign rule is applied here.
     */
    private double amountMoney;
    private double fee;
    private double discount;
    private double balance;
    private String week;
    private String groupTime;
    private String lastModifyTime;
    private String transAddr;
    private String oppositeCardNo;
    private String nameOnOppositeCard;
    private String oppositeBank;
    private String description;
    private String note;
    private String userId;
    /**
     * Holds the caller's array itself: setDate stores the reference and getDate hands it back, so
     * edits to the array by either side show in this entry.
     */
    private int[] date2;
    /**
     * Set per entry and printed by toString; getLabel does not read it and uses the app-wide map
     * from AppDataHolder instead.
     */
    private Map tagMap;
    private String accountUserName;
    private String attr;
    private int dayOfMonth;

    /**
     * Raw list stored and returned by reference; toString prints it in full.
     */
    private List childList;
    /**
     * Written by setCategoryInfo, setRepayment and setRepayInfo alike, so whichever runs last
     * wins.
     */
    private RepaymentRecord categoryInfo;
    private AccountRecord bankInfo;
    private int groupOrder;
    private double posX;
    private double posY;
    private int atm;

    public final int getGroupOrder() {
        return groupOrder;
    }

    public final void setGroupOrder(final int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public final double getPosX() {
        return posX;
    }

    public final void setPosX(final double posX) {
        this.posX = posX;
    }

    public final double getPosY() {
        return posY;
    }

    public final void setPosY(final double posY) {
        this.posY = posY;
    }

    public final int getAtm() {
        return atm;
    }

    public final void setAtm(final int atm) {
        this.atm = atm;
    }

    public final void setId(int id) {
        this.id = id;
    }
    public void setBankId(int bankId) {
        this.bankId = bankId;
    }
    public void setLineId(long lineId) {
        this.lineId = lineId;
    }
    public void setBillId(long billId) {
        this.billId = billId;
    }
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }
    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }
    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }
    public void setAmountMoney(double amountMoney) {
        this.amountMoney = amountMoney;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    public void setCardId(int cardId) {
        this.cardId = cardId;
    }
    public void setIoType(int iotype) {
        this.ioType = iotype;
    }
    public void setTCategoryId(int categoryId) {
        // The argument is stored in tCategoryId; categoryId is left unchanged.
        tCategoryId = categoryId;
    }
    public void setCostId(long costId) {
        this.costId = costId;
    }
    public final void setNote(String note) {
        this.note = note;
    }
    public final void setDate(final int[] date) {
        // setDate and getDate use the field date2, which toString prints under the key date.
        date2 = date;
    }
    public final void setTransfer(final int transfer) {
        this.transfer = transfer;
    }
    public final void setGroupTime(final String groupTime) {
        this.groupTime = groupTime;
    }
    public final void setFlagUpdate(final int flagUpdate) {
        this.flagUpdate = flagUpdate;
    }
    public final void setOutType(final int outType) {
        this.outType = outType;
    }
    public final void setCurrencyType(final int currencyType) {
        this.currencyType = currencyType;
    }
    public final void setBalance(final double balance) {
        this.balance = balance;
    }
    public final void setWeek(final String week) {
        this.week = week;
    }
    public final void setFee(final double fee) {
        this.fee = fee;
    }
    public final void setDiscount(final double discount) {
        this.discount = discount;
    }
    public final void setInstallment(final int installment) {
        this.installment = installment;
    }
    public final void setOppositeCardNo(final String oppositeCardNo) {
        this.oppositeCardNo = oppositeCardNo;
    }
    public final void setAttr(final String attr) {
        this.attr = attr;
    }
    public final void setTransAddr(final String transAddr) {
        this.transAddr = transAddr;
    }
    public final void setNameOnOppositeCard(
            final String nameOnOppositeCard) {
        this.nameOnOppositeCard = nameOnOppositeCard;
    }
    public final void setOppositeBank(final String oppositeBank) {
        this.oppositeBank = oppositeBank;
    }
    public final void setNotOut(final int notOut) {
        this.notOut = notOut;
    }
    public final void setDeleteFlag(final int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    public final void setComplexFlag(final int complexFlag) {
        this.complexFlag = complexFlag;
    }
    public final void setCardNums(final String cardNums) {
        this.cardNums = cardNums;
    }
    public final void setAccountCardNums(final String accountCardNums) {
        this.accountCardNums = accountCardNums;
    }
    public final void setAccountUserName(final String accountUserName) {
        this.accountUserName = accountUserName;
    }
    public final void setCategoryInfo(final RepaymentRecord categoryInfo) {
        this.categoryInfo = categoryInfo;
    }
    public final void setTagMap(final Map tagMap) {
        this.tagMap = tagMap;
    }
    public final void setBankInfo(final AccountRecord bankInfo) {
        this.bankInfo = bankInfo;
    }
    public final void setDayOfMonth(final int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public final int getId() {
        return id;
    }
    public final int getBankId() {
        return bankId;
    }
    public final long getLineId() {
        return lineId;
    }
    public final long getBillId() {
        return billId;
    }
    public final String getOwnerId() {
        return ownerId;
    }
    public final String getGroupCode() {
        return groupCode;
    }
    public final String getTag() {
        return tag;
    }
    public final String getPayDate() {
        return payDate;
    }
    public final String getPostDate() {
        return postDate;
    }
    public final String getTransDate() {
        return transDate;
    }
    public final double getAmountMoney() {
        return amountMoney;
    }
    public final String getDescription() {
        return description;
    }
    public final String getLastModifyTime() {
        return lastModifyTime;
    }
    public final int getCategoryId() {
        return categoryId;
    }
    public final int getCardId() {
        return cardId;
    }
    public final int getIoType() {
        return ioType;
    }
    public final int getTCategoryId() {
        return tCategoryId;
    }
    public final long getCostId() {
        return costId;
    }
    public final String getNote() {
        return note;
    }
    public final int[] getDate() {
        return date2;
    }
    public final int getTransfer() {
        return transfer;
    }
    public final String getGroupTime() {
        return groupTime;
    }
    public final int getFlagUpdate() {
        return flagUpdate;
    }
    public final int getOutType() {
        return outType;
    }
    public final int getCurrencyType() {
        return currencyType;
    }
    public final double getBalance() {
        return balance;
    }
    public final String getWeek() {
        return week;
    }
    public final double getFee() {
        return fee;
    }
    public final double getDiscount() {
        return discount;
    }
    public final int getInstallment() {
        return installment;
    }
    public final String getOppositeCardNo() {
        return oppositeCardNo;
    }
    public final String getAttr() {
        return attr;
    }
    public final String getTransAddr() {
        return transAddr;
    }
    public final String getNameOnOppositeCard() {
        return nameOnOppositeCard;
    }
    public final String getOppositeBank() {
        return oppositeBank;
    }
    public final int getNotOut() {
        return notOut;
    }
    public final int getDeleteFlag() {
        return deleteFlag;
    }
    public final int getComplexFlag() {
        return complexFlag;
    }
    public final String getCardNums() {
        return cardNums;
    }
    public final String getAccountCardNums() {
        return accountCardNums;
    }
    public final List getChildList() {
        return childList;
    }
    public final void setChildList(final List childList) {
        this.childList = childList;
    }
    public final RepaymentRecord getCategoryInfo() {
        return categoryInfo;
    }
    public final String getAccountUserName() {
        return accountUserName;
    }
    public final Map getTagMap() {
        return tagMap;
    }
    public final AccountRecord getBankInfo() {
        return bankInfo;
    }


    /** The account the entry belongs to (line_id), read as its account id. */
    public final long getAccountId() {
        // No conversion or lookup happens here: the long lineId is returned as is.
        return lineId;
    }

    public final long getGroupKey() {
        // Entries that share a lineId get the same key, so grouping by this key groups by lineId.
        return lineId;
    }

    /** The account's card numbers, shown when the entry has none of its own. */
    public final String getRawAccount() {
        // Returns accountCardNums as stored; it is null when setAccountCardNums was never called.
        return accountCardNums;
    }

    public final String getOwnerCardNo() {
        return accountCardNums;
    }

    public final String getMaskedCardNums() {
        // Returns the stored accountCardNums unaltered; this method masks nothing itself.
        return accountCardNums;
    }

    /** The names of the sheet's tags, joined as its tag row shows them ("年会、团建"); "" with none. */
    public final String getLabel() {
        StringBuilder names = new StringBuilder();
        // The shared tag map is looked up on each call rather than cached, so the label follows
        // whatever the map holds at that moment.
        android.util.SparseArray tags = com.alnevio.u51.core.AppDataHolder.getInstance().getTagMap();
        // When tag or the map is null the loop splits the empty string, which yields one empty
        // piece that the empty check skips, so the result is "". Example: tag "3, 7,x,9" with ids
        // 3 and 7 in the map gives the names of 3 and 7; "x" fails to parse and 9 has no entry,
        // and both are dropped.
        for (String id : (tag == null || tags == null ? "" : tag).split(",")) {
            com.alnevio.u51.data.model.item.Entry entry;
            try {
                // Each piece is trimmed before the empty check and the parse, and the Integer is
                // unboxed to the int key that SparseArray.get takes; an id with no entry yields
                // null.
                entry = id.trim().isEmpty() ? null : (com.alnevio.u51.data.model.item.Entry) tags.get(Integer.valueOf(id.trim()));
            } catch (NumberFormatException e) {
                // A piece that is not a whole number, or is too large for an int, is treated like
                // a missing tag instead of failing the whole label.
                entry = null;
            }
            if (entry != null) {
                // The separator goes before every name but the first, so two names give "A、B" and
                // one gives just "A"; repeated ids in tag are not merged and repeat the name.
                names.append(names.length() == 0 ? "" : "、").append(entry.getName());
            }
        }
        return names.toString();
    }

    /** The kind of entry the lists show it as (complex_flag; 3 is a cash entry). */
    public final int getSheetType() {
        // Returns complexFlag unchanged; setComplexFlag is the way to change the type.
        return complexFlag;
    }

    /** The account id that a category change is sent with. */
    public final long getUpdateTime() {
        // Returns lineId, the same value as getAccountId, not any time field.
        return lineId;
    }

    public final void setRepayment(final RepaymentRecord categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public final void setRepayInfo(final RepaymentRecord categoryInfo) {
        // Third setter for categoryInfo; behaves exactly like setRepayment and setCategoryInfo.
        this.categoryInfo = categoryInfo;
    }

    @Override
    public final String toString() {
        // Lists most fields for logging; groupOrder, posX, posY, atm, fee, discount, balance,
        // installment and deleteFlag are left out, and transfer prints under the key isTransfer.
        // The date array goes through Arrays.toString so its elements appear, while other objects
        // print via their own toString.
        return "ShoppingSheetInfo [id=" + id + ", bankId=" + bankId
                + ", lineId=" + lineId + ", billId=" + billId
                + ", ownerId=" + ownerId + ", groupCode=" + groupCode
                + ", lastModifyTime=" + lastModifyTime + ", payDate=" + payDate
                + ", outType=" + outType + ", attr=" + attr + ", tag=" + tag
                + ", categoryId=" + categoryId + ", tCategoryId=" + tCategoryId
                + ", costId=" + costId + ", ioType=" + ioType
                + ", amountMoney=" + amountMoney + ", cardId=" + cardId
                + ", cardNums=" + cardNums + ", postDate=" + postDate
                + ", transDate=" + transDate + ", currencyType=" + currencyType
                + ", transAddr=" + transAddr + ", oppositeCardNo="
                + oppositeCardNo + ", nameOnOppositeCard=" + nameOnOppositeCard
                + ", oppositeBank=" + oppositeBank + ", description="
                + description + ", isTransfer=" + transfer + ", groupTime="
                + groupTime + ", note=" + note + ", notOut=" + notOut
                + ", userId=" + userId + ", childList=" + childList
                + ", categoryInfo=" + categoryInfo + ", dayOfMonth="
                + dayOfMonth + ", week=" + week + ", date="
                + Arrays.toString(date2) + ", bankInfo=" + bankInfo
                + ", complexFlag=" + complexFlag + ", tagMap=" + tagMap
                + ", accountUserName=" + accountUserName
                + ", accountCardNums=" + accountCardNums + ", flagUpdate="
                + flagUpdate + "]";
    }

}
