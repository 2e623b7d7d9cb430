/*
 * Builds the screen as a frame layout: a GPUImageView showing the camera through the filter from
 * Filter9Screens, with a StickersView stacked above it. The camera permission is requested at
 * creation when it is not held. Each resume opens the camera only while the permission is held,
 * and each pause releases it, so a resume after a late grant picks the camera up.
 */
package com.quatalia.mirrorcamera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zentenia.realtime.Filter9Screens;
import com.zentenia.views.StickersView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The camera preview through the nine-screen filter, with the photo layers over it.
 */
public class MainActivity extends Activity
{
	private GPUImageView gpuImageView;
	/**
	 * Package-private so the tests can read it.
	 */
	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		gpuImageView = new GPUImageView(this);
		gpuImageView.setFilter(Filter9Screens.getFilter(this));
		layout.addView(gpuImageView);
		layout.addView(new StickersView(this));
		setContentView(layout);
		if (!mayUseCamera())
		{
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
		}
	}

	private boolean mayUseCamera()
	{
		return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mayUseCamera())
		{
			camera = Camera.open();
			gpuImageView.setUpCamera(camera);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (camera != null)
		{
			camera.release();
			// Cleared so a later pause with no open camera skips the release.
			camera = null;
		}
	}
}
