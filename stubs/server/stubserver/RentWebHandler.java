package stubserver;

import java.util.Map;

/**
 * The rent-helper web app's home page (com.caltetix.web.MainActivity). The page greets the user
 * that the app names and asks the app for choices through its "pg://" bridge; the app answers
 * through PGCallback.
 */
final class RentWebHandler extends Handler {

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/rent/index.html", request -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>租房宝</title></head><body><h1>租房宝</h1><p>用户 " + escape(request.param("userid", ""))
                + "</p><button onclick=\"ask('selectHouseType','{\\\"roomCount\\\":2,\\\"hallCount\\\":1}')\">选择户型</button>"
                + "<p id=\"answer\"></p><script>"
                + "function ask(method,args){pg.notify('pg://'+encodeURIComponent(JSON.stringify("
                + "{method:method,callbackId:'cb1',args:args})));}"
                + "function PGCallback(id,json){document.getElementById('answer').innerText=decodeURIComponent(json);}"
                + "</script></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
