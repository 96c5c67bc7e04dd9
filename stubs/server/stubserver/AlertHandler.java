package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the hand-input reminders (recurring bills: every Period months, PeriodType 0, or
 * years, PeriodType 1, for TotalPeriod payments from PayDate) and the payments each one gives,
 * whose paid status the app sets.
 */
final class AlertHandler extends Handler {
    private static final String ALERTS = "alerts";
    private static final String TIME = "LastModifyTime";

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/manual/add_manual_alert.ashx", request -> save(request, false));
        routes.put("/service/manual/modify_manual_alert.ashx", request -> save(request, true));
        routes.put("/service/manual/del_manual_alert.ashx", this::delete);
        routes.put("/service/manual/getList_manual_alert.ashx", this::alerts);
        routes.put("/service/manual/modify_manual_alert_bill.ashx", this::setStatus);
        routes.put("/service/manual/getList_manual_alert_bill.ashx", this::payments);
    }

    private JsonObject save(Request request, boolean modify) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject alert = modify ? find(user, ALERTS, "AutoId", request.param("mid", "")) : object("CreateTime", State.now(),
            "Status", 0, "Paid", new JsonArray());
        if (alert == null) {
            return answer(1, "提醒不存在");
        }
        String name = request.param("AlertName", "");
        LocalDate payDate;
        try {
            // The app's date picker gives the day unpadded ("2027-1-15"); a stored one may carry a time.
            payDate = LocalDate.parse(request.param("PayDate", "").trim().split(" ")[0], DateTimeFormatter.ofPattern("y-M-d"));
        } catch (Exception e) {
            return answer(2, "还款日期不正确");
        }
        if (name.isEmpty()) {
            return answer(3, "请填写名称");
        }
        alert.addProperty("UserId", user.id);
        alert.addProperty("AlertName", name);
        alert.addProperty("Period", Math.max(1, request.intParam("Period", 1)));
        alert.addProperty("PeriodType", request.intParam("PeriodType", 0));
        alert.addProperty("PeriodAmount", number(request.param("PeriodAmount")));
        alert.addProperty("DeclineAmount", number(request.param("DeclineAmount")));
        alert.addProperty("TotalPeriod", Math.max(1, request.intParam("TotalPeriod", 1)));
        alert.addProperty("CurrPeriodNo", Math.max(1, request.intParam("CurrPeriodNo", 1)));
        alert.addProperty("PayDate", payDate.toString());
        alert.addProperty("Remark", request.param("Remark", ""));
        alert.addProperty("NextAlertDate", nextDate(alert).toString());
        save(user, ALERTS, "AutoId", TIME, alert);
        return ok("AutoId", alert.get("AutoId"));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The due day of payment number n (PayDate is the day of payment CurrPeriodNo). */
    private static LocalDate dueDate(JsonObject alert, int n) {
        LocalDate first = LocalDate.parse(alert.get("PayDate").getAsString());
        long steps = (long) (n - alert.get("CurrPeriodNo").getAsInt()) * alert.get("Period").getAsInt();
        return alert.get("PeriodType").getAsInt() == 1 ? first.plusYears(steps) : first.plusMonths(steps);
    }

    /** The due day of the first payment not made, or of the last one. */
    private static LocalDate nextDate(JsonObject alert) {
        int total = alert.get("TotalPeriod").getAsInt();
        for (int n = alert.get("CurrPeriodNo").getAsInt(); n <= total; n++) {
            if (!alert.getAsJsonArray("Paid").contains(GSON.toJsonTree(n))) {
                return dueDate(alert, n);
            }
        }
        return dueDate(alert, total);
    }

    private JsonObject delete(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        return delete(user, ALERTS, "AutoId", TIME, request.param("mid", "")) == null ? answer(1, "提醒不存在") : ok();
    }

    private JsonObject alerts(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String since = request.param("lastModfiyTime");
        List<JsonObject> list = since(user, ALERTS, TIME, since);
        JsonArray deleted = new JsonArray();
        since(user, ALERTS + "#deleted", TIME, since).forEach(alert -> deleted.add(alert.get("AutoId")));
        return ok("totalcount", list.size(), "list", array(list), "del_list", deleted);
    }

    /**
     * The number of the last payment listed: those already past and the coming one (due today or
     * later), which the app's bill detail shows first; an open-ended reminder (TotalPeriod 9999)
     * stops there too.
     */
    private static int lastListed(JsonObject alert) {
        int total = alert.get("TotalPeriod").getAsInt();
        int n = alert.get("CurrPeriodNo").getAsInt();
        while (n < total && dueDate(alert, n).isBefore(LocalDate.now())) {
            n++;
        }
        return n;
    }

    /** The payments of one reminder (mid) or of all, each with its due day, amount and status. */
    private JsonObject payments(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject alert : since(user, ALERTS, TIME, request.param("lastModfiyTime"))) {
            long id = alert.get("AutoId").getAsLong();
            if (request.param("mid") != null && !request.param("mid").equals("" + id)) {
                continue;
            }
            for (int n = alert.get("CurrPeriodNo").getAsInt(); n <= lastListed(alert); n++) {
                double amount = alert.get("PeriodAmount").getAsDouble() - alert.get("DeclineAmount").getAsDouble()
                    * (n - alert.get("CurrPeriodNo").getAsInt());
                list.add(object("AutoId", id * 1000 + n, "UserId", user.id, "MId", id, "AlertName", alert.get("AlertName"),
                    "PeriodNo", n, "PerioAmount", Math.max(0, amount), "LastModifyTime", alert.get(TIME),
                    "Status", alert.getAsJsonArray("Paid").contains(GSON.toJsonTree(n)) ? 1 : 0,
                    "PayDateTime", dueDate(alert, n).toString()));
            }
        }
        return ok("totalcount", list.size(), "list", page(list, request, 100));
    }

    /** Marks one payment (autoid: reminder id * 1000 + payment number) paid (status 1) or not. */
    private JsonObject setStatus(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        long id = Long.parseLong(request.param("autoid", "0"));
        JsonObject alert = find(user, ALERTS, "AutoId", "" + id / 1000);
        if (alert == null) {
            return answer(1, "提醒不存在");
        }
        JsonArray paid = alert.getAsJsonArray("Paid");
        paid.remove(GSON.toJsonTree((int) (id % 1000)));
        if (request.intParam("status", 0) == 1) {
            paid.add((int) (id % 1000));
        }
        alert.addProperty("NextAlertDate", nextDate(alert).toString());
        save(user, ALERTS, "AutoId", TIME, alert);
        return ok();
    }
}
