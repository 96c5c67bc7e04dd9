package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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

    /**
     * Sets up this month's budgets from last month: its budgets carried over, or, with none, one for
     * each category the user spent on then, of the spending rounded up to the yuan. A category that
     * has a budget this month keeps it; with nothing in last month the answer says so.
     */
    private JsonObject init(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        String month = first.toString();
        String last = first.minusMonths(1).toString();
        List<JsonObject> from = new ArrayList<JsonObject>();
        for (JsonObject budget : user.records(BUDGETS)) {
            if (budget.get("budgetMonth").getAsString().equals(last)) {
                from.add(budget.deepCopy());
            }
        }
        if (from.isEmpty()) {
            Map<Integer, Double> spent = new TreeMap<Integer, Double>();
            for (JsonObject line : user.records(CashHandler.LINES)) {
                int category = line.get("CategoryId").getAsInt();
                if (line.get("IOType").getAsInt() == 1 && CategoryHandler.category(category) != null
                    && line.get("GroupTime").getAsString().startsWith(last.substring(0, 7))) {
                    spent.merge(category, Math.abs(line.get("AmountMoney").getAsDouble()), Double::sum);
                }
            }
            for (Map.Entry<Integer, Double> entry : spent.entrySet()) {
                int parent = CategoryHandler.category(entry.getKey()).get("ParentId").getAsInt();
                JsonObject budget = budget(user, entry.getKey(), parent, parent == 0 ? 1 : 2, month);
                budget.addProperty("amount1", Math.ceil(entry.getValue()));
                budget.addProperty("amount2", Math.ceil(entry.getValue()));
                from.add(budget);
            }
        }
        if (from.isEmpty()) {
            return answer(1, "上月没有预算和支出，无从设置本月预算，请手动添加");
        }
        for (JsonObject budget : from) {
            if (budgetOf(user, month, budget.get("categoryid").getAsInt()) == null) {
                budget.remove("budgetid");
                budget.addProperty("budgetMonth", month);
                save(user, BUDGETS, "budgetid", "last_modify_time", budget);
            }
        }
        return ok("total_results", user.records(BUDGETS).size());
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
            if (budgetOf(user, month, category) != null) {
                return answer(3, "该分类本月已有预算");
            }
            budget = budget(user, category, request.intParam("pcategoryid", 0), request.intParam("budgetlevel", 0), month);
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

    /** The user's budget of the month (its first day) on the category, or null. */
    private static JsonObject budgetOf(State.User user, String month, int category) {
        for (JsonObject old : user.records(BUDGETS)) {
            if (old.get("budgetMonth").getAsString().equals(month) && old.get("categoryid").getAsInt() == category) {
                return old;
            }
        }
        return null;
    }

    /** A new budget of the month on the category (0 the whole month) under its parent, with no amount yet. */
    private static JsonObject budget(State.User user, int category, int parentId, int level, String month) {
        JsonObject known = CategoryHandler.category(category);
        JsonObject parent = CategoryHandler.category(parentId);
        return object("userid", Long.parseLong(user.id), "categoryid", category,
            "categoryname", known == null ? "总预算" : known.get("CategoryName").getAsString(),
            "parentcategoryid", parentId, "pcategoryname", parent == null ? "" : parent.get("CategoryName").getAsString(),
            "budgetlevel", level, "budgetMonth", month);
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
