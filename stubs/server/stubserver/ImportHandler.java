package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the bank and e-mail import engines (servers that log in to banks and mail boxes for
 * the user; not rebuilt): each import walks the states the app polls for (bank: 1 logging in, 2
 * importing, then 1000 done or 1001 refused; mail: code 2 while working, then 1000 done or 1 for a
 * refused log-in), refuses an empty password (a log-in by cookie needs none), and on success keeps the imported account: a credit
 * account (CreditHandler), a debit card or Alipay account with its month's bill, or a mail account. No bank or
 * mail server is reached, so an import brings no spending lines. The Alipay import's web log-in is a plain
 * form page (/alipay/login.htm) that sets the session cookie and leads to /alipay/done.htm with the
 * session's bank token; its import needs that cookie.
 */
final class ImportHandler extends Handler {
    /** Bank sessions by bank_token. */
    private static final Map<String, JsonObject> SESSIONS = new ConcurrentHashMap<String, JsonObject>();
    private static final String ACCOUNTS = "bankaccounts";
    private static final String TIME = "last_modify_time";

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/observice/bank/get_bank_list.ashx", this::banks);
        routes.put("/observice/bank/get_cmd_list.ashx", this::commands);
        routes.put("/observice/bank/load_first_page.ashx", request -> session(request, null));
        routes.put("/observice/bank/bank_auto_load.ashx", this::autoLoad);
        routes.put("/service/bank/exec_cmd.ashx", this::login);
        routes.put("/observice/bank/exec_cmd.ashx", this::login);
        routes.put("/service/bank/get_engine_state.ashx", this::engineState);
        routes.put("/observice/bank/get_engine_state_all.ashx", request -> allStates(request, false));
        routes.put("/observice/bank/do_login_all.ashx", request -> allStates(request, true));
        routes.put("/observice/bank/cancel_cmd.ashx", request -> SESSIONS.remove(request.param("bank_token", "")) == null
            ? answer(1, "导入已结束") : ok());
        routes.put("/observice/bank/get_verify_code.ashx", request -> ok("VerifyCode", object("state", 0, "code", "",
            "url", "", "ticks", 60, "desc", "无需验证码")));
        routes.put("/observice/bank/input_verify_code.ashx", request -> input(request, "verify_code"));
        routes.put("/observice/bank/get_sms_code.ashx", request -> ok("SmsCode", object("code", "", "ticks", 60,
            "desc", "短信验证码已发送")));
        routes.put("/observice/bank/input_sms_code.ashx", request -> input(request, "sms_code"));
        routes.put("/service/bill/get_account_list.ashx", this::accounts);
        routes.put("/observice/bill/get_account_batch_list.ashx", this::accounts);
        routes.put("/observice/bill/set.ashx#set_account_isbatch", this::setBatch);
        routes.put("/service/bill/set.ashx#account_del", this::deleteAccount);
        routes.put("/service/bill/set.ashx#user_debit_del", this::deleteDebit);
        routes.put("/observice/bill/set.ashx#test_bank_add", this::requestBank);
        routes.put("/observice/bill/get_mobile_retrieve_password.ashx", this::mobileInfo);
        routes.put("/service/bill/get_debitcard_billline.ashx", request -> debit(request, "debitlines"));
        routes.put("/service/bill/get_debitcard_bill.ashx", request -> debit(request, "debitbills"));
        routes.put("/service/bill/get_alipay_billline.ashx", request -> debit(request, "alipaylines"));
        routes.put("/service/bill/get_alipay_bill.ashx", request -> debit(request, "alipaybills"));
        routes.put("/service/bill/set.ashx#user_alipay_del", request -> {
            State.User user = user(request);
            return user == null ? notSignedIn() : delete(user, "alipaylines", "LineId", "LastModifyTime",
                request.param("line_id", "")) == null ? answer(1, "账户不存在") : ok();
        });
        routes.put("/observice/bank/get_alipay_authority.ashx", this::alipayAuthority);
        routes.put("/alipay/login.htm", this::alipayLogin);
        routes.put("/observice/bank/find_field.htm", this::findPage);
        routes.put("/alipay/done.htm", request -> "<html><body>登录成功</body></html>");
        routes.put("/appservice/observice/bill/init_full_flow.ashx", this::initFullFlow);
        routes.put("/appservice/observice/get_init_status.ashx", this::initStatus);
        routes.put("/service/user/set_mail_account.ashx", this::setMailAccount);
        routes.put("/service/mail/get_mail_status.ashx", this::mailStatus);
        routes.put("/service/mail/get_mail_bill.ashx", this::mailBills);
        routes.put("/service/mail/get_user_mail_account.ashx", this::mailAccounts);
        routes.put("/service/mail/delete_user_mail_account.ashx", this::deleteMailAccount);
    }

    /** Offers the Alipay web log-in: a session for the user, whose page leads to done.htm once logged in. */
    private JsonObject alipayAuthority(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String bankToken = "bt" + State.nextId();
        SESSIONS.put(bankToken, object("user", user.id, "cmd_id", 1120, "bank_id", 55, "card_type", 2, "state", 0,
            "login_key", "", "true_name", "", "session_cookie", ""));
        JsonArray offers = new JsonArray();
        offers.add(object("auto_id", 1, "is_coexist", 0, "state", 0, "button_name", "支付宝账号登录",
            "button_link", "https://www.billhost.example/alipay/login.htm?bank_token=" + bankToken,
            "regex", "https://www\\.billhost\\.example/alipay/done\\.htm\\?.*"));
        return ok("listRes", offers);
    }

    /** The Alipay log-in page: a form; a filled one logs the session in, sets its cookie and leads to done.htm. */
    private String alipayLogin(Request request) {
        String bankToken = request.param("bank_token", "");
        JsonObject session = SESSIONS.get(bankToken);
        String account = request.param("account", "");
        if (session != null && !account.isEmpty() && !request.param("password", "").isEmpty()) {
            session.addProperty("login_key", account);
            session.addProperty("session_cookie", "ALIPAYJSESSIONID=as" + State.nextId());
            String done = "/alipay/done.htm?bank_token=" + bankToken;
            return "<html><head><script>document.cookie=\"" + session.get("session_cookie").getAsString()
                + "; path=/\"</script><meta http-equiv=\"refresh\" content=\"0;url=" + done + "\"></head></html>";
        }
        return "<html><body><form method=\"post\"><input type=\"hidden\" name=\"bank_token\" value=\"" + bankToken
            + "\"/>账号<input name=\"account\"/>密码<input name=\"password\" type=\"password\"/>"
            + "<input type=\"submit\" value=\"登录\"/></form></body></html>";
    }

    private JsonObject banks(Request request) {
        JsonArray banks = new JsonArray();
        for (JsonObject bank : BankHandler.LIST) {
            JsonObject copy = bank.deepCopy();
            int id = bank.get("bank_id").getAsInt();
            int type = id == 55 || id == 58 ? 2 : mobile(id) ? 3 : 1;
            copy.addProperty("bank_type", type);
            copy.addProperty("bank_type_name", new String[] {"银行", "第三方支付", "手机账户"}[type - 1]);
            copy.addProperty("delete_time", "");
            banks.add(copy);
        }
        return ok("Banks", banks);
    }

    /**
     * Two log-in commands per bank: credit card (cmd_id bank*10+1, card_type 1) and debit card
     * (bank*10+2, card_type 0); Alipay (55) has one, by account (552, kept as an Alipay account), and a
     * mobile operator (61-63) one, by number and service password (kept as the log-in alone). Each
     * field names the page (find_field.htm) that tells how to find a forgotten one.
     */
    private JsonObject commands(Request request) {
        int bank = request.intParam("bank_id", 0);
        if (BankHandler.bank(bank) == null) {
            return answer(1, "暂不支持该银行");
        }
        boolean alipay = bank == 55;
        boolean single = alipay || mobile(bank);
        String key = alipay ? "账号" : mobile(bank) ? "手机号" : "卡号";
        String password = mobile(bank) ? "服务密码" : "密码";
        JsonArray commands = new JsonArray();
        for (int type = single ? 2 : 1; type <= 2; type++) {
            JsonArray fields = new JsonArray();
            fields.add(object("auto_id", 1, "name", key, "code", "login_key", "value", "", "dec", "请输入" + key,
                "regular", alipay ? "" : mobile(bank) ? "^1\\d{10}$" : "^\\d{12,19}$", "index", 1,
                "find_field_val", findField(bank, "login_key", "忘记" + key).toString()));
            fields.add(object("auto_id", 2, "name", password, "code", "login_pwd", "value", "", "dec", "请输入" + password,
                "regular", "", "index", 2, "find_field_val", findField(bank, "login_pwd", "忘记" + password).toString()));
            JsonArray logins = new JsonArray();
            logins.add(object("login_type", 1, "login_name", key + "登录", "support_info", "", "field", fields));
            String name = single ? BankHandler.bank(bank).get("bank_name").getAsString() : type == 1 ? "信用卡" : "储蓄卡";
            commands.add(object("cmd_id", bank * 10 + type, "cmd_type", 1, "cmd_name", name,
                "cmd_desc", "导入" + (alipay ? "支付宝流水" : single ? "手机账户" : type == 1 ? "信用卡账单" : "储蓄卡流水"), "bank_id", bank,
                "login_model", 1, "card_type", type % 2, "verify_code", 0, "cmd_login_fields", logins));
        }
        return ok("Commands", commands);
    }

    private static boolean mobile(int bank) {
        return bank >= 61 && bank <= 63;
    }

    /** A log-in field's link to the bank's page on finding it again (find_field_val). */
    private static JsonObject findField(int bank, String field, String title) {
        return object("title", title + "?", "url", "https://www.app-backend.example/observice/bank/find_field.htm?bank_id="
            + bank + "&field=" + field);
    }

    /** The bank's page on a forgotten card number, account or password: where to find it again. */
    private String findPage(Request request) {
        JsonObject bank = BankHandler.bank(request.intParam("bank_id", 0));
        if (bank == null) {
            return "<html><body>暂不支持该银行</body></html>";
        }
        String name = bank.get("bank_name").getAsString();
        String phone = bank.get("long_tel").getAsString();
        String how = "login_pwd".equals(request.param("field", "")) ? "重置密码" : "查询账号";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + how + "</title></head><body><h1>" + name
            + how + "</h1><p>请拨打" + name + "客服电话" + phone + "，或携带本人身份证件到" + name + "营业网点" + how + "。</p></body></html>";
    }

    /** A bank the user asks to be supported (the add-bank form, sent without a user): kept with what was sent. */
    private JsonObject requestBank(Request request) {
        JsonObject args;
        try {
            args = GSON.fromJson(request.param("args", ""), JsonObject.class);
        } catch (RuntimeException e) {
            args = null;
        }
        if (args == null || !args.has("bank_name") || args.get("bank_name").getAsString().trim().isEmpty()) {
            return answer(1, "请输入银行名称");
        }
        State.REPORTS.put("bank request:" + args.get("bank_name").getAsString().trim(), args.toString());
        return ok();
    }

    /** Opens an import session for a command; the bank asks no verify code. */
    private JsonObject session(Request request, JsonObject account) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        int cmd = account != null ? account.get("cmd_id").getAsInt() : request.intParam("cmd_id", 0);
        String bankToken = "bt" + State.nextId();
        JsonObject session = object("user", user.id, "cmd_id", cmd, "bank_id", account != null ? account.get("bank_id").getAsInt() : cmd / 10,
            "card_type", cmd % 10 == 2 ? 2 : 1,
            "state", 0, "login_key", "", "true_name", "");
        if (account != null) {
            for (Map.Entry<String, JsonObject> old : SESSIONS.entrySet()) {
                int state = old.getValue().get("state").getAsInt();
                // A refresh of the account still under way (a card page's, when the main screen's refresh-all comes) goes on.
                if (same(old.getValue(), user, account) && (state == 1 || state == 2)) {
                    bankToken = old.getKey();
                    session = old.getValue();
                }
            }
            // The account's earlier import or refresh, done, gives way to this one.
            JsonObject kept = session;
            SESSIONS.values().removeIf(old -> old != kept && same(old, user, account));
            if (session.get("state").getAsInt() == 0) {
                session.add("login_key", account.get("login_key"));
                session.add("true_name", account.get("true_name"));
                session.addProperty("cmd_data", "stored");
                session.addProperty("state", 1);
            }
        }
        SESSIONS.put(bankToken, session);
        return ok("bank_token", bankToken, "cmd_id", cmd, "VerifyCode", object("state", 0, "code", "", "url", "",
            "ticks", 0, "desc", ""));
    }

    private static boolean same(JsonObject session, State.User user, JsonObject account) {
        return session.get("user").getAsString().equals(user.id) && session.get("bank_id").equals(account.get("bank_id"))
            && session.get("login_key").equals(account.get("login_key"));
    }

    /** Refreshes one kept log-in: the user's account of that bank and card type whose card ends with card_num. */
    private JsonObject autoLoad(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        int cmd = request.intParam("bank_id", 0) * 10 + (request.intParam("card_type", 1) == 2 ? 2 : 1);
        for (JsonObject account : user.records(ACCOUNTS)) {
            if (account.get("cmd_id").getAsInt() == cmd && account.get("login_key").getAsString().endsWith(request.param("card_num", ""))) {
                JsonObject answer = session(request, account);
                answer.addProperty("login_model", 1);
                answer.addProperty("login_type", 1);
                answer.add("login_key", account.get("login_key"));
                answer.add("cmd_data", account.get("cmd_data"));
                return answer;
            }
        }
        return answer(1, "暂无账户信息");
    }

    /** Starts the log-in of a session with the form the user filled in (cmd_data). */
    private JsonObject login(Request request) {
        JsonObject session = SESSIONS.get(request.param("bank_token", ""));
        if (session == null) {
            return answer(1, "导入会话已失效，请重新导入");
        }
        String data = request.param("cmd_data", "");
        session.addProperty("cmd_data", data);
        session.addProperty("cookie", request.param("Cookie", ""));
        String key = data.replaceAll("(?s).*\"?login_key\"?\\s*[:=]\\s*\"?([^\",&}]*).*", "$1");
        if (!key.equals(data) && !key.isEmpty()) {
            session.addProperty("login_key", key);
        }
        session.addProperty("state", 1);
        return ok();
    }

    private static boolean refused(JsonObject session) {
        String data = session.get("cmd_data") == null ? "" : session.get("cmd_data").getAsString();
        Matcher password = Pattern.compile("login_pwd\"?\\s*[:=]\\s*\"?([^\",&}]*)").matcher(data);
        boolean cookie = session.has("cookie") && !session.get("cookie").getAsString().isEmpty();
        // A web log-in's import needs the cookie that its page set once logged in.
        String issued = session.has("session_cookie") ? session.get("session_cookie").getAsString() : null;
        return data.isEmpty() && !cookie || password.find() && password.group(1).isEmpty()
            || issued != null && (issued.isEmpty() || !session.get("cookie").getAsString().contains(issued));
    }

    /** Each poll moves a started session on: 1, 2, then 1000 (keeping the account) or 1001. */
    private JsonObject engineState(Request request) {
        JsonObject session = SESSIONS.get(request.param("bank_token", ""));
        if (session == null) {
            return answer(1, "导入会话已失效，请重新导入");
        }
        return ok(state(session, request.param("bank_token")));
    }

    private static JsonObject ok(JsonObject fields) {
        JsonObject answer = ok();
        fields.entrySet().forEach(entry -> answer.add(entry.getKey(), entry.getValue()));
        return answer;
    }

    private JsonObject state(JsonObject session, String bankToken) {
        int state = session.get("state").getAsInt();
        State.User user = State.USERS.get(session.get("user").getAsString());
        JsonArray icons = new JsonArray();
        String message = "";
        if (state == 1 || state == 2) {
            state = state == 2 && refused(session) ? 1001 : state + 1 == 3 ? 1000 : state + 1;
            session.addProperty("state", state);
            if (state == 1000 && user != null) {
                JsonObject account = keep(user, session);
                icons.add(object("bank_id", session.get("bank_id"), "line_id", account.get("account_id"),
                    "card_type", session.get("card_type"), "add", 1, "modify", 0, "del", 0));
                session.add("account_id", account.get("account_id"));
                session.add("icons", icons);
            }
            session.addProperty("message", state == 1001 ? "登录失败，密码错误" : "");
        } else if (state == 1000 && session.has("icons")) {
            // A finished import keeps answering with what it brought, whichever poll reads it.
            icons = session.getAsJsonArray("icons");
        }
        message = session.has("message") ? session.get("message").getAsString() : message;
        JsonObject fields = object("bank_token", bankToken, "bank_id", session.get("bank_id"), "cmd_id", session.get("cmd_id"),
            "account_id", session.has("account_id") ? session.get("account_id") : GSON.toJsonTree(0),
            "login_model", 1, "login_type", 1, "login_key", session.get("login_key"), "true_name", session.get("true_name"),
            "engine_state", state, "rate", state == 1000 || state == 1001 ? 100 : state * 30, "state_msg", message,
            "IconNum", icons.toString(), "lstIconNum", icons.toString(), "add", icons.size(), "modify", 0, "del", 0);
        if (state == 1001) {
            fields.addProperty("Error", object("from", 1, "type", 1, "msg", message).toString());
        }
        return fields;
    }

    /**
     * Keeps what a finished import brought: the log-in, and the credit account, debit card or Alipay
     * account (a mobile operator's log-in brings none), named by the holder the bank gives: the
     * session's true name, else the signed-in user's name.
     */
    private static JsonObject keep(State.User user, JsonObject session) {
        String key = session.get("login_key").getAsString();
        int bank = session.get("bank_id").getAsInt();
        if (session.get("true_name").getAsString().isEmpty()) {
            session.add("true_name", user.toJson().get("DisplayName"));
        }
        JsonObject account = null;
        for (JsonObject old : user.records(ACCOUNTS)) {
            if (old.get("bank_id").getAsInt() == bank && old.get("login_key").getAsString().equals(key)) {
                account = old;
            }
        }
        String now = State.now();
        account = account != null ? account : object("account_id", "", "bank_id", bank, "login_key", key, "is_batch", 1);
        for (Object[] pair : new Object[][] {{"login_model", 1}, {"login_type", 1}, {"logined", 1}, {"logined_time", now},
            {"last_login_time", now}, {"last_login_state", 1000}, {"people_id", Long.parseLong(user.id)},
            {"cmd_id", session.get("cmd_id").getAsInt()}, {"cmd_data", ""}, {"true_name", session.get("true_name").getAsString()}}) {
            account.add((String) pair[0], GSON.toJsonTree(pair[1]));
        }
        save(user, ACCOUNTS, "account_id", TIME, account);
        String tail = key.length() > 4 ? key.substring(key.length() - 4) : key;
        if (bank == 55) {
            JsonObject line = find(user, "alipaylines", "LineId", account.get("account_id").getAsString());
            line = line != null ? line : object("LineId", account.get("account_id"), "CreateTime", now, "Balance", 0,
                "YebBalance", 0, "PointBalance", 0);
            for (Object[] pair : new Object[][] {{"AliUserId", account.get("account_id").getAsLong()}, {"UserId", Long.parseLong(user.id)},
                {"Status", 1}, {"BillMonth", now.substring(0, 7)}, {"Account", key}, {"UserName", session.get("true_name").getAsString()}}) {
                line.add((String) pair[0], GSON.toJsonTree(pair[1]));
            }
            save(user, "alipaylines", "LineId", "LastModifyTime", line);
            saveMonthBill(user, line, "alipaybills", 1);
        } else if (mobile(bank)) {
            return account;
        } else if (session.get("card_type").getAsInt() == 1) {
            LocalDate today = LocalDate.now();
            JsonObject input = object("bank_id", bank, "card_no", key, "name_on_card",
                session.get("true_name").getAsString(), "bill_day", today.getDayOfMonth(),
                "payment_due_day", today.plusDays(20).getDayOfMonth(), "from", "网银导入");
            // A card imported again updates its user bank and bill rather than adding new ones.
            for (JsonObject card : user.records(CreditHandler.CARDS)) {
                JsonObject known = find(user, CreditHandler.BANKS, "ub_id", card.get("ub_id").getAsString());
                if (known != null && known.get("bank_id").getAsInt() == bank && card.get("card_num").getAsString().equals(tail)) {
                    input.addProperty("ub_id", known.get("ub_id").getAsString());
                    input.addProperty("bill_id", known.get("last_bill_id").getAsString());
                }
            }
            CreditHandler.saveAccount(user, input);
        } else {
            JsonObject line = find(user, "debitlines", "LineId", account.get("account_id").getAsString());
            line = line != null ? line : object("LineId", account.get("account_id"), "CreateTime", now);
            for (Object[] pair : new Object[][] {{"PeopleId", Long.parseLong(user.id)}, {"UserId", Long.parseLong(user.id)},
                {"BankId", bank}, {"Status", 1}, {"BillMonth", now.substring(0, 7)}, {"NameOnBill",
                session.get("true_name").getAsString()}, {"Balance", 0}, {"CardNums", tail}, {"FullCardNums", key},
                {"CardId", account.get("account_id").getAsLong()}}) {
                line.add((String) pair[0], GSON.toJsonTree(pair[1]));
            }
            save(user, "debitlines", "LineId", "LastModifyTime", line);
            saveMonthBill(user, line, "debitbills", 2);
        }
        return account;
    }

    /** The debit card's or Alipay account's (kind, lines of that OutType) bill of this month, its sums taken from its spending lines. */
    private static void saveMonthBill(State.User user, JsonObject line, String kind, int outType) {
        String month = State.now().substring(0, 7);
        double income = 0;
        double payout = 0;
        for (JsonObject spent : user.records(CashHandler.LINES)) {
            if (spent.get("OutType").getAsInt() == outType && spent.get("LineId").getAsString().equals(line.get("LineId").getAsString())
                && spent.get("GroupTime").getAsString().startsWith(month)) {
                double amount = spent.get("AmountMoney").getAsDouble();
                income += spent.get("IOType").getAsInt() == 2 ? amount : 0;
                payout += spent.get("IOType").getAsInt() == 1 ? amount : 0;
            }
        }
        JsonObject bill = null;
        for (JsonObject old : user.records(kind)) {
            if (old.get("LineId").getAsLong() == line.get("LineId").getAsLong() && old.get("BillMonth").getAsString().equals(month)) {
                bill = old;
            }
        }
        bill = bill != null ? bill : object("BillId", "", "CreateTime", State.now());
        for (String key : new String[] {"LineId", "PeopleId", "UserId", "BankId", "Status", "BillMonth", "CardNums", "FullCardNums",
            "AliUserId"}) {
            if (line.has(key)) {
                bill.add(key, line.get(key));
            }
        }
        if (line.has("NameOnBill")) {
            bill.add("NameOnCard", line.get("NameOnBill"));
        }
        bill.addProperty("Income", income);
        bill.addProperty("Payout", payout);
        bill.addProperty("Consume", payout);
        save(user, kind, "BillId", "LastModifyTime", bill);
    }

    /** The state of every session of the user; do_login_all first opens one per kept log-in. */
    private JsonObject allStates(Request request, boolean login) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        if (login) {
            int bank = request.intParam("bank_id", 0);
            for (JsonObject account : new ArrayList<JsonObject>(user.records(ACCOUNTS))) {
                if (bank == 0 || account.get("bank_id").getAsInt() == bank) {
                    session(request, account);
                }
            }
        }
        JsonArray states = new JsonArray();
        for (Map.Entry<String, JsonObject> session : SESSIONS.entrySet()) {
            if (session.getValue().get("user").getAsString().equals(user.id) && session.getValue().has("cmd_data")) {
                states.add(state(session.getValue(), session.getKey()));
            }
        }
        return ok("EngineStates", states);
    }

    private JsonObject input(Request request, String name) {
        JsonObject session = SESSIONS.get(request.param("bank_token", ""));
        if (session == null) {
            return answer(1, "导入会话已失效，请重新导入");
        }
        return request.param(name, "").isEmpty() ? answer(2, "请输入验证码") : ok();
    }

    private JsonObject accounts(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        return ok("Accounts", array(since(user, ACCOUNTS, TIME, "")), "BillLines", array(user.records("debitlines")));
    }

    private JsonObject setBatch(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject account = find(user, ACCOUNTS, "account_id", request.param("account_id", ""));
        if (account == null) {
            return answer(1, "账户不存在");
        }
        account.addProperty("is_batch", request.intParam("is_batch", 1));
        save(user, ACCOUNTS, "account_id", TIME, account);
        return ok();
    }

    private JsonObject deleteAccount(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String id = request.param("account_id", "");
        // A log-in kept on the phone before the account list gave its id (0) is found by its bank, command and key.
        for (JsonObject account : user.records(ACCOUNTS)) {
            if ("0".equals(id) && account.get("bank_id").getAsString().equals(request.param("bank_id"))
                && account.get("cmd_id").getAsString().equals(request.param("cmd_id"))
                && account.get("login_key").getAsString().equals(request.param("login_key"))) {
                id = account.get("account_id").getAsString();
            }
        }
        return delete(user, ACCOUNTS, "account_id", TIME, id) == null ? answer(1, "账户不存在") : ok();
    }

    private JsonObject deleteDebit(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String lineId = request.param("line_id", "");
        if (delete(user, "debitlines", "LineId", "LastModifyTime", lineId) == null) {
            return answer(1, "账户不存在");
        }
        for (JsonObject bill : new ArrayList<JsonObject>(user.records("debitbills"))) {
            if (bill.get("LineId").getAsString().equals(lineId)) {
                delete(user, "debitbills", "BillId", "LastModifyTime", bill.get("BillId").getAsString());
            }
        }
        return ok();
    }

    /** The carrier of a mobile number, from its prefix. */
    private JsonObject mobileInfo(Request request) {
        String mobile = request.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return answer(1, "手机号码格式不正确");
        }
        String prefix = mobile.substring(0, 3);
        String carrier = "130 131 132 155 156 185 186 176".contains(prefix) ? "联通"
            : "133 153 180 181 189 177".contains(prefix) ? "电信" : "移动";
        // remark tells the app how to reset the service password: an SMS to send or a number to call.
        JsonObject way = "移动".equals(carrier)
            ? object("sms", object("to", "10086", "method", "MMCZ {$IdNo} {$PassWord1} {$PassWord2}",
                "des", "用本机发送短信到10086重置服务密码"))
            : object("tel", object("to", "联通".equals(carrier) ? "10010" : "10000", "method", "",
                "des", "用本机拨打客服电话重置服务密码"));
        return ok("tel_type", carrier, "tel_location", "", "remark", way.toString());
    }

    private JsonObject debit(Request request, String kind) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String since = request.param("lastModifyTime");
        List<JsonObject> list = since(user, kind, "LastModifyTime", since);
        String idKey = kind.endsWith("lines") ? "LineId" : "BillId";
        JsonArray deleted = new JsonArray();
        since(user, kind + "#deleted", "LastModifyTime", since).forEach(record -> deleted.add(record.get(idKey)));
        return ok("totalcount", list.size(), "list", page(list, request, 500), "del_list", deleted);
    }

    /**
     * Rebuilds the user's data from what was imported (a new import id, so the app clears its
     * copy and downloads again): code 1 when there is nothing imported to rebuild.
     */
    private JsonObject initFullFlow(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        int target = user.records(ACCOUNTS).size() + user.records(CreditHandler.BANKS).size()
            + user.records(CashHandler.LINES).size();
        if (target == 0) {
            return answer(1, "暂无需要初始化的数据");
        }
        String importId = "" + State.nextId();
        user.settings.put("importid", importId);
        user.settings.put("init " + importId, "0/" + target);
        return ok("import_id", importId);
    }

    /** code 0 while queued (the first poll), 1 with the count done while running, 2 when done. */
    private JsonObject initStatus(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String key = "init " + request.param("import_id", "");
        String progress = user.settings.get(key);
        if (progress == null) {
            return answer(3, "初始化任务不存在");
        }
        int target = Integer.parseInt(progress.split("/")[1]);
        int count = Integer.parseInt(progress.split("/")[0]);
        user.settings.put(key, Math.min(target, count + (target + 1) / 2) + "/" + target);
        if (count >= target) {
            return answer(2, "初始化完成");
        }
        JsonObject answer = count == 0 ? answer(0, "排队中") : answer(1, "初始化中");
        answer.addProperty("importcount", count);
        answer.addProperty("importtarget", target);
        return answer;
    }

    /** Adds a mail box (its import starts) or answers the one already kept for that address. */
    private JsonObject setMailAccount(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String mail = request.des("mail_account");
        String pass = request.des("mail_pass");
        if (mail == null || !mail.contains("@")) {
            return answer(1, "邮箱地址不正确");
        }
        JsonObject account = null;
        for (JsonObject old : user.records("mails")) {
            if (old.get("mail_account").getAsString().equals(mail)) {
                account = old;
            }
        }
        account = account != null ? account : object("auto_id", "", "user_id", Long.parseLong(user.id), "mail_account", mail,
            "is_deleted", 0, "trans_setting_state", 0, "last_web_access_msg", "", "last_web_access_time", "");
        boolean refused = pass == null || pass.isEmpty();
        account.addProperty("pop_state", refused ? 1 : 0);
        account.addProperty("web_login_state", refused ? 1 : 0);
        account.addProperty("last_pop_msg", refused ? "邮箱登录失败" : "正在导入");
        account.addProperty("last_pop_time", State.now());
        account.addProperty("polls", 0);
        save(user, "mails", "auto_id", TIME, account);
        return ok("auto_id", account.get("auto_id"), "mail_account", mail, "sid", account.get("auto_id").getAsString(),
            "bulk", false, "pop", true, "app_email_key", "", "status_time", State.now());
    }

    /** code 0 while the import runs (two polls), then 1000, or 1 when the log-in was refused. */
    private JsonObject mailStatus(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String id = request.param("mail_account_id", request.param("sid", ""));
        JsonObject account = find(user, "mails", "auto_id", id);
        if (account == null) {
            return answer(2, "邮箱不存在");
        }
        if (account.get("pop_state").getAsInt() == 1) {
            return answer(1, "邮箱登录失败，请检查密码");
        }
        int polls = account.get("polls").getAsInt() + 1;
        account.addProperty("polls", polls);
        int rate = Math.min(100, polls * 50);
        JsonObject answer = answer(rate == 100 ? 1000 : 2, rate == 100 ? "导入完成" : "正在导入");
        answer.addProperty("status_msg", rate == 100 ? "导入完成" : "正在读取邮件");
        // The count of statements imported: the stand-in reads no mails, so none.
        answer.addProperty("recently_complete", 0);
        answer.addProperty("data", "");
        answer.addProperty("pogress_rate", rate);
        answer.addProperty("mail_account_id", id);
        if (rate == 100) {
            account.addProperty("last_pop_msg", "导入完成");
            save(user, "mails", "auto_id", TIME, account);
        }
        return answer;
    }

    private JsonObject mailBills(Request request) {
        State.User user = user(request);
        return user == null ? notSignedIn() : ok("MailBills", array(since(user, "mailbills", TIME,
            request.param("start_modify_time"))));
    }

    private JsonObject mailAccounts(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String since = request.param(TIME);
        List<JsonObject> list = since(user, "mails", TIME, since);
        JsonArray deleted = new JsonArray();
        since(user, "mails#deleted", TIME, since).forEach(mail -> deleted.add(mail.get("auto_id")));
        return ok("total_results", list.size(), "UserMailAccounts", array(list), "del_ids", deleted);
    }

    private JsonObject deleteMailAccount(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String id = request.param("auto_id", "");
        for (JsonObject mail : user.records("mails")) {
            if (mail.get("mail_account").getAsString().equals(request.param("mail"))) {
                id = mail.get("auto_id").getAsString();
            }
        }
        return delete(user, "mails", "auto_id", TIME, id) == null ? answer(1, "邮箱不存在") : ok();
    }
}
