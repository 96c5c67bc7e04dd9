/*
 * Lists currencies with a numeric code, a Chinese name, an ISO code, a fixed float rate and a
 * symbol, and indexes them by code in a static SparseArray. toRmb and getSymbol look a currency up
 * through findByCode and fall back to RMB when the code is unknown.
 */
package com.alnevio.u51.data;

import android.util.SparseArray;

public enum Currency {
    /**
     * The fourth argument is the RMB value of one unit, used as a plain multiplier by toRmb; the
     * rates are fixed constants.
     */
    CURRENCY_RMB(1, "人民币", "RMB", 1.0F, "￥"),
    CURRENCY_USD(2, "美元", "USD", 6.2F, "$"),
    CURRENCY_HKD(3, "港币", "HKD", 0.7874F, "﹩"),
    CURRENCY_EUR(4, "欧元", "EUR", 8.0989F, "€"),
    CURRENCY_KRW(5, "韩元", "KRW", 0.0054F, "₩"),
    CURRENCY_JPY(6, "日元", "JPY", 0.0612F, "¥"),
    CURRENCY_AUD(7, "澳大利亚元", "AUD", 5.6418F, "AU$"),
    CURRENCY_CHF(8, "瑞士法郎", "CHF", 6.5427F, "CHF"),
    CURRENCY_SGD(9, "新加坡元", "SGD", 4.7998F, "S$"),
    CURRENCY_CAD(10, "加拿大元", "CAD", 5.8969F, "CA$"),
    CURRENCY_NZD(11, "新西兰元", "NZD", 4.9626F, "NZ$"),
    CURRENCY_THB(12, "泰币", "THB", 0.1913F, "฿"),
    CURRENCY_PHP(13, "菲律宾比索", "PHP", 0.139F, "₱"),
    CURRENCY_GBP(14, "英镑", "GBP", 9.6381F, "£"),
    CURRENCY_TWD(15, "新台币", "TWD", 0.2F, "NT$");

    /**
     * Filled by the static block below, which runs after every enum constant has been created.
     * Each key must equal that constant's code for lookups to find it.
     */
    static SparseArray<Currency> CURRENCY_BY_CODE;
    private int code;
    private String name;
    private String isoCode;
    private float rate;
    private String symbol;

    static {
        // A capacity of 16 holds the 15 codes without resizing.
        CURRENCY_BY_CODE = new SparseArray<Currency>(16);
        CURRENCY_BY_CODE.put(1, CURRENCY_RMB);   // RMB
        CURRENCY_BY_CODE.put(2, CURRENCY_USD);   // USD
        CURRENCY_BY_CODE.put(3, CURRENCY_HKD);   // HKD
        CURRENCY_BY_CODE.put(4, CURRENCY_EUR);   // EUR
        CURRENCY_BY_CODE.put(5, CURRENCY_KRW);   // KRW
        CURRENCY_BY_CODE.put(6, CURRENCY_JPY);   // JPY
        CURRENCY_BY_CODE.put(7, CURRENCY_AUD);   // AUD
        CURRENCY_BY_CODE.put(8, CURRENCY_CHF);   // CHF
        CURRENCY_BY_CODE.put(9, CURRENCY_SGD);   // SGD
        CURRENCY_BY_CODE.put(10, CURRENCY_CAD);  // CAD
        CURRENCY_BY_CODE.put(11, CURRENCY_NZD);  // NZD
        CURRENCY_BY_CODE.put(12, CURRENCY_THB);  // THB
        CURRENCY_BY_CODE.put(13, CURRENCY_PHP);  // PHP
        CURRENCY_BY_CODE.put(14, CURRENCY_GBP);  // GBP
        CURRENCY_BY_CODE.put(15, CURRENCY_TWD);  // TWD
    }

    Currency(int code, String name, String isoCode, float rate, String symbol) {
        this.code = code;
        this.name = name;
        this.isoCode = isoCode;
        this.rate = rate;
        this.symbol = symbol;
    }

    public final int getCode() {
        return code;
    }

    public static double toRmb(double amount, int currencyCode) {
        // Code 1 returns the amount untouched. An unknown code uses the RMB rate of 1.0, so it
        // gives the same result.
        if (currencyCode == CURRENCY_RMB.code) {
            return amount;
        } else {
            Currency currency = findByCode(currencyCode);
            if (currency == null) {
                currency = CURRENCY_RMB;
            }
            // For example, 100 with code 2 gives about 620: the float 6.2F widens to roughly
            // 6.1999998 before multiplying.
            return amount * (double) currency.rate;
        }
    }

    /** 根据货币代码获取货币符号，未知代码时返回人民币符号 */
    public static String getSymbol(int code) {
        Currency currency = findByCode(code);
        // An unknown code such as 99 gives the RMB symbol instead of null.
        return currency != null ? currency.symbol : CURRENCY_RMB.symbol;
    }

    /** 根据货币代码查找 Currency */
    private static Currency findByCode(int code) {
        return CURRENCY_BY_CODE.get(code);
    }

}
