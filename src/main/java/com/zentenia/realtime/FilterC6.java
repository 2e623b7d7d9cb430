/*
 * Builds a zone-tagged grade as a list of saturation, brightness and tone-curve filters, in that
 * order. The s, v and h handling matches the other C-series builders, and h = 0 keeps the hue
 * filter out. The curves raise every channel's black point and lower its white point, compressing
 * the tonal range.
 */
package com.zentenia.realtime;

import android.content.Context;
import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterC6 {
	public static List<GPUImageFilter> getFilters(Context context, int zone) {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		int h = 0;
		int s = -45;
		int v = 20;
		// The saturation factor is (-45 + 255) / 255 = 210/255 ≈ 0.824.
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

		if (v != 0) {
			// The brightness value is 20/255 ≈ 0.078. It is applied only because v is nonzero.
			vFilter.setBrightness(v / 255f);
			vFilter.setZone(zone);
			filters.add(vFilter);
		}

		// Skipped while h is 0. A negative h would map to 360 - h instead.
		if (h != 0) {
			if (h > 0) {
				h = h + 90;
			} else {
				h = 360 - h;
			}
			hFilter.setHue(h);
			hFilter.setZone(zone);
			filters.add(hFilter);
		}

		GPUImageToneCurveFilter f_Red = (GPUImageToneCurveFilter) GPUImageFilterTools
				.createFilterForType(context, GPUImageFilterTools.FilterType.CURVES);

		// Inputs of 0 map to 41, 40 and 49 out of 255 across the three channels, and inputs of 255
		// map to 232, 231 and 227. So no channel reaches full black or full white.
		PointF[] r = {
				/* 0-255 */
				new PointF(0.0f, 41 / 255f), new PointF(71 / 255f, 74 / 255f),
				new PointF(128 / 255f, 106 / 255f), new PointF(189 / 255f, 171 / 255f),
				new PointF(214 / 255f, 199 / 255f), new PointF(255 / 255f, 232 / 255f) };
		f_Red.setRedControlPoints(r);

		PointF[] g = {
				/* 0-255 */
				new PointF(0.0f, 40 / 255f), new PointF(66 / 255f, 73 / 255f),
				new PointF(106 / 255f, 95 / 255f), new PointF(146 / 255f, 139 / 255f),
				new PointF(255 / 255f, 231 / 255f) };
		f_Red.setGreenControlPoints(g);

		// Blue bends upward between 81 and 95, where 95 maps to 99, then drops below the diagonal
		// at 170, which maps to 137.
		PointF[] b = {
				/* 0-255 */
				new PointF(0.0f, 49 / 255f), new PointF(81 / 255f, 79 / 255f),
				new PointF(95 / 255f, 99 / 255f), new PointF(170 / 255f, 137 / 255f),
				new PointF(255 / 255f, 227 / 255f) };
		f_Red.setBlueControlPoints(b);

		f_Red.setZone(zone);
		// Appended last, after the saturation and brightness filters.
		filters.add(f_Red);

		return filters;
	}
}
