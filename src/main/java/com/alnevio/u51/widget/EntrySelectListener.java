package com.alnevio.u51.widget;

/**
 * 标签选中监听
 * 
 * @ClassName: EntrySelectListener
 */
public interface EntrySelectListener
{

    /**
     * @param index
     * @param entry
     */
    void onEntrySelected(int index, LabelItem entry);

}
