package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The rent-helper web app's home page (com.caltetix.web.MainActivity). The page greets the user
 * that the app names and asks the app for choices, for its location and for a cropped photo to
 * upload through its "pg://" bridge; the app answers through PGCallback. Its geoCodeUrl looks a
 * city name up in the area table that the app ships (res/raw/china_areas.json) and answers the
 * province and city codes.
 */
final class RentWebHandler extends Handler {

    static final String GEO_CODE_URL = "http://rent.caltetix.example/rent/geocode";
    /** Where 上传照片 sends the cropped picture: the server's file upload, which keeps it and answers its address. */
    static final String UPLOAD_URL = "http://rent.caltetix.example/uploadData.do";

    private static JsonArray areas;

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/rent/index.html", request -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>租房宝</title></head><body><h1>租房宝</h1><p>用户 " + escape(request.param("userid", ""))
                + "</p><button onclick=\"ask('selectHouseType','{\\\"roomCount\\\":2,\\\"hallCount\\\":1}')\">选择户型</button>"
                + "<button onclick=\"locate()\">定位</button>"
                + "<button onclick=\"ask('selectImageCut',JSON.stringify({postUrl:'" + UPLOAD_URL + "',fieldName:'file',"
                + "params:'{}',width:120,height:120}))\">上传照片</button>"
                + "<p id=\"answer\"></p><script>"
                + "function ask(method,args){pg.notify('pg://'+encodeURIComponent(JSON.stringify("
                + "{method:method,callbackId:'cb1',args:args})));}"
                + "function locate(){ask('getLocation',JSON.stringify({geoCodeUrl:'" + GEO_CODE_URL + "'}));}"
                + "function PGCallback(id,json){document.getElementById('answer').innerText=decodeURIComponent(json);}"
                + "locate();</script></body></html>");
        routes.put("/rent/geocode", request -> geoCode(request.param("cityName", "")));
    }

    /**
     * The codes of the city whose name begins with the given one ("深圳" or "深圳市"); for a
     * province-level city ("北京市") its first city entry ("市辖区"). The page takes code 1 as found.
     */
    static synchronized JsonObject geoCode(String name) throws Exception {
        if (areas == null) {
            areas = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/res/raw/china_areas.json")),
                    StandardCharsets.UTF_8)).getAsJsonArray();
        }
        for (JsonElement province : areas) {
            String provinceName = province.getAsJsonObject().get("name").getAsString();
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("children")) {
                String cityName = city.getAsJsonObject().get("name").getAsString();
                if (!name.isEmpty() && (cityName.startsWith(name) || cityName.equals("市辖区") && provinceName.startsWith(name))) {
                    JsonObject answer = answer(1, "成功");
                    answer.add("data", object("provinceCode", province.getAsJsonObject().get("code").getAsString(),
                            "provinceName", provinceName, "cityCode", city.getAsJsonObject().get("code").getAsString(),
                            "cityName", cityName, "areaCode", "", "areaName", ""));
                    return answer;
                }
            }
        }
        return answer(0, "未找到城市" + name);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
