/*
 * Helper for orders that holds paging numbers and bank, card and remark text. pageIndex and
 * pageSize can only be set, while totalPages can be both set and read.
 */
package com.alnevio.u51.data.model.alipay;

/**
 * 订单辅助对象
 */
public final class OrderMeta {
    private int pageIndex;
    private int pageSize;
    private int totalPages;
    /**
     * bankName and cardNo start as "", so their getters give an empty string, not null, until set;
     * remark starts as null.
     */
    private String bankName = "";
    private String cardNo = "";
    private String remark;

    public final int getTotalPages() {
        return totalPages;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final String getCardNo() {
        return cardNo;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getRemark() {
        return remark;
    }

}
