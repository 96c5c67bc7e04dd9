package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the category and tag services: the server's category tree (IOType 1 spending, 2
 * income; ParentId 0 for a top category; CategoryType 1, none of them a transfer, which is 2) and each
 * user's own shopping tags.
 */
final class CategoryHandler extends Handler {
    /**
     * Top categories, each followed by its sub-categories, as "IOType:id name|id name": the ids are those the cash
     * screen's common categories name (餐饮 1/2, 休闲娱乐 8/12/14, 食品 15/16, 日常生活 23/29/108, 汽车交通 32/36).
     */
    private static final String[] TREE = {
        "1:1 餐饮|2 三餐|3 夜宵|4 下午茶|5 聚餐", "1:8 休闲娱乐|9 电影|10 旅游|11 健身|12 运动场地|14 游戏充值",
        "1:15 食品|16 零食水果|17 买菜", "1:18 购物|19 服饰|20 日用品|21 数码|22 家居",
        "1:23 日常生活|24 通讯|28 快递|29 理发|108 交通出行", "1:32 汽车交通|33 加油|34 保养|36 停车费",
        "1:45 居住|46 房租|47 水电煤|48 物业", "1:50 医疗|51 药品|52 门诊", "1:55 教育|56 书籍|57 培训",
        "1:60 其他支出|61 人情|62 其他", "2:40 工资收入|35 工资|41 奖金", "2:70 投资收入|71 利息|72 理财",
        "2:75 其他收入|76 报销|77 其他",
    };
    static final List<JsonObject> CATEGORIES = new ArrayList<JsonObject>();

    static {
        String created = State.now();
        for (String top : TREE) {
            int parent = 0;
            for (String category : top.substring(2).split("\\|")) {
                int id = Integer.parseInt(category.substring(0, category.indexOf(' ')));
                CATEGORIES.add(object("CategoryId", id, "CategoryName", category.substring(category.indexOf(' ') + 1),
                    "Status", 1, "CreateTime", created, "LastModifyTime", created, "ParentId", parent,
                    "IOType", Integer.parseInt(top.substring(0, 1)), "CategoryType", 1, "Attribute", ""));
                parent = parent == 0 ? id : parent;
            }
        }
    }

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/service/sys/get_shoppingsheet_category.ashx", this::categories);
        routes.put("/appservice/observice/bill/get_shopping_tag.ashx", this::tags);
        routes.put("/appservice/observice/bill/add_shopping_tag.ashx", this::addTag);
    }

    static JsonObject category(int id) {
        for (JsonObject category : CATEGORIES) {
            if (category.get("CategoryId").getAsInt() == id) {
                return category;
            }
        }
        return null;
    }

    private JsonObject categories(Request request) {
        String since = request.param("last_modify_time", "");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject category : CATEGORIES) {
            if (category.get("LastModifyTime").getAsString().compareTo(since) >= 0) {
                list.add(category);
            }
        }
        return ok("list", array(list));
    }

    private JsonObject tags(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        return ok("tags", array(since(user, "tags", "last_modify_time", request.param("last_modify_time"))));
    }

    private JsonObject addTag(Request request) {
        State.User user = user(request);
        if (user == null) {
            return notSignedIn();
        }
        String name = request.param("tag", "").trim();
        if (name.isEmpty()) {
            return answer(1, "标签不能为空");
        }
        for (JsonObject tag : user.records("tags")) {
            if (tag.get("tag").getAsString().equals(name)) {
                return answer(2, "标签已存在");
            }
        }
        JsonObject tag = save(user, "tags", "tagid", "last_modify_time", object("tag", name, "type", "1"));
        return ok("result", object("autoid", tag.get("tagid"), "tag", name, "lastmodifytime", tag.get("last_modify_time")));
    }
}
