package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the stand-in server's handlers, one subclass per API area, each listed once in
 * StubServer.HANDLERS. The answers share the app's envelope: "code" (0 is success), "msg", "time".
 */
public abstract class Handler {
    protected static final Gson GSON = new Gson();

    /** Maps each path this area serves (e.g. "/service/user/login.ashx") to its endpoint. */
    protected abstract void register(Map<String, Endpoint> routes);

    protected static JsonObject ok() {
        return answer(0, "成功");
    }

    protected static JsonObject answer(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", message);
        json.addProperty("time", State.now());
        return json;
    }

    /** ok() with the given name/value pairs added; values may be JsonElements or plain values. */
    protected static JsonObject ok(Object... pairs) {
        JsonObject json = object(pairs);
        ok().entrySet().forEach(entry -> json.add(entry.getKey(), entry.getValue()));
        return json;
    }

    /** The user that user_id and token name, or null when either is wrong. */
    protected static State.User user(Request request) {
        State.User user = State.USERS.get(request.param("user_id", ""));
        return user != null && user.hasToken(request.param("token")) ? user : null;
    }

    protected static JsonObject notSignedIn() {
        return answer(-2, "登录已过期，请重新登录");
    }

    /**
     * Stores a record of the user's kind, replacing the one with the same idKey value (a record
     * without one gets a new id), and stamps timeKey with the time of the change.
     */
    protected static JsonObject save(State.User user, String kind, String idKey, String timeKey, JsonObject record) {
        List<JsonObject> records = user.records(kind);
        synchronized (records) {
            if (!record.has(idKey) || record.get(idKey).getAsString().isEmpty()) {
                record.addProperty(idKey, State.nextId());
            }
            JsonObject old = find(user, kind, idKey, record.get(idKey).getAsString());
            records.remove(old);
            record.addProperty(timeKey, State.now());
            records.add(record);
        }
        return record;
    }

    /** The user's record of that kind whose idKey holds id, or null. */
    protected static JsonObject find(State.User user, String kind, String idKey, String id) {
        List<JsonObject> records = user.records(kind);
        synchronized (records) {
            for (JsonObject record : records) {
                if (record.has(idKey) && record.get(idKey).getAsString().equals(id)) {
                    return record;
                }
            }
        }
        return null;
    }

    /** Removes the record and keeps it, stamped, among the kind's deletions ("kind#deleted"). */
    protected static JsonObject delete(State.User user, String kind, String idKey, String timeKey, String id) {
        List<JsonObject> records = user.records(kind);
        synchronized (records) {
            JsonObject record = find(user, kind, idKey, id);
            if (record != null) {
                records.remove(record);
                record.addProperty(timeKey, State.now());
                user.records(kind + "#deleted").add(record);
            }
            return record;
        }
    }

    /** The records of the kind changed at or after time (all when time is blank), oldest first. */
    protected static List<JsonObject> since(State.User user, String kind, String timeKey, String time) {
        List<JsonObject> changed = new ArrayList<JsonObject>();
        List<JsonObject> records = user.records(kind);
        synchronized (records) {
            for (JsonObject record : records) {
                if (time == null || time.isEmpty() || record.get(timeKey).getAsString().compareTo(time) >= 0) {
                    changed.add(record);
                }
            }
        }
        changed.sort((a, b) -> a.get(timeKey).getAsString().compareTo(b.get(timeKey).getAsString()));
        return changed;
    }

    /** One page (page_no from 1, page_size) of the list, as the app pages its downloads. */
    protected static JsonArray page(List<JsonObject> list, Request request, int pageSize) {
        int size = request.intParam("page_size", pageSize);
        int from = (request.intParam("page_no", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, list.size()); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    protected static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** A JsonObject of the given name/value pairs. */
    protected static JsonObject object(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            json.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return json;
    }
}
