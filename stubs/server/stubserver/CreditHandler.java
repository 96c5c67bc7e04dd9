package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the credit-card service: the user's credit accounts ("user banks", ub_id), their
 * cards and their bills, made by hand input (set.ashx save_ub) or by the import stand-ins, with
 * the sums the app shows (surplus, debt, spending toward the annual fee) computed from them and
 * from the spending lines.
 */
final class CreditHandler extends Handler {
    static final String BANKS = "userbanks";
    static final String CARDS = "cards";
    static final String BILLS = "bills";
    private static final String TIME = "last_modify_time";

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/bank/get_user_bank.ashx", request -> list(request, BANKS, "UserBanks", "ub_id"));
        routes.put("/service/bank/get_user_card.ashx", this::cards);
        routes.put("/service/bill/get_list.ashx", request -> list(request, BILLS, "Bills", "bill_id"));
        routes.put("/service/stage/get_list.ashx", request -> list(request, "stages", "Stages", null));
        routes.put("/service/bill/get_user_credit_surplus.ashx", this::surplus);
        routes.put("/service/bill/get_card_status.ashx", this::cardStatus);
        routes.put("/service/bank/get_user_card_ext.ashx", this::cardExts);
        routes.put("/service/bill/set_user_bill.ashx", request -> setBill(request, "return_amount"));
        routes.put("/service/bill/set.ashx#set_return", request -> setBill(request, "is_return"));
        routes.put("/service/bill/set.ashx#save_ub", this::saveByHand);
        routes.put("/service/bill/set.ashx#set_alias", this::setAlias);
        routes.put("/service/bill/set.ashx#save_annual_info", this::saveAnnualInfo);
        routes.put("/service/bill/set.ashx#user_bank_del", this::deleteAccount);
    }

    /** The records of the kind changed since last_modify_time, one page, with the ones deleted. */
    private JsonObject list(Request request, String kind, String name, String idKey) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String since = request.param(TIME);
        List<JsonObject> list = since(user, kind, TIME, since);
        JsonArray deleted = new JsonArray();
        for (JsonObject record : since(user, kind + "#deleted", TIME, since)) {
            deleted.add(idKey == null ? record : record.get(idKey));
        }
        return ok("total_results", list.size(), name, page(list, request, 500), "del_ids", deleted);
    }

    /**
     * The cards changed since last_modify_time, and the debit cards changed since, each an entry of its own (auto_id 0,
     * the card's line as ub_id, its nickname or "") as the app keeps them and sets a nickname on.
     */
    private JsonObject cards(Request request) {
        JsonObject answer = list(request, CARDS, "UserCards", null);
        State.User user = user(request);
        if (user != null) {
            for (JsonObject line : since(user, "debitlines", "LastModifyTime", request.param(TIME))) {
                answer.getAsJsonArray("UserCards").add(object("auto_id", 0, "user_id", user.id,
                    "ub_id", line.get("LineId").getAsString(), "bank_id", line.get("BankId"),
                    "card_num", text(line, "CardNums"), "status", "1", "alias", text(line, "Alias")));
                answer.addProperty("total_results", answer.get("total_results").getAsInt() + 1);
            }
        }
        return answer;
    }

    /** Stores a credit account with one card and its latest bill, as hand input or an import gives them. */
    static JsonObject saveAccount(State.User user, JsonObject input) {
        int bankId = input.get("bank_id").getAsInt();
        JsonObject bank = BankHandler.bank(bankId);
        String bankName = input.has("bank_name") ? input.get("bank_name").getAsString()
            : bank == null ? "" : bank.get("bank_name").getAsString();
        String cardNo = text(input, "card_no");
        String name = text(input, "name_on_card");
        double limit = number(input, "credit_limit");
        double balance = number(input, "new_balance");
        LocalDate today = LocalDate.now();
        int billDay = Math.max(1, Math.min(28, (int) number(input, "bill_day")));
        LocalDate billDate = today.withDayOfMonth(billDay);
        billDate = billDate.isAfter(today) ? billDate.minusMonths(1) : billDate;
        int dueDay = Math.max(1, Math.min(28, (int) number(input, "payment_due_day")));
        LocalDate dueDate = billDate.withDayOfMonth(dueDay);
        dueDate = dueDate.isAfter(billDate) ? dueDate : dueDate.plusMonths(1);

        JsonObject account = find(user, BANKS, "ub_id", text(input, "ub_id"));
        account = account != null ? account : object("ub_id", "");
        account.addProperty("user_id", user.id);
        account.addProperty("bank_id", bankId);
        account.addProperty("bank_name", bankName);
        account.addProperty("name_on_bill", name);
        account.addProperty("credit_limit", limit);
        account.addProperty("cash_limit", limit / 2);
        account.addProperty("bill_data", billDate.toString());
        account.addProperty("bind_email", text(input, "email"));
        account.addProperty("auto_return_card", "");
        account.addProperty("status", 0);
        save(user, BANKS, "ub_id", TIME, account);
        long ubId = account.get("ub_id").getAsLong();

        JsonObject bill = find(user, BILLS, "bill_id", text(input, "bill_id"));
        bill = bill != null ? bill : object("bill_id", "", "create_time", State.now(), "is_return", 0, "return_amount", 0);
        String tail = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        for (Object[] pair : new Object[][] {{"ub_id", ubId}, {"user_id", user.id}, {"bank_id", bankId},
            {"bank_name", bankName}, {"bank_simple_name", bank == null ? bankName : bank.get("simple_name").getAsString()},
            {"mail_id", 0}, {"mail_sender", text(input, "from")}, {"bill_start_date", billDate.minusMonths(1).plusDays(1).toString()},
            {"bill_date", billDate.toString()}, {"payment_due_date", dueDate.toString()}, {"name_on_card", name},
            {"credit_limit", limit}, {"cash_limit", limit / 2}, {"new_balance", balance}, {"usd_new_balance", 0},
            {"min_payment", Math.round(balance * 10) / 100.0}, {"usd_min_payment", 0}, {"new_charges", balance},
            {"usd_new_charges", 0}, {"last_balance", 0}, {"last_payment", 0}, {"adjustment", "0"}, {"interest", 0},
            {"integral", "0"}, {"integral_valid_unit", ""}, {"integral_valid_date", ""}, {"card_nums", tail},
            {"curreny_type", 1}}) {
            bill.add((String) pair[0], GSON.toJsonTree(pair[1]));
        }
        save(user, BILLS, "bill_id", TIME, bill);

        account.addProperty("last_bill_id", bill.get("bill_id").getAsLong());
        account.addProperty("last_bill_date", billDate.toString());
        account.addProperty("last_bill_due_date", dueDate.toString());
        save(user, BANKS, "ub_id", TIME, account);

        JsonObject card = null;
        for (JsonObject old : user.records(CARDS)) {
            if (old.get("ub_id").getAsString().equals("" + ubId) && old.get("card_num").getAsString().equals(tail)) {
                card = old;
            }
        }
        card = card != null ? card : object("auto_id", "", "alias", "", "card_fee", "", "fee_month", "", "secret_info", "");
        for (Object[] pair : new Object[][] {{"user_id", user.id}, {"ub_id", "" + ubId}, {"bank_id", bankId},
            {"card_num", tail}, {"full_card_num", cardNo}, {"status", "1"}, {"name_on_card", name},
            {"truename", name}, {"id_no", ""}}) {
            card.add((String) pair[0], GSON.toJsonTree(pair[1]));
        }
        save(user, CARDS, "auto_id", TIME, card);
        return account;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static double number(JsonObject json, String key) {
        try {
            return Double.parseDouble(text(json, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject saveByHand(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject input;
        try {
            input = JsonParser.parseString(request.param("jsonstr", "")).getAsJsonObject();
        } catch (Exception e) {
            return answer(1, "数据格式不正确");
        }
        if (!input.has("bank_id") || text(input, "card_no").length() < 4) {
            return answer(2, "请填写银行和卡号");
        }
        JsonObject account = saveAccount(user, input);
        return ok("ub_id", account.get("ub_id"));
    }

    /** Per account: limit, what is owed (last bill less repaid, plus spending since), what is left. */
    private JsonObject surplus(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonObject account : since(user, BANKS, TIME, "")) {
            String ubId = account.get("ub_id").getAsString();
            JsonObject bill = find(user, BILLS, "bill_id", text(account, "last_bill_id"));
            double repaid = bill == null ? 0 : bill.get("return_amount").getAsDouble();
            double billed = bill == null ? 0 : bill.get("new_balance").getAsDouble();
            double consume = 0;
            for (JsonObject line : user.records(CashHandler.LINES)) {
                if (line.get("OutType").getAsInt() == 3 && ubId.equals(text(line, "UbId"))
                    && (bill == null || line.get("GroupTime").getAsString().compareTo(bill.get("bill_date").getAsString()) > 0)) {
                    consume += line.get("AmountMoney").getAsDouble() * (line.get("IOType").getAsInt() == 1 ? 1 : -1);
                }
            }
            double debt = billed - repaid + consume;
            double limit = account.get("credit_limit").getAsDouble();
            list.add(object("UbId", account.get("ub_id").getAsLong(), "CreditLimit", limit, "Surplus", limit - debt,
                "NameOnBill", text(account, "name_on_bill"), "BankId", account.get("bank_id").getAsInt(), "Stage", 0,
                "Repayment", repaid, "Consume", consume, "Debt", debt));
        }
        return ok("list", list);
    }

    /** Spending and swipes on the card in the year before end_date, toward the annual-fee waiver. */
    private JsonObject cardStatus(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String card = request.param("card_no", "");
        String tail = card.length() > 4 ? card.substring(card.length() - 4) : card;
        String end = request.param("end_date", LocalDate.now().toString());
        // A 29 February in a common year stands for the month's last day.
        String start = LocalDate.parse(end.substring(0, 10), DateTimeFormatter.ofPattern("uuuu-MM-dd")).minusYears(1).toString();
        double amount = 0;
        int count = 0;
        for (JsonObject line : user.records(CashHandler.LINES)) {
            String day = line.get("GroupTime").getAsString();
            if (line.get("OutType").getAsInt() == 3 && text(line, "CardNums").endsWith(tail)
                && line.get("IOType").getAsInt() == 1 && day.compareTo(start) > 0 && day.compareTo(end) <= 0) {
                amount += line.get("AmountMoney").getAsDouble();
                count++;
            }
        }
        return ok("amount", amount, "count", count);
    }

    private JsonObject cardExts(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray exts = new JsonArray();
        for (String id : request.param("card_ids", "").split(",")) {
            JsonObject card = find(user, CARDS, "auto_id", id.trim());
            if (card != null) {
                JsonObject bank = BankHandler.bank(card.get("bank_id").getAsInt());
                exts.add(object("card_id", card.get("auto_id").getAsLong(), "auto_id", card.has("annual_id") ? card.get("annual_id").getAsLong() : 0,
                    "annual_date", text(card, "annual_date"), "annual_times", text(card, "annual_times"),
                    "annual_amount", text(card, "annual_amount"), "annual_coins", text(card, "annual_coins"),
                    "secret_info", text(card, "secret_info"), "bank_name", bank == null ? "" : bank.get("bank_name").getAsString(),
                    "card_type", "信用卡"));
            }
        }
        return ok("UserCardExts", exts);
    }

    private JsonObject setBill(Request request, String field) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject bill = find(user, BILLS, "bill_id", request.param("bill_id", ""));
        if (bill == null) {
            return answer(1, "账单不存在");
        }
        try {
            bill.addProperty(field, Double.parseDouble(request.param(field)));
        } catch (Exception e) {
            return answer(2, "参数不正确");
        }
        if ("is_return".equals(field)) {
            bill.addProperty(field, request.intParam(field, 0));
        }
        save(user, BILLS, "bill_id", TIME, bill);
        return ok();
    }

    private JsonObject setAlias(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject line = find(user, "debitlines", "LineId", request.param("ub_id", ""));
        if ("0".equals(request.param("auto_id", "")) && line != null) {
            // A debit card's line (auto_id 0) keeps its own alias, which get_user_card lists as an entry of its own.
            line.addProperty("Alias", request.param("alias", ""));
            save(user, "debitlines", "LineId", "LastModifyTime", line);
            return ok();
        }
        JsonObject card = find(user, CARDS, "auto_id", request.param("auto_id", ""));
        if (card == null || !card.get("ub_id").getAsString().equals(request.param("ub_id"))) {
            return answer(1, "卡片不存在");
        }
        card.addProperty("alias", request.param("alias", ""));
        save(user, CARDS, "auto_id", TIME, card);
        return ok();
    }

    /**
     * Keeps the annual-fee settings that the app sends as JSON in "args" on the card they name: by
     * card_id while the card has none (auto_id 0), then by their own auto_id. The date comes as
     * yyyy-MM-dd and is kept as the month and day (MMdd) that the app's annual-fee screens read;
     * a day that no year has (0230) is refused and nothing is kept.
     */
    private JsonObject saveAnnualInfo(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject input;
        try {
            input = JsonParser.parseString(request.param("args", "")).getAsJsonObject();
        } catch (Exception e) {
            return answer(1, "数据格式不正确");
        }
        long annualId = (long) number(input, "auto_id");
        JsonObject card = annualId == 0 ? find(user, CARDS, "auto_id", text(input, "card_id"))
            : find(user, CARDS, "annual_id", "" + annualId);
        if (card == null) {
            return answer(2, "卡片不存在");
        }
        String date = text(input, "annual_date").replaceAll("^\\d{4}-(\\d{2})-(\\d{2})$", "$1$2");
        if (!date.matches("\\d{4}") || !realDay(date)) {
            return answer(3, "年费日期不正确");
        }
        card.addProperty("annual_id", card.has("annual_id") ? card.get("annual_id").getAsLong() : State.nextId());
        card.addProperty("annual_date", date);
        card.addProperty("annual_times", text(input, "annual_times"));
        card.addProperty("annual_amount", text(input, "annual_amount"));
        JsonElement secret = input.get("secret_info");
        card.addProperty("secret_info", secret == null || secret.isJsonNull() ? "" : secret.isJsonPrimitive() ? secret.getAsString() : secret.toString());
        save(user, CARDS, "auto_id", TIME, card);
        return ok("auto_id", card.get("annual_id").getAsLong());
    }

    private static boolean realDay(String monthDay) {
        try {
            MonthDay.of(Integer.parseInt(monthDay.substring(0, 2)), Integer.parseInt(monthDay.substring(2)));
            return true;
        } catch (DateTimeException e) {
            return false;
        }
    }

    /** Deletes a credit account with its cards and bills. */
    private JsonObject deleteAccount(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String ubId = request.param("ub_id", "");
        if (delete(user, BANKS, "ub_id", TIME, ubId) == null) {
            return answer(1, "账户不存在");
        }
        for (String kind : new String[] {CARDS, BILLS}) {
            for (JsonObject record : new ArrayList<JsonObject>(user.records(kind))) {
                if (record.get("ub_id").getAsString().equals(ubId)) {
                    String idKey = kind.equals(CARDS) ? "auto_id" : "bill_id";
                    delete(user, kind, idKey, TIME, record.get(idKey).getAsString());
                }
            }
        }
        return ok();
    }
}
