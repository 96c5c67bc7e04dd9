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
    /** Top categories, each followed by its sub-categories, as "IOType:name|sub|sub". */
    private static final String[] TREE = {
        "1:餐饮|早餐|午餐|晚餐|水果零食", "1:交通|公交地铁|打车|加油|停车", "1:购物|服饰|日用品|数码|家居",
        "1:娱乐|电影|旅游|运动", "1:居住|房租|水电煤|物业|通讯", "1:医疗|药品|门诊", "1:教育|书籍|培训",
        "1:其他支出|人情|其他", "2:工资收入|工资|奖金", "2:投资收入|利息|理财", "2:其他收入|报销|其他",
    };
    static final List<JsonObject> CATEGORIES = new ArrayList<JsonObject>();

    static {
        String created = State.now();
        int id = 0;
        for (String top : TREE) {
            int parent = 0;
            for (String name : top.substring(2).split("\\|")) {
                id++;
                CATEGORIES.add(object("CategoryId", id, "CategoryName", name, "Status", 1, "CreateTime", created,
                    "LastModifyTime", created, "ParentId", parent, "IOType", Integer.parseInt(top.substring(0, 1)),
                    "CategoryType", 1, "Attribute", ""));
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
