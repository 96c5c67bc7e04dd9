package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the repayment service (a payment provider, not rebuilt): the cards the user names
 * for repaying are kept and listed (sent again with status 1, deleted), a repayment's details are checked, and every payment answers
 * unpaid; an Alipay repayment order is kept, and stays unpaid (ali_status 0).
 */
final class PaymentHandler extends Handler {

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/dinpay/addcreditcard.ashx", request -> addCard(request, "paycredit"));
        routes.put("/service/dinpay/adddebitcard.ashx", request -> addCard(request, "paydebit"));
        routes.put("/service/dinpay/creditcardlist.ashx", request -> cards(request, "paycredit"));
        routes.put("/service/dinpay/debitcardlist.ashx", request -> cards(request, "paydebit"));
        routes.put("/service/fuyou/do_checkcard.ashx", this::check);
        routes.put("/service/fuyou/do_fuyoupay.ashx", this::pay);
        routes.put("/service/bill/set.ashx#alipay_return", this::alipayOrder);
        routes.put("/service/alipay/get_list.ashx", this::alipayOrders);
    }

    private JsonObject addCard(Request request, String kind) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String number = request.param("card_num", "");
        if (!number.matches("\\d{12,19}")) {
            return answer(1, "卡号格式不正确");
        }
        for (JsonObject card : user.records(kind)) {
            if (card.get("CardFullNum").getAsString().equals(number)) {
                // The app deletes a saved card by sending it again with status 1.
                if (request.intParam("status", 0) == 1) {
                    user.records(kind).remove(card);
                }
                return ok();
            }
        }
        save(user, kind, "AutoId", "LastModifyTime", object("UserId", user.id, "NameOnCard", request.param("name", ""),
            "CardFullNum", number, "CardNum", number, "CardTailNum", number.substring(number.length() - 4),
            "Status", request.intParam("status", 1), "Province", request.param("province", ""),
            "City", request.param("city", ""), "Mobile", request.param("mobile", ""), "IDCard", request.param("idcard", ""),
            "Authed", 0));
        return ok();
    }

    private JsonObject cards(Request request, String kind) {
        State.User user = user(request);
        return user == null ? notSignedIn() : ok("list", array(user.records(kind)));
    }

    /** Checks that a repayment names both cards, the holder and a positive amount. */
    private JsonObject check(Request request) {
        if (user(request) == null) {
            return notSignedIn();
        }
        for (String key : new String[] {"account", "name", "idcard", "mobile", "credit_card"}) {
            if (request.param(key, "").isEmpty()) {
                return answer(1, "请填写完整的还款信息");
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(request.param("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        return amount <= 0 ? answer(2, "还款金额不正确") : ok("msginfo", "信息核对无误", "kftel", "");
    }

    /** No payment is ever made here: the answer is always unpaid. */
    private JsonObject pay(Request request) {
        if (user(request) == null) {
            return notSignedIn();
        }
        JsonObject answer = answer(3, "支付未完成");
        answer.addProperty("msginfo", "支付未完成，请稍后查看还款结果");
        answer.addProperty("kftel", "");
        return answer;
    }

    /** Opens an Alipay repayment order for a bill; nothing pays it. */
    private JsonObject alipayOrder(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        if (request.param("bill_id", "").isEmpty() || request.param("amount", "").isEmpty()) {
            return answer(1, "请选择账单和还款金额");
        }
        String now = State.now();
        JsonObject order = save(user, "alipayorders", "trade_no", "last_modify_time", object("bank_id",
            request.intParam("bank_id", 0), "amount", request.param("amount"), "create_time", now, "user_name",
            request.param("user_name", ""), "user_id", user.id, "card_no", request.param("card_no", ""),
            "bill_id", Long.parseLong(request.param("bill_id").replaceAll("\\D", "0")), "bank_mark", "",
            "ali_status", 0, "ali_trade_id", "", "status", 0));
        return ok("Trade", order);
    }

    private JsonObject alipayOrders(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray orders = new JsonArray();
        for (JsonObject order : user.records("alipayorders")) {
            if (order.get("bill_id").getAsString().equals(request.param("bill_id"))) {
                orders.add(order);
            }
        }
        return ok("total_results", orders.size(), "Trades", orders);
    }
}
