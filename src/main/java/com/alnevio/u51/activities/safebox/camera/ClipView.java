/*
 * Draws a crop overlay: a shaded mask over everything outside a rectangle, plus four thick corner
 * brackets that mark the rectangle. The rectangle is set and read back through setClipRect and
 * getClipRect, which both copy values, so callers never share the internal Rect. The corner
 * bracket length is static and is reset on every layout from AppConstants.scale, so all instances
 * share it.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.core.AppConstants;

/**
 * 裁剪矩形的视图
 */
public class ClipView extends View
{
	/**
	 * 四个角的线长
	 */
	private static int cornerLength=40;
	/**
	 * 裁剪的矩形
	 */
	private Rect clipRect=new Rect();
	/**
	 * 画笔
	 */
	private Paint paint=new Paint();
	
	public ClipView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ClipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ClipView(Context context)
	{
		super(context);
	}

	/**
	 * 获取裁剪区域
	 * @return
	 */
	public final Rect getClipRect()
	{
		// Returns a fresh Rect, so changes made by the caller do not move the drawn area.
		return new Rect(clipRect.left,clipRect.top,clipRect.right,clipRect.bottom);
	}
	/**
	 * 设置裁剪区域
	 * @param rect
	 */
	public final void setClipRect(Rect rect)
	{
		// Copies the coordinates into the existing field. Nothing here requests a redraw, so the
		// new area shows on the next draw pass.
		clipRect.set(rect);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 初始化画笔
		paint.setColor(0x88000000);
		paint.setStyle(Paint.Style.FILL);
		// 绘制遮罩
		canvas.drawRect(0, 0, getWidth(), clipRect.top, paint);
		canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, paint);
		canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, paint);
		// 绘制裁剪矩形的四个角
		paint.setColor(0xff00a9ea);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		// 左上角
		canvas.drawLine(clipRect.left, clipRect.top+5, clipRect.left+cornerLength, clipRect.top+5, paint);
		canvas.drawLine(clipRect.left+5, clipRect.top, clipRect.left+5, clipRect.top+cornerLength, paint);
		// 左下角
		canvas.drawLine(clipRect.left, clipRect.bottom-5, clipRect.left+cornerLength,clipRect.bottom-5, paint);
		canvas.drawLine(clipRect.left+5, clipRect.bottom, clipRect.left+5, clipRect.bottom-cornerLength, paint);
		// 右上角
		canvas.drawLine(clipRect.right, clipRect.top+5, clipRect.right-cornerLength,clipRect.top+5 , paint);
		canvas.drawLine(clipRect.right-5, clipRect.top, clipRect.right-5, clipRect.top+cornerLength, paint);
		// 右下角
		canvas.drawLine(clipRect.right, clipRect.bottom-5, clipRect.right-cornerLength, clipRect.bottom-5, paint);
		canvas.drawLine(clipRect.right-5, clipRect.bottom, clipRect.right-5, clipRect.bottom-cornerLength, paint);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The field is static and reassigned here, so the last instance to be laid out sets the
		// length used by all; with scale 2 it becomes 80.
		cornerLength=(int) (40*AppConstants.scale);
	}
}
