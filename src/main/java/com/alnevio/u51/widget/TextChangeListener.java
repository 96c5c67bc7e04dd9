package com.alnevio.u51.widget;

/**
 * 该类描述 文本改变的监听
 * 
 * @ClassName: TextChangeListener
 */

public interface TextChangeListener
{

    /**
     * @param changeText
     *            改变的 text
     */
    void onTextChanged(String changeText);

}
