/*
 * Shows a stack of bitmap layers plus an optional effect image, and lets the user drag, scale and
 * rotate the top layer with two fingers. addPhoto loads a file into an inner Img, sized to fit the
 * view or a face-in-hole box, and returns an id used to look the layer up or hide it. onDraw
 * paints the visible layers in list order through a colour matrix built from the view's
 * brightness, hue, saturation and temperature fields, which the setters change and every Img reads
 * directly. Touches go to MultiTouchController, which calls back into the MultiTouchObjectCanvas
 * methods to pick a layer, read its pose and write a new one. Layers should be added after layout,
 * since sizing reads getWidth and getHeight.
 */
package com.zentenia.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.smsbackupandroid.lib.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchController.MultiTouchObjectCanvas;
import org.metalev.multitouch.controller.MultiTouchController.PointInfo;
import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

public class StickersView extends ImageView implements MultiTouchObjectCanvas<StickersView.Img>
{
	/**
	 * Bit flags for mUIMode. Only rotation is set, so scaling stays uniform.
	 */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	/**
	 * Optional image multiplied over the top visible layer. The view owns it and recycles it when
	 * it is replaced.
	 */
	private Img effect;
	private Context context;
	/**
	 * Draw order: later entries are painted over earlier ones, and the last entry is the one that
	 * gets dragged.
	 */
	private ArrayList<Img> mImages = new ArrayList<Img>();
	private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(this);
	private PointInfo currTouchPoint = new PointInfo();
	
	private int mUIMode = UI_MODE_ROTATE;
	
	private Paint blackPaint;
	
	/**
	 * Colour settings read by every Img's colorMatrix. Brightness and saturation default to 1, hue
	 * and temperature to 0, and these defaults leave colours unchanged.
	 */
	private float brightness;
	private float hue = 0.0f;
	private float saturation;
	private float temperature;
	/**
	 * Must be set before addPhoto is called with a hole while algBlend is false, because load
	 * dereferences it in that case.
	 */
	private Point faceInHoleScale;
	
	/**
	 * When true, holes are ignored, layers are drawn without the colour matrix and no layer can be
	 * dragged.
	 */
	private boolean algBlend = false;
	
	public boolean isAlgBlend() {
		return algBlend;
	}
	
	public void setAlgBlend(boolean algBlend) {
		this.algBlend = algBlend;
	}
	
