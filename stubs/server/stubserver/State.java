package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the app has sent to the stand-in server, kept in memory for the life of the JVM: users, and
 * per user its records by kind ("cards", "bills", "cash", "budgets", "categories", ...) and its
 * settings.
 */
public final class State {
    /** Users by id. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();
    /** SMS codes sent, by mobile number. */
    public static final Map<String, String> SMS_CODES = new ConcurrentHashMap<String, String>();
    /** The last report of each kind (device, channel, action log...) the app sent. */
    public static final Map<String, String> REPORTS = new ConcurrentHashMap<String, String>();
    /** Uploaded files by the path they are served at. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
    private static final AtomicLong IDS = new AtomicLong(10000);

    public static long nextId() {
        return IDS.incrementAndGet();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user whose user name, mobile, e-mail or outside (QQ, Weibo) id is the given one. */
    public static User find(String name) {
        for (User user : USERS.values()) {
            if (name != null && (name.equals(user.name) || name.equals(user.mobile) || name.equals(user.email)
                || name.equals(user.qq) || name.equals(user.sina))) {
                return user;
            }
        }
        return null;
    }

    public static User create(String name, String password) {
        User user = new User();
        user.id = String.valueOf(nextId());
        user.name = name;
        user.setPassword(password);
        user.regTime = now();
        USERS.put(user.id, user);
        return user;
    }

    public static final class User {
        public String id;
        public String name;
        public String password;
        /** Stands for the password in a later log-in (entype 4); changes with the password. */
        public String passToken;
        /** The token of the latest log-in; earlier ones stay valid until the password is set. */
        public String token = UUID.randomUUID().toString().replace("-", "");
        private final Set<String> tokens = ConcurrentHashMap.newKeySet();
        public String mobile;
        public String email;
        public String qq;
        public String sina;
        public String nickName;
        public String faceImg;
        public int sex;
        public String regTime;
        public String lastLogin;
        public String from = "ledger";
        public String device;
        public final Map<String, String> settings = new ConcurrentHashMap<String, String>();
        private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<String, List<JsonObject>>();

        /** The user's records of one kind, a live list (safe to walk while others change it). */
        public List<JsonObject> records(String kind) {
            return records.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<JsonObject>());
        }

        public void setPassword(String password) {
            this.password = password;
            passToken = password == null ? null : UUID.randomUUID().toString().replace("-", "");
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.clear();
        }

        /** Starts a new session: a fresh token. */
        public String logIn() {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            lastLogin = now();
            return token;
        }

        /** Whether the token is of a session of this user: the first token or one of a log-in since. */
        public boolean hasToken(String token) {
            return token != null && (token.equals(this.token) || tokens.contains(token));
        }

        /** The user as the app's UserApi.parseUser reads it. */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("UserId", id);
            json.addProperty("Token", token);
            json.addProperty("From", from);
            json.addProperty("UserName", name == null ? "" : name);
            json.addProperty("DisplayName", nickName != null ? nickName : name != null ? name : "");
            json.addProperty("CName", nickName == null ? "" : nickName);
            json.addProperty("Mobile", mobile == null ? "" : mobile);
            json.addProperty("QQ", qq == null ? "" : qq);
            json.addProperty("OutId", qq != null ? qq : sina != null ? sina : "");
            json.addProperty("FaceImg", faceImg == null ? "" : faceImg);
            json.addProperty("FigureUrl", faceImg == null ? "" : faceImg);
            json.addProperty("Sex", sex);
            json.addProperty("Status", 1);
            json.addProperty("RegTime", regTime);
            json.addProperty("LoginTime", lastLogin == null ? regTime : lastLogin);
            json.addProperty("LastLoginTime", lastLogin == null ? regTime : lastLogin);
            return json;
        }
    }
}
