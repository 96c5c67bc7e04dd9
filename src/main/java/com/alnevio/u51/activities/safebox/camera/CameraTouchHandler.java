/*
 * Pans an ImageView with one finger and pinch-zooms it with two, writing the outcome into the
 * view's image matrix after every touch event. A first finger down copies the view's current
 * matrix into imageMatrix and savedMatrix and enters drag; a second finger snapshots savedMatrix
 * and the finger midpoint and enters zoom. Each move rebuilds imageMatrix from savedMatrix, so
 * offsets and scales are measured from the start of the gesture and do not accumulate. A zoom step
 * is applied only if the resulting x scale stays within minScale..maxScale, which
 * updateScaleLimits derives from a given matrix. Every event is also passed to a GestureDetector.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class CameraTouchHandler implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * 0 means no gesture in progress; any finger lifting resets it to 0.
	 */
	private int touchMode = 0; // 初始状态

	private Matrix imageMatrix = new Matrix(); // Used to store current imageMatrix
	private Matrix savedMatrix = new Matrix(); // Matrix to save original imageMatrix
	private PointF startPoint = new PointF(); // Start point for pan
	private PointF midPoint = new PointF(); // Midpoint for zooming
	/**
	 * Finger distance when zoom started; each move's scale is the current distance divided by this
	 * value.
	 */
	private float oldDist = 1f;

	private TapListener listener;

	private GestureDetector gestureDetector;
	private float minScale = 0.25f; //缩放最小值，默认为当前缩放的0.25倍
	private float maxScale = 4f; //缩放最大值，默认为当前缩放的4倍
	private Matrix tempMatrix = new Matrix();
	/**
	 * Scratch buffer shared by updateScaleLimits and onTouch for reading matrix entries.
	 */
	private float[] matrixValues = new float[9];

	public CameraTouchHandler() {
		gestureDetector = new GestureDetector(this);
	}

	/**
	 * 用于更新拖动的最大最小范围。<br>
	 * 如果需要在初始化照片之后更新这个值，需要调用该方法。
	 */

	public void updateScaleLimits(Matrix m) {
		m.getValues(matrixValues);
		// Limits are a quarter and four times the matrix's x scale; for an x scale of 2 they
		// become 0.5 and 8.
		minScale = matrixValues[Matrix.MSCALE_X] / 4f;
		maxScale = matrixValues[Matrix.MSCALE_X] * 4f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;

		// Masking drops the pointer index bits, so a second finger going down or up matches the
		// POINTER cases whichever finger it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			//拖拽
		    imageMatrix.set(view.getImageMatrix());
		    savedMatrix.set(imageMatrix);
		    startPoint.set(event.getX(), event.getY());
		    touchMode = DRAG;
		    break;
		case MotionEvent.ACTION_POINTER_DOWN:
			//多点触控
		    oldDist = spacing(event);
		    // Fingers 10 px or closer are ignored and the mode stays DRAG.
		    if (oldDist > 10f) {
		        savedMatrix.set(imageMatrix);
		        midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				touchMode = ZOOM;
		    }
		    break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		    touchMode = 0;
		    break;
		case MotionEvent.ACTION_MOVE:
			//移动坐标，拖拽
		    if (touchMode == DRAG) { 
		      // Restarting from the saved matrix makes the translation the total offset since
		      // DOWN; a finger moved from (100,100) to (130,90) gives (30,-10).
		      imageMatrix.set(savedMatrix);
		      imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); 
		    }
		    //放大缩小
		    else if (touchMode == ZOOM) { 
				float newDist = spacing(event);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					// Fingers 100 px apart at the start and 150 px now give a scale of 1.5.
					float scale = (newDist / oldDist);// setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
					tempMatrix.set(imageMatrix);
					tempMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					tempMatrix.getValues(matrixValues);
					// If the trial scale falls outside the limits, imageMatrix stays equal to
					// savedMatrix, so the image shows its scale from the start of the gesture.
					if (matrixValues[Matrix.MSCALE_X] >= minScale && matrixValues[Matrix.MSCALE_X] <= maxScale) {
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
		    }
		    break;

		}
		view.setImageMatrix(imageMatrix); // display the transformation on screen

		gestureDetector.onTouchEvent(event);

		// Returning true keeps the view receiving the rest of the gesture's events.
		return true;
	}

	/**
	 * Determine the space between the first two fingers
	 */
	private static float spacing(MotionEvent event) {
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);
	   // Distance between pointers 0 and 1; called only on the second finger going down or during
	   // ZOOM, when two pointers are present.
	   return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (listener != null) {
			TapListener tapListener = listener;
		}
		return false;
	}
}
