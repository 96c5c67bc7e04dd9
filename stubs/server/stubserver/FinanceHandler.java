package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the finance check (life condition: the user's answers, 21 numbered inputs, and a
 * result rated from them), the tips the app shows (made from the user's data: bills falling due
 * within a week, budgets overspent) and the housing-fund total of the accounts that FundHandler
 * keeps.
 */
final class FinanceHandler extends Handler {

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/teservice/lc/set.ashx#submit_condition", this::submitCondition);
        routes.put("/teservice/lc/set.ashx#submit_input_data", this::submitInputs);
        routes.put("/teservice/lc/set.ashx#test_condition", this::testResult);
        routes.put("/teservice/lc/get_input.ashx", this::inputs);
        routes.put("/teservice/lc/get_tips.ashx", this::latestTip);
        routes.put("/teservice/lc/get_tips_log.ashx", this::tips);
        routes.put("/gjjservice/getGjjAmount.htm", this::fundAmount);
    }

    private static JsonObject condition(State.User user) {
        List<JsonObject> conditions = user.records("conditions");
        return conditions.isEmpty() ? null : conditions.get(conditions.size() - 1);
    }

    private JsonObject submitCondition(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject condition = object("auto_id", "");
        for (String key : new String[] {"sex", "age_section", "invest_preference", "deposit", "month_income", "month_outcome"}) {
            condition.addProperty(key, request.intParam(key, 0));
        }
        save(user, "conditions", "auto_id", "time", condition);
        return ok("TestCondition", condition);
    }

    /**
     * Keeps the answers and rates them as a new condition: inputs 1 to 3 the person, 5 and 8 the
     * month's income and spending, 10 to 12 the savings.
     */
    private JsonObject submitInputs(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray inputs;
        try {
            inputs = JsonParser.parseString(request.param("InputDatas", "")).getAsJsonArray();
        } catch (Exception e) {
            return answer(1, "数据格式不正确");
        }
        for (JsonElement input : inputs) {
            JsonObject answer = input.getAsJsonObject();
            user.settings.put("input" + answer.get("input_id").getAsInt(), answer.get("value").getAsString());
        }
        JsonObject condition = object("auto_id", "", "sex", input(user, 1), "age_section", input(user, 2),
            "invest_preference", input(user, 3), "deposit", input(user, 10) + input(user, 11) + input(user, 12),
            "month_income", input(user, 5), "month_outcome", input(user, 8));
        save(user, "conditions", "auto_id", "time", condition);
        return ok("TestCondition", condition);
    }

    private static int input(State.User user, int id) {
        String value = user.settings.get("input" + id);
        return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    /** The share (0 to 1) of the other users with a condition whose latest one has less of what value measures. */
    private static double rank(State.User user, ToIntFunction<JsonObject> value, int mine) {
        int others = 0;
        int below = 0;
        for (State.User other : State.USERS.values()) {
            JsonObject condition = other == user ? null : condition(other);
            if (condition != null) {
                others++;
                below += value.applyAsInt(condition) < mine ? 1 : 0;
            }
        }
        return others == 0 ? 0 : (double) below / others;
    }

    private JsonObject inputs(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray inputs = new JsonArray();
        for (int id = 1; id <= 21; id++) {
            String value = user.settings.get("input" + id);
            inputs.add(object("input_id", id, "category_id", id <= 11 ? 1 : 2, "name", "项目" + id, "des", "",
                "value", value == null ? "0" : value, "state", value == null ? 0 : 1));
        }
        return ok("Inputs", inputs);
    }

    /**
     * Rates a condition: the level from the share of the income left (4 spending above it, 1 under
     * a fifth left, 2 under half, 3 more), and as fractions the share of the other users whose
     * deposit, income, spending and balance are lower.
     */
    private JsonObject testResult(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject condition = find(user, "conditions", "auto_id", request.param("condition_id", ""));
        if (condition == null) {
            return answer(1, "请先提交财务状况");
        }
        int deposit = condition.get("deposit").getAsInt();
        int income = condition.get("month_income").getAsInt();
        int outcome = condition.get("month_outcome").getAsInt();
        int left = income - outcome;
        int level = left < 0 ? 4 : left * 5 < income ? 1 : left * 2 < income ? 2 : 3;
        return ok("TestResult", object("result_id", condition.get("auto_id").getAsLong(), "user_id", Long.parseLong(user.id),
            "condition_id", condition.get("auto_id").getAsLong(), "life_level", level,
            "deposit_percent", rank(user, other -> other.get("deposit").getAsInt(), deposit),
            "income_percent", rank(user, other -> other.get("month_income").getAsInt(), income),
            "outcome_percent", rank(user, other -> other.get("month_outcome").getAsInt(), outcome),
            "leave_precent", rank(user, other -> other.get("month_income").getAsInt() - other.get("month_outcome").getAsInt(), left),
            "sex", condition.get("sex"), "age_section", condition.get("age_section"),
            "invest_preference", condition.get("invest_preference")));
    }

    /** The tips the user's data gives now: bills due within 7 days and not repaid, budgets overspent. */
    private static List<JsonObject> tipsOf(State.User user) {
        List<JsonObject> tips = new ArrayList<JsonObject>();
        LocalDate today = LocalDate.now();
        for (JsonObject bill : user.records(CreditHandler.BILLS)) {
            String due = bill.get("payment_due_date").getAsString();
            if (bill.get("is_return").getAsInt() == 0 && due.compareTo(today.toString()) >= 0
                && due.compareTo(today.plusDays(7).toString()) <= 0) {
                tips.add(object("log_id", bill.get("bill_id").getAsLong(), "tips_id", 1, "tips_type", 1, "business", 1,
                    "content", String.format("%s信用卡账单将于%s到期，应还%.2f元", bill.get("bank_name").getAsString(), due,
                        bill.get("new_balance").getAsDouble() - bill.get("return_amount").getAsDouble()),
                    "state", 0, "create_time", bill.get("last_modify_time").getAsString()));
            }
        }
        String month = today.withDayOfMonth(1).toString();
        for (JsonObject budget : user.records("budgets")) {
            double spent = 0;
            for (JsonObject line : user.records(CashHandler.LINES)) {
                if (line.get("IOType").getAsInt() == 1 && line.get("GroupTime").getAsString().startsWith(month.substring(0, 7))
                    && (budget.get("categoryid").getAsInt() == 0 || line.get("CategoryId").getAsInt() == budget.get("categoryid").getAsInt()
                        || line.get("TCategoryId").getAsInt() == budget.get("categoryid").getAsInt())) {
                    spent += Math.abs(line.get("AmountMoney").getAsDouble());
                }
            }
            if (budget.get("budgetMonth").getAsString().equals(month) && spent > budget.get("amount2").getAsDouble()) {
                tips.add(object("log_id", budget.get("budgetid").getAsLong(), "tips_id", 2, "tips_type", 2, "business", 2,
                    "content", String.format("%s本月已支出%.2f元，超出预算%.2f元", budget.get("categoryname").getAsString(),
                        spent, spent - budget.get("amount2").getAsDouble()),
                    "state", 0, "create_time", budget.get("last_modify_time").getAsString()));
            }
        }
        return tips;
    }

    private JsonObject latestTip(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        List<JsonObject> tips = tipsOf(user);
        return tips.isEmpty() ? ok() : ok("TipsLog", tips.get(0));
    }

    private JsonObject tips(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String since = request.param("last_modify_time", "");
        JsonArray tips = new JsonArray();
        for (JsonObject tip : tipsOf(user)) {
            if (tip.get("create_time").getAsString().compareTo(since) >= 0) {
                tips.add(tip);
            }
        }
        return ok("TipsLogs", tips);
    }

    /** The balance of all the user's housing-fund accounts and when they were last refreshed. */
    private JsonObject fundAmount(Request request) {
        State.User user = State.USERS.get(request.param("userid", ""));
        if (user == null || !user.hasToken(request.param("token"))) {
            return notSignedIn();
        }
        double amount = 0;
        long refreshed = 0;
        Map<String, JsonObject> accounts = FundHandler.ACCOUNTS.get(user.id);
        if (accounts != null) {
            for (JsonObject account : accounts.values()) {
                JsonObject fund = account.getAsJsonObject("gjj");
                amount += Double.parseDouble(fund.get("balance").getAsString());
                refreshed = Math.max(refreshed, fund.has("refresh_time") ? fund.get("refresh_time").getAsLong() : 0);
            }
        }
        return ok("amount", amount, "acountnum", accounts == null ? 0 : accounts.size(), "refreshtime", refreshed);
    }
}
