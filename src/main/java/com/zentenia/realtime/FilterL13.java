/*
 * Builds a zone-tagged list in the order screen blend with a bitmap from the app's drawables, tone
 * curves, saturation boost, then hue. Unlike the C-series builders, it sets s and h to nonzero
 * values and v to 0, so the brightness filter is left out. The blend goes first, so the curves and
 * colour filters act on the blended result.
 */
package com.zentenia.realtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.quatalia.mirrorcamera.R;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterL13 {
	public static List<GPUImageFilter> getFilters(Context context, int zone) {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		// The bitmap is decoded on every call. BitmapFactory.decodeResource returns null if
		// decoding fails.
		GPUImageScreenBlendFilter f_SCREEN = (GPUImageScreenBlendFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.SCREEN);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cool_grain);
		f_SCREEN.setBitmap(bitmap);
		f_SCREEN.setZone(zone);
		filters.add(f_SCREEN);
		
		GPUImageToneCurveFilter f_Curves = (GPUImageToneCurveFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.CURVES);

		// All three channels share one S-curve: 62 maps to 25, darkening the shadows, and 181 maps
		// to 212, brightening the highlights, while 0 and 255 stay fixed.
		PointF[] r = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(62 / 255f, 25 / 255f),
				new PointF(181 / 255f, 212 / 255f), new PointF(255 / 255f, 255 / 255f) };
		f_Curves.setRedControlPoints(r);

		PointF[] g = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(62 / 255f, 25 / 255f),
				new PointF(181 / 255f, 212 / 255f), new PointF(255 / 255f, 255 / 255f) };
		f_Curves.setGreenControlPoints(g);

		PointF[] b = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(62 / 255f, 25 / 255f),
				new PointF(181 / 255f, 212 / 255f), new PointF(255 / 255f, 255 / 255f) };
		f_Curves.setBlueControlPoints(b);

		f_Curves.setZone(zone);
		filters.add(f_Curves);
		
		int h = 2;
		int s = 25;
		int v = 0;
		// s = 25 gives (25 + 255) / 255 = 280/255 ≈ 1.098, a factor above 1, so saturation
		// increases.
		float sAlt = s + 255;
		sAlt /= 255f;

		GPUImageBrightnessFilter vFilter = (GPUImageBrightnessFilter) GPUImageFilterTools.createFilterForType(
				context, GPUImageFilterTools.FilterType.BRIGHTNESS);
		GPUImageSaturationFilter sFilter = (GPUImageSaturationFilter) GPUImageFilterTools.createFilterForType(
				context, GPUImageFilterTools.FilterType.SATURATION);
		GPUImageHueFilter hFilter = (GPUImageHueFilter) GPUImageFilterTools.createFilterForType(
				context, GPUImageFilterTools.FilterType.HUE);

		if (s != 0) {
			sFilter.setSaturation(sAlt);
			sFilter.setZone(zone);
			filters.add(sFilter);
		}

		// v = 0 skips this block, so the brightness filter created above never joins the list.
		if (v != 0) {
			vFilter.setBrightness(v / 255f);
			vFilter.setZone(zone);
			filters.add(vFilter);
		}

		// h = 2 is positive, so the value sent to setHue is 2 + 90 = 92.
		if (h != 0) {
			if (h > 0) {
				h = h + 90;
			} else {
				h = 360 - h;
			}
			hFilter.setHue(h);
			hFilter.setZone(zone);
			// The hue filter comes last, after the screen blend, curves and saturation.
			filters.add(hFilter);
		}
		
		return filters;
	}
}
