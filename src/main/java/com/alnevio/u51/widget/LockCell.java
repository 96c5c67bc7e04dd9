/*
 * One cell of a LockView pattern grid, holding an id, an active flag, the rectangle its icon is
 * drawn in and the rectangle that accepts touches. Both rectangles start empty, so layout must run
 * before draw and contains give useful results. draw renders one of the owner's two drawables,
 * picked by the active flag.
 */
package com.alnevio.u51.widget;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 九宫格的元素，单个元素包括选中状态和未选中状态的前景图片，以及用户触摸此元素的反应区域。
 * 
 * @ClassName: LockCell
 */
final class LockCell
{
    public LockCell(final LockView view, final int id)
    {
        this.owner = view;
        this.id = id;
        bounds = new Rect();
        hitRect = new Rect();
        active = false;
    }

    /**
     * 获取Cell的标示
     * 
     */
    public int getId()
    {
        return id;
    }

    /**
     * 绘制元素图形，根据当前状态选择性绘制选中/未选中图标。
     * 
     * @param canvas
     */
    public void draw(final Canvas canvas)
    {
        // The drawables belong to the owner and so are shared by every cell, which is why their
        // bounds are reset before each draw.
        if (active)
        {
            owner.normalDrawable.setBounds(bounds);
            owner.normalDrawable.draw(canvas);
        }
        else
        {
            owner.selectedDrawable.setBounds(bounds);
            owner.selectedDrawable.draw(canvas);
        }
    }

    public void setActive(final boolean flag)
    {
        active = flag;
    }

    /**
     * 用户触摸反应区域是否包括了传入值
     * 
     * @param x
     *            传入值x
     * @param y
     *            传入值y
     */
    public boolean contains(final int x, final int y)
    {
        return hitRect.contains(x, y);
    }

    /**
     * 布局元素：设置图标边框用于焦点选择区域,另外获取元素图标的中心点坐标以及宽高
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void layout(int left, int top, int right, int bottom)
    {
        final int width = right - left;
        final int height = bottom - top;
        // Fits a centred square into the area: a 120 by 80 area gives an offset of 20 and an 80 by
        // 80 square.
        if (width > height)
        {
            final int offset = (width - height) / 2;
            bounds.set(left + offset, top, right - offset, bottom);
        }
        else
        {
            final int offset = (height - width) / 2;
            bounds.set(left, top + offset, right, bottom - offset);
        }

        // The touch area is copied before the icon shrink below, so touches still count over the
        // whole square even when the icon is smaller.
        hitRect.set(bounds);

        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;

        int intrinsicWidth = owner.normalDrawable.getIntrinsicWidth();
        int intrinsicHeight = owner.normalDrawable.getIntrinsicHeight();
        // The icon is only ever shrunk, never enlarged. A 100 px square with a 60 px drawable
        // becomes 60 px around the centre, and normalDrawable's size is used for both states.
        if (bounds.width() > intrinsicWidth)
        {
            bounds.set(centerX - intrinsicWidth / 2, centerY - intrinsicHeight / 2, centerX + intrinsicWidth / 2,
                    centerY + intrinsicHeight / 2);
        }
    }

    /**
     * 判断是否被用户选中
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * 获取X中心坐标
     */
    public int getCenterX()
    {
        return centerX;
    }

    /**
     * 获取Y中心坐标
     */
    public int getCenterY()
    {
        return centerY;
    }

    private boolean active;
    private Rect bounds;
    private int centerX;
    private int centerY;
    private Rect hitRect;
    private int id;
    final LockView owner;
}