	/**
	 * The face-in-hole box, centred in the view, that the fractions of addPhoto's hole refer to.
	 */
	public void setFaceInHoleScale(Point faceInHoleScale) {
		this.faceInHoleScale = faceInHoleScale;
	}
	
	
	/**
	 * The one- and two-argument constructors chain into this one, then replace its black
	 * background with a transparent one. Only a direct three-argument call keeps black.
	 */
	public StickersView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		brightness = 1.0f;
		saturation = 1.0f;
		temperature = 0.0f;
		this.context = context;
		this.setBackgroundColor(Color.BLACK);
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setAntiAlias(false);
		blackPaint.setDither(true);
	}
	
	public StickersView(Context context)
	{
		this(context, null);
		brightness = 1.0f;
		saturation = 1.0f;
		temperature = 0.0f;
		this.context = context;
		this.setBackgroundColor(Color.TRANSPARENT);
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setAntiAlias(false);
		blackPaint.setDither(true);
	}
	
	public StickersView(Context context, AttributeSet attrs)
	{
		this(context, attrs,0);
		brightness = 1.0f;
		saturation = 1.0f;
		temperature = 0.0f;
		this.context = context;
		this.setBackgroundColor(Color.TRANSPARENT);
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setAntiAlias(false);
		blackPaint.setDither(true);
	}

	/**
	 * Recycles each layer's bitmap before dropping the layer. The effect layer is left in place.
	 */
	public void unloadAll()
	{
		for(int i=0;i<mImages.size();i++)
		{
			mImages.get(i).unload();
		}
		mImages.clear();
	}
	
	/**
	 * Returns the new layer's uid, which getPhoto and setPhotoInvisible match against.
	 */
	public String addPhoto(String file, double[] hole)
	{
		Img img = new Img(context);
		// algBlend mode always fits the photo to the whole view and ignores hole.
		if (algBlend) {
			img.load(file, 255, null, getWidth(), getHeight(), null);
		} else {
			img.load(file, 255, hole, getWidth(), getHeight(), faceInHoleScale);
		}
		mImages.add(img);
		invalidate();
		return img.uid;
	}
	
	/**
	 * Hides only the first layer with that uid. It does not invalidate, so the change shows at the
	 * next redraw.
	 */
	public void setPhotoInvisible(String uid)
	{
		for(int i = 0; i < mImages.size(); i++)
		{
			if(uid.equals(mImages.get(i).uid))
			{
				mImages.get(i).visible = false;
				break;
			}
		}
	}
	
	/**
	 * Replaces all layers with this one drawable. The view takes over its bitmap, which unload
	 * later recycles, so it must be a BitmapDrawable.
	 */
	public void addPhoto(Drawable drawable) {
		for(int i=0;i<mImages.size();i++)
		{
			mImages.get(i).unload();
		}
		mImages.clear();
		Img img = new Img(context);
		// The display size must be set before loadDrawable, because that method fits the drawable
		// to it.
		img.displayWidth = getWidth();
		img.displayHeight = getHeight();
		img.loadDrawable(drawable, 255);
		mImages.add(img);
		invalidate();
	}
	
	/**
	 * Returns null when no layer has that uid.
	 */
	public Img getPhoto(String uid) 
	{	
		for(int i = 0; i < mImages.size(); i++) 
		{
			if(uid.equals(mImages.get(i).uid))
			{
				return mImages.get(i);
			}
		}
		return null;
	}
	
	public Img getEffect()
	{
		return effect;
	}
	
	/**
	 * Null just removes the current effect. A file is fitted to the whole view, like a photo
	 * without a hole.
	 */
	public void addEffect(String file)
	{
		if(effect != null)
		{
			effect.unload();
			effect = null;
		}
		if(file != null)
		{
			effect = new Img(context);
			effect.load(file, 255, null, getWidth(), getHeight(), null);
			invalidate();
		}
	}
	
	public void setBrightness(float value) {
		brightness = value;
		invalidate();
	}
	
	public void setHue(float value) {
		hue = value;
		invalidate();
	}
	
	public void setSaturation(float value) {
		saturation = value;
		invalidate();
	}
	
	public void setTemperature(float value) {
		temperature = value;
		invalidate();
	}
	
	/**
	 * Later layers cover earlier ones. With an effect set, every visible layer goes through
	 * drawMultiply and algBlend is not consulted; the effect is multiplied once, with the top one.
	 */
	@Override protected void onDraw(Canvas canvas)
	{
		// The first pass finds the highest visible index, so the effect is multiplied only once,
		// with the last layer drawn. With none visible, top stays -1 and nothing is drawn.
		int n = mImages.size();
		int top = -1;
		for(int i = 0; i < n; i++)
		{
			if(mImages.get(i).visible)
			{
				top = i;
			}
		}
		for(int i = 0; i < n; i++)
		{
			if(mImages.get(i).visible)
			{
				if (effect != null && effect.visible) {
					// The effect fills its own fitted, unrotated box.
					Rect effectRect = new Rect((int)effect.getMinX(), (int)effect.getMinY(), (int)effect.getMaxX(), (int)effect.getMaxY());
					mImages.get(i).drawMultiply(canvas, i == top ? effect.getDrawable() : null, effectRect);
				} else {
					// algBlend draws layers without the colour matrix; otherwise brightness, hue,
					// saturation and temperature apply.
					if (algBlend) {
						mImages.get(i).draw(canvas, false, 255);
					} else {
						mImages.get(i).draw(canvas, true, 255);
					}
				}
			}
		}
	}
	
	// Pass touch events to the multitouch controller
	public boolean onTouchEvent(MotionEvent event)
	{
		return multiTouchController.onTouchEvent(event);
	}
	
	// MultiTouchObjectCanvas callbacks
	public Img getDraggableObjectAtPoint(PointInfo touchPoint) {
		// The touch point is not checked: outside algBlend mode, the last layer is returned even
		// if it is hidden.
		if (algBlend || mImages.isEmpty()) {
			return null;
		} else {
			return mImages.get(mImages.size()-1);
		}
	}
	
    // Select an object for dragging. Called whenever an object is found to be under the point (non-null is returned by getDraggableObjectAtPoint()) 
	public void selectObject(Img img, PointInfo touchPoint) {
		// Moving the picked layer to the end keeps it drawn on top. img is null when the touch
		// ends, and the order is then left as it is.
		currTouchPoint.set(touchPoint);
		if (img != null) {
			mImages.remove(img);
			mImages.add(img);
		}
		invalidate();
	}
	
	@Override public void getPositionAndScale(Img img, PositionAndScale objPosAndScaleOut)
	{
		// With mUIMode set to rotation only, the controller gets one uniform scale, the mean of
		// scaleX and scaleY, with rotation enabled.
		objPosAndScaleOut.set((float)img.getCenterX(), (float)img.getCenterY(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
		(float)(img.getScaleX() + img.getScaleY())/2.0f, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
		(float)img.getScaleX(), (float)img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, (float)img.getAngle());
	}
	
	@Override public boolean setPositionAndScale(Img img, PositionAndScale newImgPosAndScale, PointInfo touchPoint)
	{
		currTouchPoint.set(touchPoint);
		// A pose that would put the layer wholly off screen is refused. The layer keeps its old
		// pose and no redraw happens.
		boolean ok = img.setPos(newImgPosAndScale);
		if (ok)
		{
			invalidate();
		}
		return ok;
	}
	
	public class Img
	{
		/**
		 * Bitmap source owned by this layer. unload recycles it and sets this to null; after that
		 * the layer must not be drawn.
		 */
		private Drawable drawable = null;
		/**
		 * Intrinsic size of the drawable in pixels, before scaleX and scaleY are applied.
		 */
		private int width, height;
		private int displayWidth, displayHeight;
		/**
		 * Pixel size from the bounds-only decode, used by getRealScaleX and getRealScaleY.
		 */
		double srcWidth, srcHeight;
		/**
		 * Pose: centre in view coordinates, per-axis scale, and angle in radians.
		 */
		private double centerX, centerY, scaleX, scaleY, angle;
		/**
		 * Unrotated box of the scaled image around the centre, kept in step by setPos.
		 */
		private double minX, minY, maxX, maxY;
		boolean visible = true;
		private Context context;
		String uid;
	
		public Img(Context context)
		{
			this.context = context;
			// A random uid identifies the layer to the view's lookup methods.
			uid = UUID.randomUUID().toString();
		}
		
		public Point loadDrawable(Drawable drawable, int alpha)
		{
			this.drawable = drawable;
			drawable.setAlpha(alpha);
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();
			// Fit inside: the smaller ratio wins. A 2000x1500 drawable in a 1080x1920 view gets
			// min(0.54, 1.28) = 0.54 and is shown 1080x810, centred.
			float scaleW = (float)(displayWidth / (width*1.0));
			float scaleH = (float)(displayHeight / (height*1.0));
			float scale = Math.min(scaleW, scaleH);
			
			double startPosX = 0.5*displayWidth;
			double startPosY = 0.5*displayHeight;
			
			Log.d("FaceInHole", "sc = " + scale);
			setPos(startPosX, startPosY, scale, scale, 0.0f);
			return new Point((int)(width * (double)scale), (int)(height * (double)scale));
		}
		
		public Point load(String file, int alpha, double[] hole, int widthParam, int heightParam, Point holeScale)
		{
			this.displayWidth = widthParam;
			this.displayHeight = heightParam;

			
			// The first pass reads only the dimensions, into srcWidth and srcHeight, without
			// allocating pixels.
			BitmapFactory.Options o = new BitmapFactory.Options();
		    o.inJustDecodeBounds = true;
		    o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFile(file, o); 
			
			File test = new File(file);
			if(!test.exists()) {
				// A missing file is reported here, and again below when it cannot be decoded.
				Utils.reportFlurryEvent("ImageNotExist", file);
			}
			
			srcHeight = o.outHeight;
			srcWidth = o.outWidth;
			Uri uri = Uri.parse(file);
			String pathToFile = uri.getPath();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			o.inJustDecodeBounds = false;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			// The second pass decodes the pixels.
			Bitmap loadedBitmap = BitmapFactory.decodeFile(file, options);
			drawable = new BitmapDrawable(loadedBitmap);
			if(loadedBitmap == null)
			{
				// The layer stays, hidden and without a size; as the effect it is no effect.
				Utils.reportFlurryEvent("CantLoadImage", pathToFile);
				visible = false;
				return new Point(0, 0);
			}
			drawable.setAlpha(alpha);
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();

			double startPosX, startPosY;
			double scaleValX, scaleValY;
			
			// Without a hole, the image is fitted to the whole view and centred, as in
			// loadDrawable.
			if(hole == null)
			{
				float scaleW = (float)(displayWidth / (width*1.0));
				float scaleH = (float)(displayHeight / (height*1.0));
				float scale = Math.min(scaleW, scaleH);
				startPosX = 0.5*displayWidth;
				startPosY = 0.5*displayHeight;
				
				scaleValX = scale;
				scaleValY = scale;
				
				Log.d("FaceInHole", "sc = " + scale);
			} else {
				// hole holds minX, minY, maxX, maxY as fractions of the holeScale box centred in
				// the view; holeScale must be non-null here.
				double minXTmp = hole[0];
				double minYTmp = hole[1];
				double maxXTmp = hole[2];
				double maxYTmp =hole[3];

				Log.d("FaceInHole", "minX = " + minXTmp + " minY = " + minYTmp + " maxX = " + maxXTmp + " maxY = " + maxYTmp);
				// Example: view 1080x1920, holeScale 1000x1000, hole {0.2, 0.3, 0.6, 0.7} gives
				// centre x = 0.4*1000 + 40 = 440 and y = 0.5*1000 + 460 = 960. The margin uses
				// integer division, so an odd margin drops half a pixel.
				startPosX = (float)(((maxXTmp+minXTmp)/2.0)*holeScale.x) + (displayWidth - holeScale.x) / 2;
				startPosY = (float)(((maxYTmp+minYTmp)/2.0)*holeScale.y) + (displayHeight - holeScale.y) / 2;
				Log.d("FaceInHole", "holeScale.x = " + holeScale.x + " holeScale.y = " + holeScale.y);
				
				float scaleW = (float)(displayWidth / (width*1.0));
				float scaleH = (float)(displayHeight / (height*1.0));
				double scale = Math.min(scaleW, scaleH);
				// The fit-to-view scale is shrunk by the hole's width fraction only. A 500x800
				// image in the example view gets min(2.16, 2.4) * 0.4 = 0.864.
				scale = (float)(scale * (maxXTmp-minXTmp));
				scaleValX = scale;
				scaleValY = scale;
						
			}
			
			
			setPos(startPosX, startPosY, scaleValX, scaleValY, 0.0f);
			
			// Returns the on-screen size in pixels.
			return new Point((int)(width * scaleValX), (int)(height * scaleValY));
		}
	    
	    public void unload()
		{
			if(drawable != null)
			{
				// The cast assumes a BitmapDrawable. load always makes one, and callers of
				// addPhoto(Drawable) must pass one.
				BitmapDrawable bd = (BitmapDrawable)drawable;
				if(bd != null)
				{
					Bitmap bitmap = bd.getBitmap();
					// A bitmap that failed to decode or is already recycled is skipped.
					if(bitmap != null && !bitmap.isRecycled())
					{
						bitmap.recycle();
					}
				}
				drawable = null;
			}
		}
	    
		// Called by MultiTouchController callbacks to set position after move / scale / rotate
        public boolean setPos(PositionAndScale newImgPosAndScale)
        {
        	// Per-axis scales are used only in anisotropic mode; otherwise both axes take the
        	// single uniform scale.
        	return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale(),
        	(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale(), newImgPosAndScale.getAngle());
        }
        
	    // Update position, scale and rotation, and recalculate event handling area
        private boolean setPos(double centerX, double centerY, double scaleX, double scaleY, double angle)
        {
       		// width/2 is integer division, so an odd width loses half a pixel before scaling:
       		// width 501 at scale 2 gives ws = 500.
       		double ws = (width/2)*scaleX;
       		double hs = (height/2)*scaleY;
        	double newMinX = centerX - ws;
        	double newMinY = centerY - hs;
        	double newMaxX = centerX + ws;
        	double newMaxY = centerY + hs;
        	boolean result = false;
        	// Rejects only a box lying wholly outside the view, so a partly off-screen box is
        	// allowed. The angle is not considered.
        	if (newMinX > displayWidth || newMaxX < 0 || newMinY > displayHeight || newMaxY < 0)
        	{
        		result = false;
        	}
        	else
        	{
	        	this.centerX = centerX;
	        	this.centerY = centerY;
	    		this.scaleX = scaleX;
	    		this.scaleY = scaleY;
	    		this.angle = angle;
	    		
	    		this.minX = newMinX;
	    		this.minY = newMinY;
	    		this.maxX = newMaxX;
	    		this.maxY = newMaxY;
	    		result = true;	
        	}
    		return result;
        }
		
        // Checks whether (scrnX, scrnY) is within the bounds of this image.
        public boolean containsPoint(float scrnX, float scrnY)
        {
        	// Tests the unrotated box and ignores the angle.
        	return (scrnX >= minX && scrnX <= maxX && scrnY >= minY && scrnY <= maxY);
        }
        
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		// Called by onDraw() 
		public void drawMultiply(Canvas canvas, Drawable overlay, Rect targetRect)
		{
			// Rotates about the box centre by translating there, rotating, and translating back.
			canvas.save();
			double dx = (minX+maxX)/2;
			double dy = (minY+maxY)/2;
        	drawable.setBounds((int)(minX), (int)(minY), (int)(maxX), (int)(maxY));
        	canvas.translate((float)dx, (float)dy);
    		// angle is stored in radians, but Canvas.rotate takes degrees.
    		canvas.rotate((float)(angle*180/Math.PI));
    		canvas.translate((float)-dx, (float)-dy);
			Paint paint = new Paint();
			Paint paint2 = new Paint();
			Bitmap bmpOverlay = ((BitmapDrawable)drawable).getBitmap();
			// The layer is drawn with OVERLAY and the colour matrix, so it blends with what the
			// canvas already holds.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
			
			ColorMatrix colorMatrix = colorMatrix();
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			paint.setColorFilter(filter);
			
			canvas.drawBitmap(bmpOverlay, null, new Rect((int)minX, (int)minY, (int)maxX, (int)maxY), paint);
			
			// Restoring first draws the effect, when given, unrotated in targetRect. MULTIPLY
			// applies it over everything drawn so far.
			canvas.restore();
			if(overlay != null)
			{
				Bitmap bmpEffect = ((BitmapDrawable)overlay).getBitmap();
				paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
				canvas.drawBitmap(bmpEffect, null, targetRect, paint2);
			}
		}	   
		
        // Called by onDraw() 
        public void draw(Canvas canvas, boolean useBrightness, int alpha)
        {
        	canvas.save();
			double dx = (minX+maxX)/2;
			double dy = (minY+maxY)/2;
        	drawable.setBounds((int)(minX), (int)(minY), (int)(maxX), (int)(maxY));
			// The colour filter is set only on request, while alpha is applied on every draw.
			if (useBrightness) 
			{
				ColorMatrix cm = colorMatrix();
				drawable.setColorFilter(new ColorMatrixColorFilter(cm));
			}
        	drawable.setAlpha(alpha);
			canvas.translate((float)dx, (float)dy);
    		canvas.rotate((float)(angle*180/Math.PI));
    		canvas.translate((float)-dx, (float)-dy);   			
    		drawable.draw(canvas);
    		canvas.restore();
        }
        
        // The view's colour settings as one matrix: brightness, then hue, saturation and temperature.
        private ColorMatrix colorMatrix()
        {
			ColorMatrix cm = new ColorMatrix();
			// Each postConcat runs after the earlier steps, so brightness goes first and
			// temperature last. Brightness 1.2 multiplies R, G and B by 1.2 and leaves alpha
			// alone.
			cm.setScale(brightness, brightness, brightness, 1.0f);
			adjustHue(cm, hue);
			ColorMatrix saturationMatrix = new ColorMatrix();
			saturationMatrix.setSaturation(saturation);
			cm.postConcat(saturationMatrix);
			// Temperature is added to red and taken from blue, on the 0-255 scale.
			cm.postConcat(new ColorMatrix(new float[] {1, 0, 0, 0, temperature, 0, 1, 0, 0, 0, 0, 0, 1, 0, -temperature, 0, 0, 0, 1, 0}));
			return cm;
        }
        
        public void adjustHue(ColorMatrix cm, float value)
        {
            // Hue is clamped to -180..180 degrees and turned into radians: 90 gives pi/2, so cos
            // is 0 and sin is 1.
            value = cleanValue(value, 180f) / 180f * (float) Math.PI;
            // Zero leaves the matrix untouched.
            if (value != 0)
            {
                    float cosVal = (float) Math.cos(value);
                    float sinVal = (float) Math.sin(value);
                    float lumR = 0.213f;
                    float lumG = 0.715f;
                    float lumB = 0.072f;
                    // Grey stays grey: since lumR + lumG + lumB is 1 and the sin terms in each row
                    // cancel, every row sums to 1 at any angle.
                    float[] mat = new float[] 
                    {
                            lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0, 
                            lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0, 
                            lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0, 
                            0, 0, 0, 1, 0, 
                            0, 0, 0, 0, 1
                    };

                    cm.postConcat(new ColorMatrix(mat));
            }
        }
        
        private float cleanValue(float p_val, float p_limit)
        {
            // Clamps p_val to the range -p_limit..p_limit.
            return Math.min(p_limit, Math.max(-p_limit, p_val));
        }
        
        // Accessor methods
        public Drawable getDrawable() {return drawable;}
        public int getWidth() {return width;}
        public int getHeight() {return height;}
        /**
         * Size on screen before rotation.
         */
        public double getScaledWidth() {return width * scaleX;}
        public double getScaledHeight() {return height * scaleY;}
        public double getCenterX() {return centerX;}
        public double getCenterY() {return centerY;}
        public double getScaleX() {return scaleX;}
        public double getScaleY() {return scaleY;}
        public double getRealScaleX() {
        	Log.d("FaceInHole", "srcWidth = " + srcWidth + " width = " + width + "srcWidth / width = " + (srcWidth / width));
        	// Scale relative to the file's own pixels: srcWidth 2000, width 1000 and scaleX 0.5
        	// give 0.5 / 2 = 0.25.
        	return scaleX / (srcWidth / width);
        }
        public double getRealScaleY() {
        	Log.d("FaceInHole", "srcHeight = " + srcHeight + " height = " + height + "srcHeight / height = " + (srcHeight / height));
        	return scaleY / (srcHeight / height);
        }
        public double getSrcWidth() {return srcWidth;}
        public double getSrcHeight() {return srcHeight;}
        public double getAngle() {return angle;}
        public double getMinX() {return minX;}
        public double getMaxX() {return maxX;}
        public double getMinY() {return minY;}
        public double getMaxY() {return maxY;}
        public double getDisplayWidth() {return displayWidth;}
        public double getDisplayHeight() {return displayHeight;}
	}
}
