/*
 * Gallery subclass that builds a per-draw matrix for each child with a Camera. Because static
 * transformations are enabled in the constructor, the framework calls getChildStaticTransformation
 * for every child it draws. That method derives an angle from the child's distance to the stored
 * centre and a depth offset from whether the child is selected, then writes a camera matrix into
 * the supplied Transformation. The centre X is recomputed in onMeasure, onLayout and
 * onSizeChanged, so it follows size and padding.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.alsaria.android.ui.util.Logger;

public class GalleryFlow extends Gallery {
	
	private final String TAG = "GalleryFlow";

	// 画廊绘图中心点
	private int mGalleryFlowCenterX;
	// 最大旋转角度
	private final float MAX_ROTATION_ANGLE = 75;
	// 最大移动距离
	private final float MAX_TRANSLATE_DISTANCE = 100 ;

	private Camera mCamera = new Camera();
	
	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this the framework never calls getChildStaticTransformation, so no child would
		// be transformed.
		setStaticTransformationsEnabled(true);
	}

	private int getCenterXOfCoverflow() {
		// Middle of the padded content area: width 500 with padding 20 left and 40 right gives 440
		// / 2 + 20 = 240.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private int getCenterXOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mGalleryFlowCenterX = getCenterXOfCoverflow();
		Logger.d(TAG, "onMeasure, mGalleryFlowCenterX = " + mGalleryFlowCenterX);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		mGalleryFlowCenterX = getCenterXOfCoverflow();
		Logger.d(TAG, "onLayout, mGalleryFlowCenterX = " + mGalleryFlowCenterX);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		mGalleryFlowCenterX = getCenterXOfCoverflow();
		Logger.d(TAG, "onSizeChanged, mGalleryFlowCenterX = " + mGalleryFlowCenterX);
	}

	// 重写这个方法，控制子view的变换
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		// 计算View的旋转角度和移动距离
		final float rotationAngle = calculateRotationAngle(child);
		final float translateDistance = calculateTranslateDistance(child);
		// 通过重置Transformation 对象，变化获得新的Matrix
		transformChildView(child, t, rotationAngle, translateDistance);

		// Returning true tells the framework to apply the transformation just filled in.
		return true;
	}

	/**
	 * Maps the horizontal offset from the centre to an angle capped at ±75. With centre 300, a
	 * child centred at 150 gives ratio 0.5 and 37.5 degrees, and a child centred at -300 gives
	 * ratio 2 and 150, clamped to 75. Children left of centre get positive angles.
	 */
	private float calculateRotationAngle(View view) {
		// 获取View的绘图中心位置
		final int childCenterX = getCenterXOfView(view);
        // 获得当前View距离画廊绘图中心点的比例
		float ratio = (float)(mGalleryFlowCenterX - childCenterX) / (float)mGalleryFlowCenterX;
		// 根据最大旋转角度计算View的旋转角度
		float rotationAngle = ratio * MAX_ROTATION_ANGLE;
		if (rotationAngle > MAX_ROTATION_ANGLE) {
			rotationAngle = MAX_ROTATION_ANGLE;
		} else if (rotationAngle < -MAX_ROTATION_ANGLE) {
			rotationAngle = -MAX_ROTATION_ANGLE;
		}
		return rotationAngle;
	}

	private float calculateTranslateDistance(View view) {
		
		if(getSelectedView() == view)
			return 0;

		// The selected child gets no depth offset, and every other child is shifted 100 units
		// along the camera's z axis.
		return MAX_TRANSLATE_DISTANCE;
	}

	private void transformChildView(View view, Transformation t,
			float rotationAngle, float translateDistance) {
		// 重置Transformation
		t.clear();

		// 指定矩阵变换类型
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// 通过重置Transformation中的Matrix来应用该效果
		Matrix matrix = t.getMatrix();

		final int viewWidth = view.getWidth();
		final int viewHeight = view.getHeight();

		// 保存坐标系
		mCamera.save();
		// 进行三维变换
		mCamera.translate(0, 0, translateDistance);
		// 获取变换后的Matrix
		mCamera.getMatrix(matrix);
		// 恢复原样
		mCamera.restore();
		
		// 根据View的中心点来Matrix变换
		matrix.preTranslate(-viewWidth / 2, -viewHeight / 2);
		// Pre- and post-translating by half the size makes the camera matrix act about the view's
		// centre instead of its top-left corner. The halves use integer division.
		matrix.postTranslate(viewWidth / 2, viewHeight / 2);
	}

}
