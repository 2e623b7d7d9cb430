/*
 * Builds a zone-tagged colour grade as a list, in the order saturation cut, brightness lift, then
 * per-channel tone curves. The hue block is gated on h, which is 0 here, so it adds nothing. Each
 * call creates fresh filter objects for the caller to merge into a group.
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

public class FilterC2 {

	public static List<GPUImageFilter> getFilters(Context context, int zone) {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		int h = 0;
		int s = -45;
		int v = 20;
		// Turns offset s into a factor around 1.0 as (s + 255) / 255. For s = -45 that is 210/255
		// ≈ 0.824.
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

		// Zero offsets are skipped so that no neutral filter joins the list.
		if (v != 0) {
			// The offset is scaled the same way: 20/255 ≈ 0.078.
			vFilter.setBrightness(v / 255f);
			vFilter.setZone(zone);
			filters.add(vFilter);
		}

		// A positive h is shifted up by 90 and a negative h becomes 360 - h, so -10 gives 370.
		// Since h is 0 here, neither branch runs.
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

		// Each point is a 0-255 pair scaled into 0..1, with x ascending. Red stays flat at 36/255
		// from input 0 to 50/255, which raises the blacks, and ends at 249/255.
		PointF[] r = {
				/* 0-255 */
				new PointF(0.0f, 36 / 255f), new PointF(50 / 255f, 36 / 255f),
				new PointF(201 / 255f, 194 / 255f), new PointF(255 / 255f, 249 / 255f) };
		f_Red.setRedControlPoints(r);

		PointF[] g = {
				/* 0-255 */
				new PointF(0.0f, 14 / 255f), new PointF(129 / 255f, 124 / 255f),
				new PointF(170 / 255f, 180 / 255f), new PointF(255 / 255f, 247 / 255f) };
		f_Red.setGreenControlPoints(g);

		PointF[] b = {
				/* 0-255 */
				new PointF(0.0f, 22 / 255f), new PointF(92 / 255f, 83 / 255f),
				new PointF(159 / 255f, 172 / 255f), new PointF(255 / 255f, 242 / 255f) };
		f_Red.setBlueControlPoints(b);

		f_Red.setZone(zone);
		// Added last, so the curves see the output of the saturation and brightness filters.
		filters.add(f_Red);

		return filters;
	}
}
