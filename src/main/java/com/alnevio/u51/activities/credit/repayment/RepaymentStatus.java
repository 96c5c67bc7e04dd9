/*
 * Maps the numeric status codes of history records to fixed descriptions for PayHistoryAdapter.
 * The codes fall into three groups, 1–6, 11–13 and 21–23, and the adapter uses the same groups to
 * pick the channel label.
 */
package com.alnevio.u51.activities.credit.repayment;

public enum RepaymentStatus
{
    STATUS_NONE(0, "未处理"), 
    STAUS_CREATE_ORDER(1, "创建支付宝订单"), 
    STAUS_USER_PAID(2, "用户已付款"), 
    STAUS_ORDER_CLOSED(3, "支付宝订单关闭"), 
    STAUS_PAY_FAIL(4, "还款失败"), 
    STAUS_PAY_SUCCESS(5, "还款成功"), 
    STAUS_MODIFIED(6, "还款被修改"), 
    STATUS_UNION_SUBMITTED(11, "还款已提交"), 
    STATUS_UNION_SUCCESS(12, "还款成功"), 
    STATUS_UNION_FAIL(13, "还款失败"), 
    STATUS_FUYOU_SUBMITTED(21, "扣款成功"),
    STATUS_FUYOU_SUCCESS(22, "还款成功"),
    STATUS_FUYOU_FAIL(23, "还款失败");
    
    /**
     * code is set for each constant, but fromCode matches literal numbers, not this field.
     */
    private int code;
    private String description;
    
    private RepaymentStatus(int code, String description)
    {
        this.code = code;
        this.description = description;
    }
    
    /**
     * Lookup is an explicit switch, so a new constant needs its own case here. Any unlisted code,
     * such as 0, 7 or 20, yields STATUS_NONE.
     */
    public static RepaymentStatus fromCode(int code)
    {
        switch (code) {
            case 1:
                return STAUS_CREATE_ORDER;
            case 2:
                return STAUS_USER_PAID;
            case 3:
                return STAUS_ORDER_CLOSED;
            case 4:
                return STAUS_PAY_FAIL;
            case 5:
                return STAUS_PAY_SUCCESS;
            case 6:
                return STAUS_MODIFIED;
            case 11:
                return STATUS_UNION_SUBMITTED;
            case 12:
                return STATUS_UNION_SUCCESS;
            case 13:
                return STATUS_UNION_FAIL;
            case 21: // 富友
                return STATUS_FUYOU_SUBMITTED;
            case 22:
                return STATUS_FUYOU_SUCCESS;
            case 23:
                return STATUS_FUYOU_FAIL;
            default:
                return STATUS_NONE;
        }
    }
    
    public final String getDescription()
    {
        return description;
    }
}
