/*
 * Holds the result of creating an order: a code, a message, a time string and the created
 * AlipayOrder. It does not extend ApiResponse, so its fields come in through setters, and time can
 * be set but is read back only via toString.
 */
package com.alnevio.u51.data.model.alipay;

/**
 * 创建订单结果
 */
public final class AlipayOrderCreate {
    private int code;
    private AlipayOrder tradeOrder;
    private String msg;
    private String time;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setTradeOrder(AlipayOrder tradeOrder) {
        this.tradeOrder = tradeOrder;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final AlipayOrder getTradeOrder() {
        return tradeOrder;
    }

    /**
     * Nests the order's own toString in brackets, as in
     * AlipayOrderCreate:[code=0,msg=ok,time=t,tradeOrder:[AlipayOrder:[...]]], or
     * tradeOrder:[null] when no order is set.
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("AlipayOrderCreate:").append("[");
        sb.append("code=").append(code).append(",msg=").append(msg);
        sb.append(",time=").append(time).append(",tradeOrder:").append("[");
        sb.append(tradeOrder).append("]");
        sb.append("]");
        return sb.toString();
    }
}
