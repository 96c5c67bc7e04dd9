package com.alnevio.u51.widget;

/**
 * 选中文字的监听者接口
 */
public interface TextSelectListener
{

    /**
     * @param text
     *            当前选中的字符串
     */
    public void onTextSelected(String text);

}
