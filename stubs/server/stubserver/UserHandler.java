package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the account service (api/UserApi): register, log-in (name and password, saved pass
 * token, e-mail account, QQ and Weibo tokens from the SDK stand-ins), quick log-in by user key,
 * token check, SMS codes, password reset and change, user info, bindings and the avatar upload.
 * A user's "From" is "local" (user name), "mobile", "qq", "sina" or "quick" (guest). SMS and
 * password e-mails are not sent: the code is kept in State.SMS_CODES and printed.
 */
final class UserHandler extends Handler {
    private static final Random RANDOM = new Random();

    static {
        // the experience account that the log-in screen's demo mode signs in with
        State.User demo = State.create("demo_account", "PASSWORD_PLACEHOLDER");
        demo.from = "local";
    }

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/user/register.ashx", this::register);
        routes.put("/service/user/login.ashx", this::login);
        routes.put("/service/user/quicklogin.ashx", this::quickLogin);
        routes.put("/service/user/qqlogin.ashx", request -> outsideLogin(request, "qq"));
        routes.put("/service/user/sinalogin.ashx", request -> outsideLogin(request, "sina"));
        routes.put("/service/user/mail_account_login.ashx", this::mailAccountLogin);
        routes.put("/service/sys/get_mailaccount_list.ashx", this::mailAccountList);
        routes.put("/service/user/check_logintoken.ashx", this::checkToken);
        routes.put("/service/user/get_user_isnull.ashx", this::countUsers);
        routes.put("/service/sms/send_sms.ashx", this::sendSms);
        routes.put("/service/user/reset_pwd.ashx", this::resetPassword);
        routes.put("/service/sys/send_pass.ashx", this::sendPassword);
        routes.put("/service/sys/modifypwd.ashx", this::modifyPassword);
        routes.put("/service/user/set_userinfo.ashx", this::setUserInfo);
        routes.put("/service/user/bind_mobile.ashx", this::bindMobile);
        routes.put("/service/user/unbind_mobile.ashx", this::unbindMobile);
        routes.put("/service/user/get_user_bind_info.ashx", this::bindInfo);
        routes.put("/service/user/bind_qq.ashx", request -> bind(request, "qq", request.param("access_token")));
        routes.put("/service/user/unbind_qq.ashx", request -> bind(request, "qq", null));
        routes.put("/service/user/bind_sina.ashx", request -> bind(request, "sina", request.param("access_token")));
        routes.put("/service/user/unbind_sina.ashx", request -> bind(request, "sina", null));
        routes.put("/service/user/bind_username.ashx", request -> bind(request, "u51", request.param("username")));
        routes.put("/service/user/unbind_username.ashx", request -> bind(request, "u51", null));
        routes.put("/uploadData.do", this::upload);
        routes.put("/upload/", request -> State.FILES.get(request.path));
    }

    private JsonObject register(Request request) {
        String name = request.des("username");
        String password = request.des("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return answer(1, "用户名和密码不能为空");
        }
        boolean mobile = name.matches("1\\d{10}");
        if (mobile && request.param("valid") != null && !request.param("valid").equals(State.SMS_CODES.get(name))) {
            return answer(3, "验证码错误");
        }
        synchronized (State.USERS) {
            if (State.find(name) != null) {
                return answer(2, "该用户名已被注册");
            }
            State.User user = State.create(name, password);
            user.from = mobile ? "mobile" : "local";
            user.mobile = mobile ? name : null;
            user.email = name.contains("@") ? name : null;
            AdviseHandler.send(user, "欢迎使用", name + "，您的账号已注册成功。");
        }
        return ok("username", name, "password", password);
    }

    private JsonObject login(Request request) {
        State.User user = State.find(request.des("username"));
        if (user == null || user.password == null) {
            return answer(1, "用户不存在");
        }
        boolean byToken = "4".equals(request.param("entype"));
        String password = byToken ? request.param("password") : request.des("password");
        if (password == null || !password.equals(byToken ? user.passToken : user.password)) {
            return answer(2, "用户名或密码错误");
        }
        return loggedIn(user, request);
    }

    /** Logs the device's guest user in again by its user key, or makes a new guest. */
    private JsonObject quickLogin(Request request) {
        State.User user = State.USERS.get(request.param("user_id", ""));
        if (user == null || !"quick".equals(user.from)) {
            user = State.create(null, null);
            user.from = "quick";
        }
        return loggedIn(user, request);
    }

    /** QQ or Weibo: the access token that the sign-in SDK stand-in hands out names the outside account. */
    private JsonObject outsideLogin(Request request, String from) {
        String outId = request.param("access_token");
        if (outId == null || outId.isEmpty()) {
            return answer(1, "授权失败，请重新授权");
        }
        State.User user;
        synchronized (State.USERS) {
            user = State.find(outId);
            if (user == null) {
                user = State.create(null, null);
                user.from = from;
                user.nickName = ("qq".equals(from) ? "QQ用户" : "微博用户") + outId.substring(Math.max(0, outId.length() - 4));
                if ("qq".equals(from)) {
                    user.qq = outId;
                } else {
                    user.sina = outId;
                }
            }
        }
        return loggedIn(user, request);
    }

    private JsonObject loggedIn(State.User user, Request request) {
        user.device = request.param("uuid");
        user.logIn();
        return ok("sui", user.toJson().toString(), "mailcount", user.records("mails").size(),
            "password", user.passToken == null ? "" : user.passToken);
    }

    /** The accounts whose e-mail and password are the given ones, each logged in. */
    private JsonObject mailAccountLogin(Request request) {
        String mail = request.des("mail");
        String pass = request.des("pass");
        JsonArray list = new JsonArray();
        for (State.User user : State.USERS.values()) {
            if (mail != null && mail.equals(user.email) && pass != null && pass.equals(user.password)) {
                user.logIn();
                list.add(user.toJson());
            }
        }
        return list.size() == 0 ? answer(1, "邮箱或密码错误") : ok("list", list);
    }

    private JsonObject mailAccountList(Request request) {
        String email = request.param("email");
        JsonArray list = new JsonArray();
        for (State.User user : State.USERS.values()) {
            if (email != null && email.equals(user.email)) {
                JsonObject json = new JsonObject();
                json.addProperty("UserID", user.id);
                json.addProperty("UserName", user.name);
                json.addProperty("Time", user.regTime);
                json.addProperty("Email", user.email);
                list.add(json);
            }
        }
        return ok("list", list);
    }

    /** A valid session answers, as "time", when the user's bank accounts were last refreshed (now if none). */
    private JsonObject checkToken(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String latest = "";
        for (JsonObject account : user.records("bankaccounts")) {
            String refreshed = account.get("logined_time").getAsString();
            latest = refreshed.compareTo(latest) > 0 ? refreshed : latest;
        }
        JsonObject answer = ok();
        answer.addProperty("time", latest.isEmpty() ? State.now() : latest);
        return answer;
    }

    /** How many users already hold the value (a mobile number, a user name...) of bind_type. */
    private JsonObject countUsers(Request request) {
        String value = request.param("val");
        int sum = 0;
        for (State.User user : State.USERS.values()) {
            String held = "mobile".equals(request.param("bind_type")) ? user.mobile : user.name;
            sum += value != null && value.equals(held) ? 1 : 0;
        }
        return ok("sum", sum);
    }

    private JsonObject sendSms(Request request) {
        String mobile = request.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return answer(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        State.SMS_CODES.put(mobile, code);
        System.out.println("stub server: SMS code " + code + " to " + mobile);
        return ok("voice", false, "sec", 60);
    }

    private static boolean validCode(Request request, String mobile) {
        String code = State.SMS_CODES.get(mobile);
        return code != null && code.equals(request.param("valid"));
    }

    private JsonObject resetPassword(Request request) {
        String mobile = request.des("mobile");
        String password = request.des("new_pwd");
        State.User user = State.find(mobile);
        if (user == null) {
            return answer(1, "该手机号未注册");
        }
        if (!validCode(request, mobile)) {
            return answer(2, "验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return answer(3, "密码不能为空");
        }
        user.setPassword(password);
        State.SMS_CODES.remove(mobile);
        return ok();
    }

    private JsonObject sendPassword(Request request) {
        State.User user = State.find(request.param("user_name"));
        String email = request.param("email");
        if (user == null || email == null || !email.equals(user.email)) {
            return answer(1, "用户名与邮箱不匹配");
        }
        System.out.println("stub server: password of " + user.name + " mailed to " + email);
        return ok("email", email);
    }

    private JsonObject modifyPassword(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String newPassword = request.des("newpwd");
        if (user.password == null || !user.password.equals(request.des("oldpwd"))) {
            return answer(1, "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return answer(2, "新密码不能为空");
        }
        user.setPassword(newPassword);
        return ok("token", user.logIn());
    }

    private JsonObject setUserInfo(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        user.sex = request.intParam("sex", user.sex);
        user.nickName = request.param("cname", user.nickName);
        user.faceImg = request.param("faceimg", user.faceImg);
        return ok();
    }

    private JsonObject bindMobile(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String mobile = request.des("mobile");
        if (!validCode(request, mobile)) {
            return answer(1, "验证码错误");
        }
        State.User holder = State.find(mobile);
        if (holder != null && holder != user) {
            return answer(2, "该手机号已绑定其他账号");
        }
        user.mobile = mobile;
        String password = request.des("new_pwd");
        if (password != null && !password.isEmpty()) {
            user.setPassword(password);
        }
        State.SMS_CODES.remove(mobile);
        return ok("token", user.logIn());
    }

    private JsonObject unbindMobile(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        if (user.mobile == null || !user.mobile.equals(request.des("mobile"))) {
            return answer(1, "未绑定该手机号");
        }
        if (bindings(user) == 1) {
            return answer(2, "至少保留一种登录方式");
        }
        user.mobile = null;
        return ok();
    }

    private static int bindings(State.User user) {
        return (user.mobile != null ? 1 : 0) + (user.qq != null ? 1 : 0) + (user.sina != null ? 1 : 0)
            + (user.name != null ? 1 : 0);
    }

    private JsonObject bindInfo(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String[][] binds = {{"mobile", user.mobile}, {"qq", user.qq}, {"sina", user.sina}, {"u51", user.name}};
        JsonArray list = new JsonArray();
        for (String[] bind : binds) {
            JsonObject json = new JsonObject();
            json.addProperty("AppName", bind[0]);
            json.addProperty("IsBind", bind[1] != null);
            json.addProperty("NickName", bind[1] == null ? "" : "qq".equals(bind[0]) || "sina".equals(bind[0])
                ? String.valueOf(user.nickName) : bind[1]);
            json.addProperty("OutId", bind[1] == null ? "" : bind[1]);
            list.add(json);
        }
        return ok("list", list);
    }

    /** Binds (value given) or unbinds (null) the QQ, Weibo or user-name log-in of the signed-in user. */
    private JsonObject bind(Request request, String appName, String value) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        if (value != null) {
            State.User holder = State.find(value);
            if (value.isEmpty() || holder != null && holder != user) {
                return answer(1, "该账号已被绑定");
            }
        } else if (bindings(user) == 1) {
            return answer(2, "至少保留一种登录方式");
        }
        if ("qq".equals(appName)) {
            user.qq = value;
        } else if ("sina".equals(appName)) {
            user.sina = value;
        } else {
            user.name = value;
            if (value != null && request.param("new_pwd") != null) {
                user.setPassword(request.param("new_pwd"));
            }
        }
        return ok("token", user.logIn());
    }

    /** Keeps each uploaded file and answers the addresses it is served at. */
    private JsonObject upload(Request request) {
        JsonArray urls = new JsonArray();
        for (byte[] file : request.files.values()) {
            String path = "/upload/" + State.nextId() + ".png";
            State.FILES.put(path, file);
            JsonObject json = new JsonObject();
            json.addProperty("url", "http://" + (request.host == null ? "pic.ledger.example" : request.host) + path);
            urls.add(json);
        }
        return urls.size() == 0 ? answer(1, "没有文件") : ok("urls", urls);
    }
}
