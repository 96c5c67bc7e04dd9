/*
 * Defines the placeholder tokens a mail template can contain, each with its literal token, an
 * integer index and a Chinese display label, plus a static table from index to constant.
 */
package com.alnevio.u51.data;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * 邮件的模版信息
 * 
 */
public enum TemplateKey implements Serializable {
    /***
     * 身份证号码-完整
     */
    ID_NO_FULL("{$IdNo}", 0, "身份证号码"),
    
    /**
     * 完整卡号-完整
     */
    CARD_NO("{$CardNo}", 1, "完整卡号"),
    
    /***
     * 卡号后4位
     */
    CARD_NO_LAST_FOUR("{$CardNoLastFour}", 2, "卡号后4位"),
    
    /**
     * 查询密码
     */
    CHECK_PWD("{$CheckPass}", 3, "查询密码"),
    
    /***
     * 年月
     */
    YEAR_MONTH("{$YYYYMM}", 4, "年月(YYYYMM)"),
    
    /***
     * 电子邮箱
     */
    EMAIL("{$Email}", 5, "电子邮箱"),
    
    /***
     * 身份证后6位
     */
    CARD_NO_LAST_SIX("{$IdNoLastSix}", 6, "卡号后6位"),
    
    /**
     * 服务绑定号码
     */
    CUSTOM_NO("{$CustomNo}", 7, "服务绑定号码"),

    /**
     * 新查询密码
     */
    NEW_CHECK_PWD("{$NewCheckPass}", 8, "新密码"),

    /**
     * 期数
     */
    PERIOD("{$Period}", 9, "期数"),

    /**
     * 交易金额
     */
    MONEY("{$Money}", 10, "金额"),

    /**
     * 理财宝卡号
     */
    DEBITNO("{$DebitNo}", 11, "理财宝卡号"),

    ;

    /**
     * Keyed by each constant's index; filled once in the static block below, after all constants
     * exist.
     */
    private static SparseArray<TemplateKey> lookup = new SparseArray<TemplateKey>();

    private int index;
    private String placeholder;
    private String label;
    
    static {
        // Every put must use the same number the constant passes to its constructor, and a new
        // constant needs its own line here or the table will not hold it.
        lookup.put(0, ID_NO_FULL);
        lookup.put(1, CARD_NO);
        lookup.put(2, CARD_NO_LAST_FOUR);
        lookup.put(3, CHECK_PWD);
        lookup.put(4, YEAR_MONTH);
        lookup.put(5, EMAIL);
        lookup.put(6, CARD_NO_LAST_SIX);
        lookup.put(7, CUSTOM_NO);
        lookup.put(8, NEW_CHECK_PWD);
        lookup.put(9, PERIOD);
        lookup.put(10, MONEY);
        lookup.put(11, DEBITNO);
    }
    
    /**
     * Arguments come in the order placeholder, index, label, unlike the field order above.
     */
    TemplateKey(String placeholder, int index, String label) {
        this.index = index;
        this.placeholder = placeholder;
        this.label = label;
    }
    
    public final String getPlaceholder() {
        return placeholder;
    }

    public final String getLabel() {
        return label;
    }
    
}
