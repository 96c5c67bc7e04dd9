/*
 * An ImageView that shows its bitmap through an explicit matrix and hands touch events to a
 * CameraTouchHandler created at construction. Each layout fits the stored bitmap to the view,
 * centres it, and passes the resulting matrix to that handler's updateScaleLimits.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * 基础的用于获取触摸事件的ImageView
 *
 */
public class ImageViewTouchBase extends ImageView
{

	/**
	 * image的矩阵
	 */
	private Matrix imageMatrix;

	/**
	 * 控件宽度
	 */
	private int viewWidth;

	/**
	 * 控件高度
	 */
	private int viewHeight;

	/**
	 * image的位图
	 */
	private Bitmap bitmap = null;
	/**
	 * 触摸监听器
	 */
	private CameraTouchHandler touchListener;

	public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ImageViewTouchBase(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		imageMatrix = new Matrix();
		// The MATRIX scale type makes the view honour setImageMatrix, which onLayout relies on.
		setScaleType(ImageView.ScaleType.MATRIX);
		touchListener = new CameraTouchHandler();
		setOnTouchListener(touchListener);

	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		if (bitmap != null)
		{
			float bitmapWidth = bitmap.getWidth();
			float bitmapHeight = bitmap.getHeight();
			imageMatrix.reset();
			// 等比缩放以适应控件（最多放大3倍）并居中
			float scale = Math.min(Math.min(viewWidth / bitmapWidth, 3.0F), Math.min(viewHeight / bitmapHeight, 3.0F));
			imageMatrix.postScale(scale, scale);
			imageMatrix.postTranslate((viewWidth - bitmapWidth * scale) / 2.0F, (viewHeight - bitmapHeight * scale) / 2.0F);
			setImageMatrix(imageMatrix);
			if(touchListener!=null)
				touchListener.updateScaleLimits(imageMatrix);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bmp)
	{
		super.setImageBitmap(bmp);
		// The bitmap is only stored here; fitting happens in onLayout, so a bitmap set after
		// layout is fitted at the next layout pass.
		bitmap=bmp;
	}

}
