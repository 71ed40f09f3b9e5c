/*
 * Interpolates the angle linearly over the animation's time and applies it on each frame through a
 * Camera, which adds the perspective of a 3D turn that a flat 2D rotation lacks.
 */
package com.valvara.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY), from fromDegrees to toDegrees.
 * At 90 degrees the view is seen edge-on.
 */
public class Flip3dAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private Camera camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here rather than in the constructor because the framework calls
		// initialize before the first frame, and applyTransformation relies on the camera
		// existing.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: going from -90 to 0, an interpolatedTime of 0.5 gives -90 + 90 × 0.5 = -45
		// degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore around the rotation return the camera to its unrotated state after each
		// frame, so angles do not add up from frame to frame.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera turns about the view's top-left corner; moving it there and back turns it
		// about the centre.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
