package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the budget service: budgets per month (budgetMonth, the month's first day) and
 * category (0 for the whole month), each answered with what the user spent on it that month
 * ("current"), summed from the user's spending lines.
 */
final class BudgetHandler extends Handler {
    private static final String BUDGETS = "budgets";

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/appservice/observice/bill/budget_manual_init.ashx", this::init);
        routes.put("/appservice/observice/bill/budget_edit.ashx", this::edit);
        routes.put("/appservice/observice/bill/budget_del.ashx", this::delete);
        routes.put("/appservice/observice/bill/budget_get.ashx", this::budgets);
    }

    private JsonObject init(Request request) {
        State.User user = user(request);
        return user == null ? notSignedIn() : ok("total_results", user.records(BUDGETS).size());
    }

    private JsonObject edit(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        double amount;
        try {
            amount = Double.parseDouble(request.param("amount2"));
        } catch (Exception e) {
            return answer(1, "预算金额不正确");
        }
        JsonObject budget;
        if ("u".equals(request.param("edit_type"))) {
            budget = find(user, BUDGETS, "budgetid", request.param("budget_id", ""));
            if (budget == null) {
                return answer(2, "预算不存在");
            }
        } else {
            String month = request.param("budgetMonth", State.now().substring(0, 8) + "01");
            int category = request.intParam("categoryid", 0);
            for (JsonObject old : user.records(BUDGETS)) {
                if (old.get("budgetMonth").getAsString().equals(month) && old.get("categoryid").getAsInt() == category) {
                    return answer(3, "该分类本月已有预算");
                }
            }
            JsonObject known = CategoryHandler.category(category);
            JsonObject parent = CategoryHandler.category(request.intParam("pcategoryid", 0));
            budget = object("userid", Long.parseLong(user.id), "categoryid", category,
                "categoryname", known == null ? "总预算" : known.get("CategoryName").getAsString(),
                "parentcategoryid", request.intParam("pcategoryid", 0),
                "pcategoryname", parent == null ? "" : parent.get("CategoryName").getAsString(),
                "budgetlevel", request.intParam("budgetlevel", 0), "budgetMonth", month);
        }
        budget.addProperty("amount1", amount);
        budget.addProperty("amount2", amount);
        save(user, BUDGETS, "budgetid", "last_modify_time", budget);
        return ok("total_results", user.records(BUDGETS).size(), "userbuget", withSpending(user, budget));
    }

    private JsonObject delete(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        int removed = 0;
        for (String id : request.param("budget_id", "").split(",")) {
            removed += Handler.delete(user, BUDGETS, "budgetid", "last_modify_time", id.trim()) == null ? 0 : 1;
        }
        return removed == 0 ? answer(1, "预算不存在") : ok("total_results", user.records(BUDGETS).size());
    }

    /** The budgets of each month from m_start to m_end (all months when open), by month. */
    private JsonObject budgets(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String start = request.param("m_start", "");
        String end = request.param("m_end", "9999");
        JsonObject months = new JsonObject();
        for (JsonObject budget : since(user, BUDGETS, "last_modify_time", "")) {
            String month = budget.get("budgetMonth").getAsString();
            if (month.compareTo(start) >= 0 && month.compareTo(end) <= 0) {
                if (!months.has(month)) {
                    months.add(month, new JsonArray());
                }
                months.getAsJsonArray(month).add(withSpending(user, budget));
            }
        }
        return ok("userbugets", months);
    }

    /** The budget with what was spent in its month on its category: "current", and what is left. */
    private static JsonObject withSpending(State.User user, JsonObject budget) {
        String month = budget.get("budgetMonth").getAsString().substring(0, 7);
        int category = budget.get("categoryid").getAsInt();
        double spent = 0;
        for (JsonObject line : user.records(CashHandler.LINES)) {
            if (line.get("IOType").getAsInt() == 1 && line.get("GroupTime").getAsString().startsWith(month)
                && (category == 0 || line.get("CategoryId").getAsInt() == category
                    || line.get("TCategoryId").getAsInt() == category)) {
                spent += Math.abs(line.get("AmountMoney").getAsDouble());
            }
        }
        JsonObject answer = budget.deepCopy();
        answer.addProperty("current", spent);
        answer.addProperty("amount3", budget.get("amount2").getAsDouble() - spent);
        return answer;
    }
}
