package stubserver;

/** Test helper: a credit card's spending line on the stand-in, as an import leaves it. */
public final class Lines {

    public static void card(String userId, String time, double amount, int category, String shop) {
        CashHandler.saveLine(State.USERS.get(userId), Handler.object("OutType", 3, "AmountMoney", amount, "CategoryId", category,
                "GroupTime", time, "TransDate", time, "PostDate", time, "PayDate", time, "Description", shop, "ShopName", shop));
    }
}
