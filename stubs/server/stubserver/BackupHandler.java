package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the safe box's cloud backup: each card the app backs up (its content and pictures,
 * encoded as the app encodes them, kept as they come) under a server key, the list of keys backed
 * up since a time, one card by key, and clearing all. These answers use code 1 for success and
 * 101 for a refused token, clearing uses 0.
 */
final class BackupHandler extends Handler {
    private static final String CARDS = "backup";

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/cloud/sync.ashx", this::backup);
        routes.put("/service/cloud/sync_down.ashx", this::restore);
        routes.put("/service/jv2/cloud/sync/clean.json", this::clean);
    }

    private static State.User owner(Request request, String idName) {
        State.User user = State.USERS.get(request.param(idName, ""));
        return user != null && user.hasToken(request.param("token")) ? user : null;
    }

    /** type 0 adds, 1 replaces, 2 deletes the card under serverKey. */
    private JsonObject backup(Request request) {
        State.User user = owner(request, "userid");
        if (user == null) {
            return answer(101, "登录已过期，请重新登录");
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.param("body", "")).getAsJsonObject();
        } catch (Exception e) {
            return answer(2, "数据格式不正确");
        }
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        String key = body.has("serverKey") ? body.get("serverKey").getAsString() : "0";
        long time = System.currentTimeMillis();
        if (type == 2) {
            return delete(user, CARDS, "key", "time", key) == null ? answer(3, "卡片不存在") : answer(1, "删除成功");
        }
        if (type == 1 && find(user, CARDS, "key", key) == null) {
            return answer(3, "卡片不存在");
        }
        JsonObject card = object("key", type == 1 ? key : "", "bankId", body.get("bankId"), "content", body.get("content"),
            "pic", body.has("pic") ? body.get("pic") : GSON.toJsonTree(""));
        save(user, CARDS, "key", "backupTime", card);
        card.addProperty("time", time);
        JsonObject answer = answer(1, "备份成功");
        answer.addProperty("time", time);
        answer.addProperty("serverKey", card.get("key").getAsString());
        return answer;
    }

    /** method 1: the requests for the cards backed up after t; method 2: the card of key. */
    private JsonObject restore(Request request) {
        State.User user = owner(request, "userid");
        if (user == null) {
            return answer(101, "登录已过期，请重新登录");
        }
        if ("2".equals(request.param("method"))) {
            JsonObject card = find(user, CARDS, "key", request.param("key", ""));
            if (card == null) {
                return answer(3, "卡片不存在");
            }
            JsonObject answer = answer(1, "成功");
            answer.add("key", card.get("key"));
            answer.add("content", card.get("content"));
            answer.add("pic", card.get("pic"));
            return answer;
        }
        long since = Long.parseLong(request.param("t", "0").replaceAll("\\D", "0"));
        JsonArray content = new JsonArray();
        for (JsonObject card : new ArrayList<JsonObject>(user.records(CARDS))) {
            if (card.get("time").getAsLong() > since) {
                content.add("sync_down.ashx?userid=" + user.id + "&key=" + card.get("key").getAsString());
            }
        }
        JsonObject answer = answer(1, "成功");
        answer.add("content", content);
        return answer;
    }

    private JsonObject clean(Request request) {
        State.User user = owner(request, "userId");
        if (user == null) {
            return answer(101, "登录已过期，请重新登录");
        }
        user.records(CARDS).clear();
        return ok();
    }
}
