package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the message centre: the messages ("advises") kept for the user, counted while
 * unread (status 0), marked read and deleted. Messages are added with {@link #send}; push is a
 * stand-in that delivers nothing else.
 */
final class AdviseHandler extends Handler {
    private static final String ADVISES = "advises";

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/appservice/advise/get_advise.ashx", this::advises);
        routes.put("/appservice/advise/count_new_advise.ashx", this::countNew);
        routes.put("/appservice/advise/make_as_read.ashx", this::markRead);
        routes.put("/appservice/advise/del.ashx", this::delete);
    }

    /** Keeps a message for the user, as the service's push would. */
    static JsonObject send(State.User user, String title, String content) {
        long now = System.currentTimeMillis();
        return save(user, ADVISES, "adviseId", "time", object("srcUserId", 0, "targetUserId", Long.parseLong(user.id),
            "level", 1, "type", 1, "status", 0, "title", title, "content", content, "createTime", now,
            "expireTime", now + 30L * 24 * 3600 * 1000));
    }

    private JsonObject advises(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        List<JsonObject> list = new ArrayList<JsonObject>(user.records(ADVISES));
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        int start = Math.max(0, request.intParam("start", 0));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + request.intParam("limit", 20)); i++) {
            page.add(list.get(i));
        }
        return ok("result", page);
    }

    private JsonObject countNew(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        int count = 0;
        for (JsonObject advise : user.records(ADVISES)) {
            count += advise.get("status").getAsInt() == 0 ? 1 : 0;
        }
        return ok("count", count);
    }

    private JsonObject markRead(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject advise = find(user, ADVISES, "adviseId", request.param("id", ""));
        if (advise == null) {
            return answer(1, "消息不存在");
        }
        advise.addProperty("status", 1);
        return ok();
    }

    private JsonObject delete(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        int deleted = 0;
        for (String id : request.param("ids", "").split(",")) {
            deleted += delete(user, ADVISES, "adviseId", "time", id.trim()) == null ? 0 : 1;
        }
        return deleted == 0 ? answer(1, "消息不存在") : ok();
    }
}
