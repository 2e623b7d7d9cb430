/*
 * Builds a zone-tagged grade: a saturation cut, a brightness lift and per-channel tone curves, in
 * that order. The s, v and h values repeat the other C-series builders, so the curves alone set
 * this look apart. The hue block is inactive while h is 0.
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

public class FilterC5 {
	public static List<GPUImageFilter> getFilters(Context context, int zone) {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		int h = 0;
		int s = -45;
		int v = 20;
		// (s + 255) / 255 with s = -45 gives 210/255 ≈ 0.824.
		float sAlt = s + 255;
		sAlt /= 255f;

		GPUImageBrightnessFilter vFilter = (GPUImageBrightnessFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.BRIGHTNESS);
		GPUImageSaturationFilter sFilter = (GPUImageSaturationFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.SATURATION);
		GPUImageHueFilter hFilter = (GPUImageHueFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.HUE);

		if (s != 0) {
			sFilter.setSaturation(sAlt);
			sFilter.setZone(zone);
			filters.add(sFilter);
		}

		if (v != 0) {
			// v = 20 yields a brightness of 20/255 ≈ 0.078.
			vFilter.setBrightness(v / 255f);
			vFilter.setZone(zone);
			filters.add(vFilter);
		}

		// Only a nonzero h reaches this block. For example, h = 5 would pass 95 to setHue.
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

		GPUImageToneCurveFilter f_Red = (GPUImageToneCurveFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.CURVES);

		// The channels use six, five and four points. Red sits below the diagonal throughout: 48
		// maps to 26 and 114 to 74, ending at 218/255.
		PointF[] r = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(48 / 255f, 26 / 255f),
				new PointF(114 / 255f, 74 / 255f), new PointF(153 / 255f, 131 / 255f),
				new PointF(202 / 255f, 172 / 255f), new PointF(255 / 255f, 218 / 255f) };
		f_Red.setRedControlPoints(r);

		// Green lifts black to 14/255 but pulls the midtones down, with 94 mapping to 61.
		PointF[] g = {
				/* 0-255 */
				new PointF(0.0f, 14 / 255f), new PointF(50 / 255f, 36 / 255f),
				new PointF(94 / 255f, 61 / 255f), new PointF(152 / 255f, 125 / 255f),
				new PointF(255 / 255f, 234 / 255f) };
		f_Red.setGreenControlPoints(g);

		// Blue stays near the diagonal in the middle, with 130 mapping to 135, and tops out at
		// 222/255.
		PointF[] b = {
				/* 0-255 */
				new PointF(0.0f, 0 / 255f), new PointF(46 / 255f, 38 / 255f),
				new PointF(130 / 255f, 135 / 255f), new PointF(255 / 255f, 222 / 255f) };
		f_Red.setBlueControlPoints(b);

		f_Red.setZone(zone);
		// The curves go last in the list, so they act on the saturation- and brightness-adjusted
		// image.
		filters.add(f_Red);

		return filters;
	}
}
