package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        JsonObject json = ok();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            json.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return json;
    }

    /** The user that user_id and token name, or null when either is wrong. */
    protected static State.User user(Request request) {
        State.User user = State.USERS.get(request.param("user_id", ""));
        return user != null && user.token.equals(request.param("token")) ? user : null;
    }

    protected static JsonObject notSignedIn() {
        return answer(-2, "登录已过期，请重新登录");
    }
}
