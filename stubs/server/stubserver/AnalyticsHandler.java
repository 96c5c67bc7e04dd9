package stubserver;

import java.util.Map;

/**
 * The usage statistics that the analytics agent (com.dallanex.creditcard.android.AnalyticsAgent)
 * reports. Its records come encrypted under a session key that only the real service's private key
 * opens, so the stand-in keeps the request's plain fields (funCode, rpid) and acknowledges it.
 */
final class AnalyticsHandler extends Handler {

    @Override
    protected void register(Map<String, Endpoint> routes) {
        routes.put("/analysis/report", request -> {
            if (request.param("secretKey", "").isEmpty() || request.param("secretData", "").isEmpty()) {
                return answer(1, "参数错误");
            }
            State.REPORTS.put("analytics:" + request.param("rpid"), request.param("funCode"));
            return ok();
        });
    }
}
