/*
 * Counts the added, modified and deleted cards for one bank, line and card type.
 * EngineConfig.applyResult reads a list of these and sums each count across the list into its own
 * add, modify and delete totals. The bank, line and card type are set here but only shown by
 * toString.
 */
package com.alnevio.u51.data.model.ebank;

public final class BankImportIconNum {
    /**
     * bankId
     */
    private int bankId;

    /**
     * lineID
     */
    private int lineId;

    /**
     * cardType
     */
    private int cardType;

    /**
     * addCount
     */
    private int addCount;

    /**
     * modifyCount
     */
    private int modifyCount;

    /**
     * delCount
     */
    private int delCount;

    /**
     * @return int
     */
    public final int getAddCount() {
        // Summed with the add counts of the other entries in EngineConfig.applyResult; for two
        // entries with 2 and 3, the total is 5.
        return addCount;
    }

    /**
     * @param bankId int
     */
    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    /**
     * @return int
     */
    public final int getModifyCount() {
        return modifyCount;
    }

    /**
     * @param lineId int
     */
    public final void setLineId(int lineId) {
        this.lineId = lineId;
    }

    /**
     * @return int
     */
    public final int getDelCount() {
        // Summed into EngineConfig's delete total in the same way as the add count.
        return delCount;
    }

    /**
     * @param cardType int
     */
    public final void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * @param addCount int
     */
    public final void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    /**
     * @param modifyCount int
     */
    public final void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }

    /**
     * @param delCount int
     */
    public final void setDelCount(int delCount) {
        this.delCount = delCount;
    }

    @Override
    public final String toString() {
        return "BankImportIconNum [bankId=" + bankId + ", lineId=" + lineId
                + ", cardType=" + cardType + ", addCount=" + addCount
                + ", modifyCount=" + modifyCount + ", delCount=" + delCount
                + "]";
    }
}
