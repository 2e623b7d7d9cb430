/*
 * Drives StickersView on a 480 x 800 layout and checks the effects through real drawing. The
 * checks cover where photo layers are fitted and placed, what is drawn for missing files, and how
 * layers are replaced, hidden and unloaded. They also cover the multiplied effect layer,
 * brightness and hue, and dragging and pinching the top layer by touch. Photos are solid-colour
 * PNG files written to a temporary folder, so each check can read a single pixel and predict its
 * colour.
 */
package com.zentenia.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Native graphics, so drawing onto a Canvas produces real pixels for drawnPixel to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StickersView view;

	/**
	 * A fixed 480 x 800 size. Every fit, centre and pixel position below is worked against it.
	 */
	@Before
	public void layOut() {
		view = new StickersView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Writes a solid PNG into the temporary folder and returns its path, for the path-taking add
	 * methods.
	 */
	private String png(int width, int height, int color) throws IOException {
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			solid(width, height, color).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/**
	 * Draws the whole view onto a fresh transparent bitmap. A pixel no layer covers keeps alpha 0.
	 */
	private int drawnPixel(int x, int y) {
		Bitmap out = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		return out.getPixel(x, y);
	}

	/**
	 * Two levels of tolerance absorb rounding in blending and colour filters.
	 */
	private static void assertColor(int r, int g, int b, int pixel) {
		assertEquals(r, Color.red(pixel), 2);
		assertEquals(g, Color.green(pixel), 2);
		assertEquals(b, Color.blue(pixel), 2);
	}

	/**
	 * The coordinates come as x, y pairs, one pair per pointer, with ids 0 up to the count.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	@Test
	public void addPhotoFitsAndCentresTheFileAndReportsAMissingOne() throws IOException {
		// 1000 x 500 fitted into 480 x 800 takes the smaller ratio: min(0.48, 1.6) = 0.48. That
		// gives 480 x 240, centred at (240, 400), so its top is 400 - 120 = 280.
		StickersView.Img img = view.getPhoto(view.addPhoto(png(1000, 500, Color.RED), null));
		assertEquals(0.48, img.getScaleX(), 1e-4);
		assertEquals(240, img.getCenterX(), 1e-4);
		assertEquals(400, img.getCenterY(), 1e-4);
		assertEquals(0, img.getMinX(), 1e-4);
		assertEquals(280, img.getMinY(), 1e-4);
		assertColor(255, 0, 0, drawnPixel(10, 400));
		// Row 270 is above the photo's top at 280, so nothing is drawn there.
		assertEquals(0, Color.alpha(drawnPixel(10, 270)));

		// In a folder that is not there: Robolectric's decodeFile creates a missing file otherwise.
		String missing = new File(folder.getRoot(), "gone/missing.png").getPath();
		// A uid is still returned for a file that fails to load; the failure shows only in the
		// log.
		assertNotNull(view.addPhoto(missing, null));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ImageNotExist: " + missing)));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("CantLoadImage: " + missing)));
		// The failed layer is not drawn, and a failed effect is no effect.
		view.addEffect(missing);
		assertColor(255, 0, 0, drawnPixel(10, 400));
		view.addEffect(png(1000, 500, Color.WHITE));
		assertColor(255, 0, 0, drawnPixel(10, 400));
	}

	@Test
	public void addPhotoPlacesTheFileIntoAHoleOfTheBox() throws IOException {
		// The expected centre matches a 400 x 600 box centred in the view, which starts at (40,
		// 100). The hole's centre (0.5, 0.4) lands at (40 + 200, 100 + 240) = (240, 340).
		view.setFaceInHoleScale(new Point(400, 600));
		StickersView.Img img = view.getPhoto(view.addPhoto(png(1000, 500, Color.RED), new double[]{0.25, 0.2, 0.75, 0.6}));
		assertEquals(240, img.getCenterX(), 1e-4);
		assertEquals(340, img.getCenterY(), 1e-4);
		assertEquals(0.48 * 0.5, img.getScaleX(), 1e-4);
	}

	@Test
	public void addPhotoOfADrawableReplacesTheLayers() throws IOException {
		String uid = view.addPhoto(png(10, 10, Color.RED), null);
		// 200 x 100 fitted to the width scales by 2.4 to 480 x 240, spanning rows 280 to 520. Row
		// 300 is inside it and row 150 is outside.
		view.addPhoto(new BitmapDrawable(solid(200, 100, Color.BLUE)));
		assertNull(view.getPhoto(uid));
		assertColor(0, 0, 255, drawnPixel(240, 400));
		assertColor(0, 0, 255, drawnPixel(2, 300));
		assertEquals(0, Color.alpha(drawnPixel(240, 150)));
	}

	@Test
	public void layersAreFoundHiddenAndUnloaded() throws IOException {
		// 48 x 80 scales by exactly 10, so the layer covers the whole view.
		String uid = view.addPhoto(png(48, 80, Color.RED), null);
		StickersView.Img img = view.getPhoto(uid);
		assertNull(view.getPhoto("none"));
		view.setPhotoInvisible(uid);
		// Hiding keeps the layer registered and only stops it from being drawn.
		assertSame(img, view.getPhoto(uid));
		assertEquals(0, Color.alpha(drawnPixel(240, 400)));
		Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		view.unloadAll();
		assertNull(view.getPhoto(uid));
		// Unloading both forgets the layers and recycles their bitmaps.
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void effectIsMultipliedOverTheLayerUntilRemoved() throws IOException {
		view.addPhoto(png(48, 80, Color.rgb(200, 100, 50)), null);
		view.addEffect(png(48, 80, Color.rgb(128, 128, 128)));
		// Multiply by mid grey roughly halves each channel: 200 * 128 / 255 gives about 100, then
		// 50 and 25.
		assertColor(100, 50, 25, drawnPixel(240, 400));
		// A band across the middle adds a layer; above it the effect still darkens once.
		view.addPhoto(png(1000, 500, Color.BLUE), null);
		// The blue band covers rows 280 to 520, so row 100 still shows the first layer under the
		// effect.
		assertColor(100, 50, 25, drawnPixel(240, 100));
		// A null path removes the effect, restoring the undarkened colour.
		view.addEffect(null);
		assertNull(view.getEffect());
		assertColor(200, 100, 50, drawnPixel(240, 100));
	}

	@Test
	public void brightnessAndHueChangeTheDrawnColours() throws IOException {
		view.addPhoto(png(48, 80, Color.rgb(200, 100, 50)), null);
		view.setBrightness(0.5f);
		// Brightness 0.5 halves each channel: (200, 100, 50) becomes (100, 50, 25).
		assertColor(100, 50, 25, drawnPixel(240, 400));
		// Reset to 1 so the hue check starts from the original colour.
		view.setBrightness(1.0f);
		// A quarter turn: red takes blue, green and blue mix by the luminance weights.
		view.setHue(90);
		assertColor(50, 146, 35, drawnPixel(240, 400));
	}

	@Test
	public void touchDragsAndPinchesTheTopLayer() throws IOException {
		view.addPhoto(png(48, 80, Color.RED), null);
		StickersView.Img top = view.getPhoto(view.addPhoto(png(48, 80, Color.BLUE), null));
		// Both layers fill the view, so the touch lands on the top one and the event is consumed.
		assertTrue(view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 400)));
		// The finger moved by (30, 20), so the centre (240, 400) moves by the same amount.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 230, 420));
		assertEquals(270, top.getCenterX(), 1e-4);
		assertEquals(420, top.getCenterY(), 1e-4);
		// Wholly off the view: refused, the layer stays.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 420));
		assertEquals(270, top.getCenterX(), 1e-4);
		// A second pointer goes down at index 1, 80 pixels from the first.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				230, 420, 310, 420));
		// The spread grows from 80 to 160, so the scale doubles from 10 to 20. Both midpoints sit
		// at x = 270, so the centre stays.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 190, 420, 350, 420));
		assertEquals(20, top.getScaleX(), 1e-4);
		assertEquals(270, top.getCenterX(), 1e-4);
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				190, 420, 350, 420));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 190, 420));
		// Lifting the fingers keeps the pinched scale.
		assertEquals(20, top.getScaleX(), 1e-4);
	}
}
