/*
 * Holds the data for one row of a credit-detail list. Each constructor fills a different set of
 * fields and fixes itemType, which CreditDetailItemAdapter reads to pick the row layout and the
 * fields it shows. Only the (String, String, int) constructor can produce type 1 or 2, because it
 * takes the type as given; the no-argument one yields a blank row.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import com.alnevio.u51.R;

public final class CreditDetailItem
{
    
    /**
     * 空白项
     */
    public static final int CREDIT_MORE_ITEM_TYPE_BLANK       = 0;
    /**
     * 左右文本
     */
    public static final int CREDIT_MORE_ITEM_TYPE_ONETEXT     = 1;
    /**
     * 左右文本（第二种布局）
     */
    public static final int CREDIT_MORE_ITEM_TYPE_TWOTEXT     = 2;
    /**
     * 左文本，右侧上下两行文本
     */
    public static final int CREDIT_MORE_ITEM_TYPE_THREETEXT   = 3;
    /**
     * 图标加文本
     */
    public static final int CREDIT_MORE_ITEM_TYPE_IMAGETEXT   = 4;
    /**
     * 图标加两段文本
     */
    public static final int CREDIT_MORE_ITEM_TYPE_INFORM      = 5;
    /**
     * 带箭头的项
     */
    public static final int CREDIT_MORE_ITEM_TYPE_INFORM2     = 6;
    
    /**
     * Starts as the blank type, so an item built with the no-argument constructor renders with the
     * blank layout and shows no data.
     */
    public int itemType                                       = CREDIT_MORE_ITEM_TYPE_BLANK;
    public int iconRes;
    public int extraInt;
    public String text;
    public String secondText;
    public String leftText;
    public String rightText;           // right ONE text
    public String rightTopText;        // right top   THREE text
    public String rightBottomText;     // right bottom  THREE text
    /**
     * Only the adapter's three-text rows apply it, to the bottom-right text. It stays 0, a fully
     * transparent color on Android, unless setTextColor is called.
     */
    private int textColor;
    
    public CreditDetailItem()
    {
        
    }
    
    public CreditDetailItem(int iconRes, String text)
    {
        this.iconRes = iconRes;
        this.text = text;
        this.itemType = CREDIT_MORE_ITEM_TYPE_IMAGETEXT;
    }
    
    public CreditDetailItem(String leftText, String rightText, int itemType)
    {
        this.itemType = itemType;
        this.leftText = leftText;
        this.rightText = rightText;
    }
    
    /**
     * Java picks this overload when the third argument is a byte. The icon is always the
     * credit_datasync_notext drawable.
     */
    public CreditDetailItem(String text, String secondText, byte createReason)
    {
        iconRes = R.drawable.credit_datasync_notext;
        this.text = text;
        this.secondText = secondText;
        itemType = CREDIT_MORE_ITEM_TYPE_INFORM;
    }
    
    /**
     * Two Strings alone give an arrow row that uses the icon_arrow_down_gray drawable.
     */
    public CreditDetailItem(String leftText, String rightText)
    {
        this.leftText = leftText;
        this.rightText = rightText;
        iconRes = R.drawable.icon_arrow_down_gray;
        itemType = CREDIT_MORE_ITEM_TYPE_INFORM2;
    }
    
    public CreditDetailItem(String leftText, String rightTopText, String rightBottomText) {
        itemType = CREDIT_MORE_ITEM_TYPE_THREETEXT;
        this.leftText = leftText;
        this.rightTopText = rightTopText;
        this.rightBottomText = rightBottomText;
    }
    
    public final int getTextColor()
    {
        return textColor;
    }
    
    public final void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }
}
