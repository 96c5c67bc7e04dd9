package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the chart service: monthly and per-category sums of spending (IOType 1) and
 * income (IOType 2) over the user's spending lines, and the sums per tag. Times come as epoch
 * milliseconds or as yyyy-MM-dd.
 */
final class ChartHandler extends Handler {

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/appservice/chart/chart_month_category.ashx", this::monthCategory);
        routes.put("/appservice/chart/chart_amount_category.ashx", this::amountCategory);
        routes.put("/appservice/chart/chart_amount_month.ashx", this::amountMonth);
        routes.put("/appservice/chart/pre_comsume_flow.ashx", this::recentFlow);
        routes.put("/appservice/chart/chart_amount_event_all.ashx", this::amountEvents);
    }

    private static LocalDate day(String time, LocalDate fallback) {
        if (time == null || time.isEmpty()) {
            return fallback;
        }
        if (time.matches("\\d+")) {
            return Instant.ofEpochMilli(Long.parseLong(time)).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        return LocalDate.parse(time.substring(0, 10));
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Whether the line is of that IOType, in [from, to] and (category > 0) of that category. */
    private static boolean counts(JsonObject line, int ioType, LocalDate from, LocalDate to, int category) {
        String day = line.get("GroupTime").getAsString().substring(0, 10);
        return line.get("IOType").getAsInt() == ioType && day.compareTo(from.toString()) >= 0
            && day.compareTo(to.toString()) <= 0 && (category <= 0 || line.get("CategoryId").getAsInt() == category
                || line.get("TCategoryId").getAsInt() == category);
    }

    private static double sum(State.User user, int ioType, LocalDate from, LocalDate to, int category) {
        double sum = 0;
        for (JsonObject line : user.records(CashHandler.LINES)) {
            if (counts(line, ioType, from, to, category)) {
                sum += Math.abs(line.get("AmountMoney").getAsDouble());
            }
        }
        return sum;
    }

    /** Spending of one category (all when category_id <= 0) in each month from time_start to time_end. */
    private JsonObject monthCategory(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        LocalDate end = day(request.param("time_end"), LocalDate.now());
        JsonArray result = new JsonArray();
        for (LocalDate month = day(request.param("time_start"), end).withDayOfMonth(1); !month.isAfter(end);
            month = month.plusMonths(1)) {
            double amount = sum(user, 1, month, month.plusMonths(1).minusDays(1), request.intParam("category_id", 0));
            result.add(object("amount", amount, "timeStr", month.toString()));
        }
        return ok("result", result);
    }

    /** The month's spending by category: by top category, or by sub-category of category_id. */
    private JsonObject amountCategory(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        LocalDate month = day(request.param("time"), LocalDate.now()).withDayOfMonth(1);
        LocalDate end = month.plusMonths(1).minusDays(1);
        int parent = request.intParam("category_id", 0);
        // category_id -2 asks for the income by top category, any other value for the spending.
        int ioType = parent == -2 ? 2 : 1;
        Map<Integer, Double> sums = new TreeMap<Integer, Double>();
        for (JsonObject line : user.records(CashHandler.LINES)) {
            if (counts(line, ioType, month, end, parent)) {
                int key = parent > 0 ? line.get("CategoryId").getAsInt() : line.get("TCategoryId").getAsInt();
                sums.merge(key, Math.abs(line.get("AmountMoney").getAsDouble()), Double::sum);
            }
        }
        JsonArray list = new JsonArray();
        sums.forEach((category, amount) -> list.add(object("category", category, "amount", amount)));
        return ok("result", object("timeStr", month.toString(), "amountCategoryResult", list));
    }

    /** Spending and income of each month; the "part" sums leave out reimbursable lines (Attr "A"). */
    private JsonObject amountMonth(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        LocalDate end = day(request.param("time_end"), LocalDate.now());
        JsonArray result = new JsonArray();
        for (LocalDate month = day(request.param("time_start"), end.minusMonths(5)).withDayOfMonth(1); !month.isAfter(end);
            month = month.plusMonths(1)) {
            double[] sums = new double[4];
            for (JsonObject line : user.records(CashHandler.LINES)) {
                for (int io = 1; io <= 2; io++) {
                    if (counts(line, io, month, month.plusMonths(1).minusDays(1), 0)) {
                        double amount = Math.abs(line.get("AmountMoney").getAsDouble());
                        sums[(io - 1) * 2] += amount;
                        sums[(io - 1) * 2 + 1] += line.get("Attr").getAsString().contains("A") ? 0 : amount;
                    }
                }
            }
            result.add(object("spend_all", sums[0], "spend_part", sums[1], "income_all", sums[2], "income_part", sums[3],
                "time", millis(month), "timeStr", month.toString()));
        }
        return ok("result", result);
    }

    /** Spending yesterday, this week and this month. */
    private JsonObject recentFlow(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        LocalDate today = LocalDate.now();
        return ok("result", object("preDayFlow", sum(user, 1, today.minusDays(1), today.minusDays(1), 0),
            "weekFlow", sum(user, 1, today.minusDays(today.getDayOfWeek().getValue() - 1), today, 0),
            "monthFlow", sum(user, 1, today.withDayOfMonth(1), today, 0)));
    }

    /** Per tag of the user: income and spending, and how many lines of each, from time_start on. */
    private JsonObject amountEvents(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        LocalDate from = day(request.param("time_start"), LocalDate.now().withDayOfMonth(1));
        LocalDate to = day(request.param("time_end"), LocalDate.now().plusYears(100));
        JsonArray result = new JsonArray();
        for (JsonObject tag : user.records("tags")) {
            String id = tag.get("tagid").getAsString();
            double[] amounts = new double[2];
            int[] counts = new int[2];
            for (JsonObject line : user.records(CashHandler.LINES)) {
                boolean tagged = ("," + line.get("Tag").getAsString() + ",").contains("," + id + ",");
                for (int io = 1; io <= 2; io++) {
                    if (tagged && counts(line, io, from, to, 0)) {
                        amounts[io - 1] += Math.abs(line.get("AmountMoney").getAsDouble());
                        counts[io - 1]++;
                    }
                }
            }
            // The app reads amount1 and count1 as the income, amount2 and count2 as the spending.
            result.add(object("id", tag.get("tagid"), "tag", tag.get("tag"), "amount1", amounts[1], "amount2", amounts[0],
                "count1", counts[1], "count2", counts[0]));
        }
        return ok("result", result);
    }
}
