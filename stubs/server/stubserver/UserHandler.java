package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Stand-in for the account service (api/UserApi): register, log-in, quick log-in and the rest. */
final class UserHandler extends Handler {

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/user/register.ashx", this::register);
        routes.put("/service/user/login.ashx", this::login);
        routes.put("/service/user/quicklogin.ashx", this::quickLogin);
    }

    private JsonObject register(Request request) {
        String name = request.des("username");
        String password = request.des("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return answer(1, "用户名和密码不能为空");
        }
        synchronized (State.USERS) {
            if (State.find(name) != null) {
                return answer(2, "用户名已被注册");
            }
            State.User user = State.create(name, password);
            if (name.matches("1\\d{10}")) {
                user.mobile = name;
            } else if (name.contains("@")) {
                user.email = name;
            }
        }
        return ok("username", name, "password", password);
    }

    private JsonObject login(Request request) {
        State.User user = State.find(request.des("username"));
        if (user == null) {
            return answer(1, "用户不存在");
        }
        String password = "4".equals(request.param("entype")) ? request.param("password") : request.des("password");
        if (password == null || !(password.equals(user.password) || password.equals(user.token))) {
            return answer(2, "用户名或密码错误");
        }
        user.device = request.param("uuid");
        user.logIn();
        return loggedIn(user);
    }

    /** Logs the device's guest user in again by its user key, or makes a new guest. */
    private JsonObject quickLogin(Request request) {
        State.User user = State.USERS.get(request.param("user_id", ""));
        if (user == null) {
            user = State.create(null, null);
            user.from = "guest";
        }
        user.device = request.param("uuid");
        user.logIn();
        return loggedIn(user);
    }

    static JsonObject loggedIn(State.User user) {
        return ok("sui", user.toJson().toString(), "mailcount", user.records("mails").size());
    }
}
