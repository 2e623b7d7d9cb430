package com.quatalia.mirrorcamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stands in for the phone: Robolectric runs MainActivity as a phone would start it, prints what
 * its window shows and saves a picture of it to target/start.png. The GPU draws nothing here, so
 * the camera preview stays blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone
{
	/**
	 * GPUImageView refuses to start on a device without OpenGL ES 2.
	 */
	public static void reportOpenGlEs2()
	{
		ConfigurationInfo info = new ConfigurationInfo();
		// The device configuration reports a fixed OpenGL ES 2.0 requirement, whereas on a phone
		// ActivityManager reports what the hardware supports.
		info.reqGlEsVersion = 0x20000;
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setDeviceConfigurationInfo(info);
	}

	@Test
	public void start() throws IOException
	{
		reportOpenGlEs2();
		// The camera permission is granted outright; a phone would show its runtime permission
		// prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.create().start().postCreate(null).resume().visible();
		View window = controller.get().getWindow().getDecorView();
		// The window gets a fixed 720 by 1280 pixel size rather than a real screen's.
		window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 720, 1280);
		print(window, "");

		Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the window: " + file.getAbsolutePath());
		controller.pause().stop().destroy();
	}

	private static void print(View view, String indent)
	{
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ " at " + view.getLeft() + "," + view.getTop());
		if (view instanceof GPUImageView)
		{
			GPUImageFilter filter = ((GPUImageView) view).getFilter();
			System.out.println(indent + "  filter: " + filter.getClass().getName());
			if (filter instanceof GPUImageFilterGroup)
			{
				for (GPUImageFilter inner : ((GPUImageFilterGroup) filter).getFilters())
				{
					System.out.println(indent + "    " + inner.getClass().getSimpleName());
				}
			}
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
