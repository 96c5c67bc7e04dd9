package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bank web-page service (com.torrizo.banka), not the real one: the common-service
 * pages, each a small HTML page that talks to the app through its JavaScript bridge (it calls
 * comjs.notify("pg://" + Base64 of the JSON call) and is answered through PGCallback(id, Base64
 * JSON)); and the exception log, kept in memory. A bank import's first page and command steps are
 * ImportHandler's.
 */
final class BankaHandler extends Handler {
    /** The exception reports received, each its parameters. */
    static final List<Map<String, String>> EXCEPTIONS = new ArrayList<Map<String, String>>();

    private static final String[][] PAGES = {
        {"/bks/index.html", "银行卡"}, {"/credit/index.html", "信用贷"}, {"/loan/index.html", "现金贷"},
        {"/forum/index.html", "论坛"}, {"/violation/index.html", "违章查询"}, {"/licai/index.html", "胖理财"},
        {"/import/tel.html", "话费账单"}, {"/www_te/index.htm", "提额"},
    };

    @Override
    protected void register(Map<String, Endpoint> routes) {
        for (String[] page : PAGES) {
            routes.put(page[0], request -> page(page[1], request));
        }
        routes.put("/service/jv2/log/local/taobao.json", this::log);
    }

    private String page(String title, Request request) {
        State.User user = user(request);
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
            + "</h3><p>" + (user == null ? "未登录" : "用户 " + user.id) + "</p>"
            + "<script>function call(m,a){comjs.notify('pg://'+btoa(unescape(encodeURIComponent("
            + "JSON.stringify({Method:m,CallbackId:m,Args:JSON.stringify(a||{})})))))}"
            + "function PGCallback(id,d){if(id=='onBackKeyPress')call('exitApp');"
            + "else document.getElementById('r').textContent=decodeURIComponent(escape(atob(d)))}</script>"
            + "<button onclick=\"call('getLocation')\">定位</button>"
            + "<button onclick=\"call('getPhoto',{width:200,height:200,quality:80})\">拍照</button>"
            + "<button onclick=\"call('selectContact')\">选择号码</button>"
            + "<button onclick=\"call('exitApp')\">退出</button><pre id=\"r\"></pre></body></html>";
    }

    private JsonObject log(Request request) {
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.add(request.params);
            return ok("count", EXCEPTIONS.size());
        }
    }
}
