package com.example.beiqingnews.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Flips the frame between its first layout (the list) and its second (the cards).
 */
public class RotateAnimationUtil {
	private FrameLayout container;
	private RelativeLayout container1, container2;
	/**
	 * 1: the second layout shows; -1: the first.
	 */
	private int state = -1;

	public RotateAnimationUtil(FrameLayout container, RelativeLayout container1,
			RelativeLayout container2) {
		this.container = container;
		this.container1 = container1;
		this.container2 = container2;
		container2.setVisibility(View.GONE);
	}

	/**
	 * position 1 turns to the second layout, -1 to the first; the new side turns in from end to
	 * start degrees around the frame's vertical axis.
	 */
	public void applyRotateAnimation(int position, float start, float end) {
		state = position;
		container1.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
		container2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
		Animation rotation = new Rotate3d(end, start, container.getWidth() / 2.0f,
				container.getHeight() / 2.0f);
		rotation.setDuration(500);
		container.startAnimation(rotation);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	private static class Rotate3d extends Animation {
		private final float from, to, centerX, centerY;
		private final Camera camera = new Camera();

		Rotate3d(float from, float to, float centerX, float centerY) {
			this.from = from;
			this.to = to;
			this.centerX = centerX;
			this.centerY = centerY;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(from + (to - from) * interpolatedTime);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
