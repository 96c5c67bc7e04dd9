/*
 * Flips a bill record between expanded and collapsed when its toggle view is clicked, keyed by the
 * record's id in the adapter's mExpandedMap. It then drops the group's entry in mPositionCountMap
 * and redraws the adapter.
 */
package com.alnevio.u51.activities.shoppingsheet.adapter;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

/**
 * 查看消费账单中展开/收起的点击事件监听器.
 */
final class ToggleCheckClickListener
        implements
            View.OnClickListener
{
    final ShoppingSheetAdapter adapter;

    ToggleCheckClickListener( ShoppingSheetAdapter adapter )
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick( View view )
    {
        // 获取批次位置和记录位置
        final int groupPosition = (Integer) view.getTag( R.integer.tag_group_position );
        // Both tags must hold Integers; a missing tag fails when it is unboxed.
        final int childPosition = (Integer) view.getTag( R.integer.tag_child_position );

        // 记录信息
        final ShoppingSheetInfo e = (ShoppingSheetInfo) adapter.getChild( groupPosition, childPosition );
        if ( e != null )
        {
            Boolean expanded = (Boolean) adapter.mExpandedMap.get( Long.valueOf( e.getId() ) );

            // 切换展开和收起
            if ( expanded != null && expanded )
            {
                adapter.mExpandedMap.put( Long.valueOf( e.getId() ), false );
            }
            else
            {
                adapter.mExpandedMap.put( Long.valueOf( e.getId() ), true );
            }

            // The group's stored value is removed before redrawing, because one of its records has
            // changed state.
            adapter.mPositionCountMap.remove( groupPosition );
            adapter.notifyDataSetChanged();
        }
    }
}
