/*
 * Checks the activity under Robolectric. One test covers the screen's view stack and filter with
 * the permission already granted, and that the camera opens on resume and is released on pause.
 * The other covers the path without permission: a request for the camera permission at creation,
 * no camera on the first resume, and an open camera on the resume after the grant.
 */
package com.quatalia.mirrorcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.zentenia.views.StickersView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNineScreenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsThePreviewThroughNineScreensUnderThePhotoLayersAndReleasesTheCamera() {
		Phone.reportOpenGlEs2();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// setup runs create, start and resume, so the camera should already be open here.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The activity's content view holds one child, the FrameLayout, with the preview first and
		// the stickers second.
		ViewGroup content = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		GPUImageView preview = (GPUImageView) content.getChildAt(0);
		GPUImageFilterGroup filter = (GPUImageFilterGroup) preview.getFilter();
		assertEquals(GPUImageNineScreenFilter.class, filter.getFilters().get(0).getClass());
		// The nine-screen filter followed by 22 zone filters, matching the list checked in
		// RealtimeFiltersTest.
		assertEquals(23, filter.getFilters().size());
		assertTrue(content.getChildAt(1) instanceof StickersView);

		Camera camera = controller.get().camera;
		assertFalse(shadowOf(camera).isReleased());
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		controller.stop().destroy();
	}

	@Test
	public void asksForTheCameraAndOpensItOnlyOnceGranted() {
		Phone.reportOpenGlEs2();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// No grant was made, so onCreate asked for the camera.
		assertArrayEquals(new String[] { Manifest.permission.CAMERA },
				shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
		// The resume inside setup saw no permission, so no camera was opened.
		assertNull(controller.get().camera);
		// Pausing with no camera must skip the release.
		controller.pause();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// This resume now sees the permission and opens the camera.
		controller.resume();
		Camera camera = controller.get().camera;
		assertFalse(shadowOf(camera).isReleased());
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(controller.get().camera);
		controller.stop().destroy();
	}
}
