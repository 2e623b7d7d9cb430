package org.metalev.multitouch.controller;

import android.view.MotionEvent;

/**
 * Stand-in for the multitouch controller library, which no registry serves: only what StickersView
 * calls. One finger drags the object under it; two fingers also scale it by the change of their
 * distance and turn it by the turn of the line between them.
 */
public class MultiTouchController<T>
{
	private final MultiTouchObjectCanvas<T> objectCanvas;
	private final PointInfo currPt = new PointInfo();
	private final PointInfo startPt = new PointInfo();
	private final PositionAndScale startPosAndScale = new PositionAndScale();
	private final PositionAndScale currPosAndScale = new PositionAndScale();
	private T selectedObject = null;

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas)
	{
		this.objectCanvas = objectCanvas;
	}

	/**
	 * Returns false when no object is under the first finger, true while a gesture is handled.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		currPt.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		if (action == MotionEvent.ACTION_DOWN)
		{
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPt);
			if (selectedObject != null)
			{
				objectCanvas.selectObject(selectedObject, currPt);
				anchor();
			}
		}
		else if (selectedObject == null)
		{
			return false;
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			selectedObject = null;
			objectCanvas.selectObject(null, currPt);
			return true;
		}
		else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
		{
			anchor();
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			move();
		}
		return selectedObject != null;
	}

	// Each change in the number of fingers starts the gesture again from where the object is now.
	private void anchor()
	{
		startPt.set(currPt);
		objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
	}

	private void move()
	{
		PositionAndScale s = startPosAndScale;
		boolean pinch = currPt.count > 1 && startPt.count > 1 && startPt.span > 0;
		float ratio = pinch ? currPt.span / startPt.span : 1.0f;
		float turn = pinch ? currPt.angle - startPt.angle : 0.0f;
		currPosAndScale.set(s.xOff + currPt.x - startPt.x, s.yOff + currPt.y - startPt.y,
				s.updateScale, s.updateScale ? s.scale * ratio : s.scale,
				s.updateScaleXY, s.updateScaleXY ? s.scaleX * ratio : s.scaleX, s.updateScaleXY ? s.scaleY * ratio : s.scaleY,
				s.updateAngle, s.updateAngle ? s.angle + turn : s.angle);
		objectCanvas.setPositionAndScale(selectedObject, currPosAndScale, currPt);
	}

	public interface MultiTouchObjectCanvas<T>
	{
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		void selectObject(T obj, PointInfo touchPoint);
	}

	/**
	 * The fingers of one event: their count, their midpoint, their distance and the angle of the
	 * line between the first two.
	 */
	public static class PointInfo
	{
		private int count;
		private float x, y, span, angle;

		public void set(PointInfo other)
		{
			count = other.count;
			x = other.x;
			y = other.y;
			span = other.span;
			angle = other.angle;
		}

		// Leaves out the pointer at index skip, the one going up.
		private void set(MotionEvent event, int skip)
		{
			float[] xs = new float[2];
			float[] ys = new float[2];
			count = 0;
			for (int i = 0; i < event.getPointerCount() && count < 2; i++)
			{
				if (i != skip)
				{
					xs[count] = event.getX(i);
					ys[count] = event.getY(i);
					count++;
				}
			}
			x = count > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
			y = count > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
			span = count > 1 ? (float)Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0.0f;
			angle = count > 1 ? (float)Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0.0f;
		}
	}

	/**
	 * An object's centre, scale and angle in radians, and which of them a gesture may change.
	 */
	public static class PositionAndScale
	{
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX,
				float scaleY, boolean updateAngle, float angle)
		{
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {return xOff;}
		public float getYOff() {return yOff;}
		public float getScale() {return scale;}
		public float getScaleX() {return scaleX;}
		public float getScaleY() {return scaleY;}
		public float getAngle() {return angle;}
	}
}
