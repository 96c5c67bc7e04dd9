package stubserver;

/** Test helper: a credit card's spending line on the stand-in, as an import leaves it, with more fields given as name, value pairs. */
public final class Lines {

    public static void card(String userId, String time, double amount, int category, String shop, String... more) {
        com.google.gson.JsonObject line = Handler.object("OutType", 3, "AmountMoney", amount, "CategoryId", category,
                "GroupTime", time, "TransDate", time, "PostDate", time, "PayDate", time, "Description", shop, "ShopName", shop);
        for (int i = 0; i + 1 < more.length; i += 2) {
            line.addProperty(more[i], more[i + 1]);
        }
        CashHandler.saveLine(State.USERS.get(userId), line);
    }
}
