package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bank directory: the banks the server knows (ids as the app uses them, 55 being
 * Alipay, 58 Tenpay and 62 the mobile operator whose icon the app gives that id), their customer services, the card-number check, and the plain reports the app sends
 * (device, channel, action log, bank errors, analytics), of which the last of each kind is kept.
 */
final class BankHandler extends Handler {
    /** "id:name:full name:short name:phone" of each bank. */
    private static final String[] BANKS = {
        "1:工商银行:中国工商银行:工行:95588", "2:建设银行:中国建设银行:建行:95533", "3:农业银行:中国农业银行:农行:95599",
        "4:中国银行:中国银行:中行:95566", "5:招商银行:招商银行:招行:95555", "6:交通银行:交通银行:交行:95559",
        "7:中信银行:中信银行:中信:95558", "8:光大银行:中国光大银行:光大:95595", "9:民生银行:中国民生银行:民生:95568",
        "10:广发银行:广发银行:广发:95508", "11:浦发银行:上海浦东发展银行:浦发:95528", "12:兴业银行:兴业银行:兴业:95561",
        "13:平安银行:平安银行:平安:95511", "14:华夏银行:华夏银行:华夏:95577", "55:支付宝:支付宝:支付宝:95188",
        "58:财付通:财付通:财付通:0755-86013860", "62:中国移动:中国移动通信:移动:10086",
    };
    /** Card number prefixes (BIN) of some banks, "prefix:bank id:card type". */
    private static final String[] BINS = {
        "622202:1:借记卡", "625330:1:信用卡", "436742:2:借记卡", "552245:2:信用卡", "622848:3:借记卡",
        "621661:4:借记卡", "622588:5:信用卡", "621483:5:借记卡", "622260:6:借记卡", "622690:7:信用卡",
    };
    static final List<JsonObject> LIST = new ArrayList<JsonObject>();

    static {
        String created = State.now();
        for (String line : BANKS) {
            String[] bank = line.split(":", 5);
            LIST.add(object("bank_id", Integer.parseInt(bank[0]), "bank_name", bank[1], "full_name", bank[2],
                "simple_name", bank[3], "is_deleted", 0, "logo", "", "long_tel", bank[4], "short_tel", bank[4],
                "max_free_peirod", 50, "order_index", LIST.size() + 1, "point_mall", "", "last_modify_time", created));
        }
    }

    /** The bank of that id, or null. */
    static JsonObject bank(int id) {
        for (JsonObject bank : LIST) {
            if (bank.get("bank_id").getAsInt() == id) {
                return bank;
            }
        }
        return null;
    }

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/bank/get_list.ashx", this::banks);
        routes.put("/service/bankservice/get_bankservice_list.ashx", this::services);
        routes.put("/service/sys/check_bank_card.ashx", this::checkCard);
        routes.put("/service/user/adddevice.ashx", request -> report(request, "devices", request.param("uuid")));
        routes.put("/service/sys/statistics_channel.ashx", request -> report(request, "channels", request.param("udid")));
        routes.put("/applog/log/action/up.ashx", request -> report(request, "logs", request.bodyText()));
        routes.put("/service/bankservice/add_bankservice_error.ashx", request -> report(request, "bank errors", null));
        routes.put("/monitor/manage/h5/appreport.do", request -> report(request, "bank errors", null));
        routes.put("/report", request -> report(request, "analytics", null));
    }

    private JsonObject banks(Request request) {
        String since = request.param("last_modify_time", "");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject bank : LIST) {
            if (bank.get("last_modify_time").getAsString().compareTo(since) > 0) {
                list.add(bank);
            }
        }
        return ok("Banks", array(list));
    }

    /** Each bank's customer-service line and credit-card service, changed since last_modify_time. */
    private JsonObject services(Request request) {
        String since = request.param("last_modify_time", "");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject bank : LIST) {
            if (bank.get("last_modify_time").getAsString().compareTo(since) > 0) {
                int id = bank.get("bank_id").getAsInt();
                String name = bank.get("bank_name").getAsString();
                String phone = bank.get("long_tel").getAsString();
                // The app reads service_content as JSON: a title with phone lines (card types 1 and
                // 2) or SMS commands (card type 3), "method" being the number or command to send.
                JsonObject tel = object("title", name, "tel", array(java.util.Collections.singletonList(
                    object("method", phone, "des", phone))));
                JsonObject sms = object("title", name, "sms", array(java.util.Collections.singletonList(
                    object("method", "CXYE", "des", "查询余额", "isp", 0, "to", bank.get("short_tel").getAsString()))));
                list.add(object("auto_id", id * 10 + 1, "bank_id", id, "service_content", tel.toString(), "service_type", 1,
                    "ord", 1, "card_type", 1, "description", name + "储蓄卡客服"));
                list.add(object("auto_id", id * 10 + 2, "bank_id", id, "service_content", tel.toString(), "service_type", 1,
                    "ord", 2, "card_type", 2, "description", name + "信用卡客服"));
                list.add(object("auto_id", id * 10 + 3, "bank_id", id, "service_content", sms.toString(), "service_type", 2,
                    "ord", 3, "card_type", 3, "description", name + "短信服务"));
            }
        }
        return ok("total_results", list.size(), "BankServiceExts", page(list, request, 500));
    }

    private JsonObject checkCard(Request request) {
        String number = request.param("bank_card", "").replaceAll("\\s", "");
        if (!number.matches("\\d{12,19}")) {
            return answer(1, "卡号格式不正确");
        }
        for (String line : BINS) {
            String[] bin = line.split(":");
            if (number.startsWith(bin[0])) {
                JsonObject bank = bank(Integer.parseInt(bin[1]));
                return ok("bankName", bank.get("bank_name").getAsString(), "bankCode", bin[1],
                    "cardName", bank.get("simple_name").getAsString() + bin[2], "cardType", bin[2], "fYSign", 1);
            }
        }
        return answer(2, "暂不支持该银行卡");
    }

    /** A report that the real service files away; the stand-in keeps the last one of each kind. */
    private JsonObject report(Request request, String kind, String key) {
        State.REPORTS.put(kind + (key == null ? "" : ":" + key), request.params.toString());
        return ok();
    }
}
