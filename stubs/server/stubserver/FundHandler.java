package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the housing-fund module's backend (bridge/GatewayApi, host fund.example) and for the
 * areas' housing-fund sites that its pages log in to: the city list, the area pages with their
 * script (the app's JavaScript bridge protocol), a verify-code image, log-in, adding, refreshing
 * and deleting accounts, feedback, events and error reports. An added account's figures are
 * computed from the form that was sent: the monthly payment from the ID number, one payment a
 * month for the last six months. Accounts are kept per passport (the app's user id).
 */
public final class FundHandler extends Handler {
    private static final Random RANDOM = new Random();
    /** passport -> sid -> account ("gjj" info and "details"). */
    static final Map<String, Map<String, JsonObject>> ACCOUNTS = new ConcurrentHashMap<String, Map<String, JsonObject>>();
    public static final Map<String, String> FEEDBACK = new ConcurrentHashMap<String, String>();
    /** The code that the last verify-code image shows. */
    public static volatile String code;
    private static final String[][] CITIES = {
        // cid, name, pinyin, pinyin by word, province, detail (1: the page lists the details)
        {"1", "杭州", "hangzhou", "hang zhou", "浙江", "1"},
        {"2", "宁波", "ningbo", "ning bo", "浙江", "0"},
        {"3", "上海", "shanghai", "shang hai", "上海", "0"},
        {"4", "北京", "beijing", "bei jing", "北京", "1"},
        {"5", "广州", "guangzhou", "guang zhou", "广东", "0"},
        {"6", "深圳", "shenzhen", "shen zhen", "广东", "1"},
    };

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/gjj/locations", this::locations);
        routes.put("/gjj/login", request -> ok("accounts", accounts(request).size()));
        routes.put("/gjj/add", this::add);
        routes.put("/gjj/info", request -> account(request, false));
        routes.put("/gjj/details", request -> account(request, true));
        routes.put("/gjj/delete", request -> accounts(request).remove(request.param("sid", "")) == null
            ? answer(1, "账户不存在") : ok());
        routes.put("/gjj/help", request -> {
            FEEDBACK.put(request.param("passport", ""), request.param("data", ""));
            return ok();
        });
        routes.put("/gjj/leave", request -> ok("options", new String[] {"查询不到我的城市", "数据更新太慢", "暂时不需要"}));
        routes.put("/gjj/event", request -> ok());
        routes.put("/gjj/error", request -> ok());
        routes.put("/gjj/code", request -> codeImage());
        routes.put("/gjj/help.html", request -> page("帮助", "<p>选择您缴存公积金的地区，填写该地区公积金网站的查询账号与密码。</p>", ""));
        routes.put("/forum-46-1.html", request -> page("意见反馈", "<p>公积金查询意见反馈</p>" + FEEDBACK.size() + " 条", ""));
        routes.put("/location/location.php", request -> areaPage("unknown".equals(request.param("location", ""))
            ? "{\"page\":[{\"type\":\"location\",\"regex_msg\":\"所在城市\",\"tip\":\"请输入城市\"}]}"
            : "{\"page\":[{\"type\":\"ID\",\"regex_msg\":\"身份证号\",\"tip\":\"请输入身份证号\"},"
            + "{\"type\":\"password\",\"regex_msg\":\"密码\",\"hint\":\"初始密码为身份证号后六位\",\"os_action\":{\"type\":\"reg\",\"label\":\"注册\"}},"
            + "{\"type\":\"code\",\"regex_msg\":\"验证码\"}],\"help\":[{\"msg\":\"" + request.param("location", "") + "公积金查询\"}]}"));
        routes.put("/location/register.php", request -> areaPage("{\"page\":[{\"type\":\"ID\",\"regex_msg\":\"身份证号\"},"
            + "{\"type\":\"name\",\"regex_msg\":\"姓名\"},{\"type\":\"phone\",\"regex_msg\":\"手机号码\"},"
            + "{\"type\":\"password\",\"regex_msg\":\"设置密码\"}],\"help\":[{\"msg\":\"注册后用身份证号与密码查询\"}]}"));
    }

    private JsonObject locations(Request request) {
        JsonArray list = new JsonArray();
        for (String[] c : CITIES) {
            JsonObject city = new JsonObject();
            city.addProperty("cid", Integer.parseInt(c[0]));
            city.addProperty("location", c[1]);
            city.addProperty("pinyin", c[2]);
            city.addProperty("pinyinspace", c[3]);
            city.addProperty("region", c[4]);
            city.addProperty("detail", Integer.parseInt(c[5]));
            list.add(city);
        }
        return ok("locations", list, "suggest_cid", Integer.parseInt(CITIES[0][0]));
    }

    private static Map<String, JsonObject> accounts(Request request) {
        return ACCOUNTS.computeIfAbsent(request.param("passport", ""), k -> new ConcurrentHashMap<String, JsonObject>());
    }

    /** The area site's log-in: needs an ID or account and a password, and the shown code when one was asked. */
    private JsonObject add(Request request) {
        JsonObject form = JsonParser.parseString(request.param("data", "{}")).getAsJsonObject();
        String id = text(form, "ID", text(form, "account", text(form, "customer_id", "")));
        if (id.isEmpty() || text(form, "password", "").isEmpty()) {
            return answer(1, "账号或密码错误");
        }
        if (form.has("code") && !text(form, "code", "").equals(code)) {
            return answer(2, "验证码错误");
        }
        int base = 500;
        for (char c : id.toCharArray()) {
            base += Character.isDigit(c) ? (c - '0') * 10 : 0;
        }
        JsonArray details = new JsonArray();
        LocalDate month = LocalDate.now().withDayOfMonth(15).minusMonths(5);
        for (int i = 0; i < 6; i++, month = month.plusMonths(1)) {
            JsonObject record = new JsonObject();
            record.addProperty("record_id", i + 1);
            record.addProperty("order_id", String.valueOf(i + 1));
            record.addProperty("record_date", month.toString());
            record.addProperty("record_month", month.toString().substring(0, 7).replace("-", ""));
            record.addProperty("op_type", "汇缴");
            record.addProperty("amount", base + ".00");
            record.addProperty("balance", base * (i + 1) + ".00");
            record.addProperty("company", "公积金缴存单位");
            details.add(record);
        }
        JsonObject gjj = new JsonObject();
        gjj.addProperty("name", text(form, "name", "用户" + id.substring(Math.max(0, id.length() - 4))));
        gjj.addProperty("ID", id);
        gjj.addProperty("customer_id", text(form, "customer_id", null));
        gjj.addProperty("balance", base * 6 + ".00");
        gjj.addProperty("base", base + ".00");
        gjj.addProperty("company", "公积金缴存单位");
        gjj.addProperty("state", "正常");
        gjj.addProperty("record_date", month.minusMonths(1).toString());
        gjj.addProperty("refresh_time", System.currentTimeMillis() / 1000);
        String sid = "S" + State.nextId();
        JsonObject account = ok("surname_sid", sid, "gjj", gjj, "details", details);
        accounts(request).put(sid, account);
        return account;
    }

    /** The account's info, or its details after the "start_date" that the page sent on. */
    private JsonObject account(Request request, boolean details) {
        JsonObject account = accounts(request).get(request.param("sid", ""));
        if (account == null) {
            return answer(1, "账户不存在");
        }
        account.getAsJsonObject("gjj").addProperty("refresh_time", System.currentTimeMillis() / 1000);
        if (!details) {
            return ok("gjj", account.get("gjj"));
        }
        String data = request.param("data", "{}");
        String start = text(JsonParser.parseString(data.isEmpty() ? "{}" : data).getAsJsonObject(), "start_date", "");
        JsonArray list = new JsonArray();
        account.getAsJsonArray("details").forEach(d -> {
            if (text(d.getAsJsonObject(), "record_date", "").compareTo(start) > 0) {
                list.add(d);
            }
        });
        return ok("details", list);
    }

    private static byte[] codeImage() throws Exception {
        code = String.valueOf(1000 + RANDOM.nextInt(9000));
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLUE);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(code, 14, 22);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * An area's page: its form (to log in: ID number, the site's password with a link to register,
     * a verify code; to register: ID number, name, phone, a new password; for an area not yet
     * supported, "unknown": the city to send as feedback) and the script that
     * answers the app's osCallback/osCallbackJson calls through the "jsobj" bridge.
     */
    private String areaPage(String config) {
        String script = "var cfg=" + config + ";"
            + "function osCallback(f,a){if(f=='getPage'||f=='getRegPage')jsobj.jsCallbackJson(f,JSON.stringify(cfg));"
            + "else if(f=='getCode')jsobj.jsCallback(JSON.stringify(['getCode',location.origin+'/gjj/code']));}"
            + "function osCallbackJson(f,j){var o=JSON.parse(j);"
            + "if(f=='validate')jsobj.jsCallbackJson('validatorMsg',JSON.stringify({item_id:o.item_id,target:o.target,valid:0}));"
            + "else if(f=='regAccount')jsobj.jsCallbackJson('regAccount','已提交注册：'+o.name);"
            + "else jsobj.jsCallbackJson(f,j);}";
        return page("公积金查询", "", script);
    }

    private static String page(String title, String body, String script) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>" + script
            + "</script></head><body>" + body + "</body></html>";
    }

    private static String text(JsonObject json, String name, String fallback) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : fallback;
    }
}
