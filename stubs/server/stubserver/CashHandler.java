package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cash book and the spending lines ("shopping sheets"): cash records that the app
 * adds, changes and deletes, and the lines of every account kind (OutType 1 Alipay, 2 debit card,
 * 3 credit card, 4 cash) that the app downloads page by page since its last sync. Lines of the
 * imports are added by the import stand-ins through {@link #saveLine}.
 */
final class CashHandler extends Handler {
    static final String LINES = "sheets";
    private static final String TIME = "LastModifyTime";

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/cash/add_cash.ashx", request -> saveCash(request, false));
        routes.put("/service/cash/modify_cash.ashx", request -> saveCash(request, true));
        routes.put("/service/cash/del_cash.ashx", this::deleteCash);
        routes.put("/service/bill/get_shoppingsheet1.ashx", request -> lines(request, 1));
        routes.put("/service/bill/get_shoppingsheet2.ashx", request -> lines(request, 2));
        routes.put("/service/bill/get_shoppingsheet3.ashx", request -> lines(request, 3));
        routes.put("/service/bill/set_shoppingsheet.ashx", this::setLine);
        routes.put("/service/bill/get_shoppingsheet_renew.ashx", this::importId);
    }

    /** Stores a spending line of an account, filling what a line always has. */
    static JsonObject saveLine(State.User user, JsonObject line) {
        int category = line.has("CategoryId") ? line.get("CategoryId").getAsInt() : 0;
        JsonObject known = CategoryHandler.category(category);
        line.addProperty("OwnerId", user.id);
        line.addProperty("IOType", known != null ? known.get("IOType").getAsInt() : 1);
        line.addProperty("TCategoryId", known == null ? 0 : known.get("ParentId").getAsInt() == 0 ? category
            : known.get("ParentId").getAsInt());
        for (String key : new String[] {"LineId", "BillId", "BankId", "CardId", "NotOut", "IsTransfer", "GroupOrder"}) {
            if (!line.has(key)) {
                line.addProperty(key, 0);
            }
        }
        for (String key : new String[] {"Attr", "Tag", "Note", "GroupCode", "CardNums", "TransAddr", "Description",
            "OppositeBank", "NameOnOppositeCard"}) {
            if (!line.has(key)) {
                line.addProperty(key, "");
            }
        }
        if (!line.has("GroupTime")) {
            String date = line.has("TransDate") ? line.get("TransDate").getAsString() : State.now();
            // The app reads a day with its time, "yyyy-MM-dd HH:mm:ss".
            line.addProperty("GroupTime", date.length() == 10 ? date + " 00:00:00" : date);
        }
        line.addProperty("CurrencyType", 1);
        return save(user, LINES, "CostId", TIME, line);
    }

    private JsonObject saveCash(Request request, boolean modify) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject old = modify ? find(user, LINES, "CostId", request.param("id", "")) : null;
        if (modify && (old == null || old.get("OutType").getAsInt() != 4)) {
            return answer(1, "记录不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(request.param("amount"));
        } catch (Exception e) {
            return answer(2, "金额不正确");
        }
        String date = request.param("pay_date", State.now());
        if (date.length() == 10) {
            // A day alone (the app's date picker) gets the time of recording, as the app reads pay dates with it.
            date += State.now().substring(10);
        }
        JsonObject line = object("OutType", 4, "AmountMoney", amount, "PayDate", date, "TransDate", date,
            "PostDate", date, "GroupTime", date,
            "Description", request.param("description", ""), "CategoryId", request.intParam("category", 0),
            "PosX", parse(request.param("pos_x")), "PosY", parse(request.param("pos_y")),
            "TransAddr", request.param("address", ""), "Tag", request.param("tag", ""), "ATM", request.intParam("atm", 0));
        if (old != null) {
            line.add("CostId", old.get("CostId"));
            line.add("Attr", old.get("Attr"));
            line.add("Note", old.get("Note"));
        }
        saveLine(user, line);
        return ok("id", line.get("CostId"));
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (Exception e) {
            return 0;
        }
    }

    private JsonObject deleteCash(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject line = find(user, LINES, "CostId", request.param("id", ""));
        if (line == null || line.get("OutType").getAsInt() != 4) {
            return answer(1, "记录不存在");
        }
        delete(user, LINES, "CostId", TIME, request.param("id"));
        return ok();
    }

    /** The lines of the kind (3 also brings the cash lines) changed since lastModifyTime, one page. */
    private JsonObject lines(Request request, int outType) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String since = request.param("lastModifyTime");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject line : since(user, LINES, TIME, since)) {
            int type = line.get("OutType").getAsInt();
            if (type == outType || outType == 3 && type == 4) {
                list.add(line);
            }
        }
        JsonArray deleted = new JsonArray();
        for (JsonObject line : since(user, LINES + "#deleted", TIME, since)) {
            int type = line.get("OutType").getAsInt();
            if (type == outType || outType == 3 && type == 4) {
                deleted.add(object("CostId", line.get("CostId"), "OutType", type, "NotOut", line.get("NotOut")));
            }
        }
        return ok("totalcount", list.size(), "list", page(list, request, 1500), "del_list", deleted);
    }

    /** Sets the category, tags, remark and marks (attr) of one line. */
    private JsonObject setLine(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject line = find(user, LINES, "CostId", request.param("costid", ""));
        if (line == null || line.get("OutType").getAsInt() != request.intParam("outtype", -1)) {
            return answer(1, "记录不存在");
        }
        line.addProperty("CategoryId", request.intParam("categoryid", line.get("CategoryId").getAsInt()));
        line.addProperty("Tag", request.param("tag", ""));
        line.addProperty("Note", request.param("remark", ""));
        line.addProperty("Attr", request.param("attr", ""));
        line.addProperty("NotOut", request.intParam("notout", 0));
        saveLine(user, line);
        return ok();
    }

    private JsonObject importId(Request request) {
        State.User user = user(request);
        return user == null ? notSignedIn() : ok("importid", user.settings.computeIfAbsent("importid", k -> "1"));
    }
}
