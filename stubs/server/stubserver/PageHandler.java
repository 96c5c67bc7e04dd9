package stubserver;

import java.util.Map;

/**
 * Stand-in for the web pages the app opens in its web views (agreement, help, import guide, forum,
 * repayment pages; the common-service pages are BankaHandler's): each a plain page with its title, naming the signed-in user when the
 * address carries one.
 */
final class PageHandler extends Handler {
    /** "path|title" of each page. */
    private static final String[] PAGES = {
        "/static/eula-app.html|用户协议", "/login_faq|登录帮助", "/|帮助中心", "/import/index.html|导入账单",
        "/bbs.html|社区", "/forum.php|社区发帖", "/share/fuyou/index.html|富友还款",
        "/share/fuyou/agree.html|富友还款协议", "/share/fuyou/activity.html|还款活动",
    };

    @Override
    protected void register(Map<String, Endpoint> routes) {
        for (String page : PAGES) {
            String title = page.split("\\|")[1];
            routes.put(page.split("\\|")[0], request -> {
                String user = request.param("userid", request.param("user_id", ""));
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + (user.isEmpty() ? "" : "<p>用户 " + user.replaceAll("[<>&\"]", "") + "</p>")
                    + "</body></html>";
            });
        }
    }
}
