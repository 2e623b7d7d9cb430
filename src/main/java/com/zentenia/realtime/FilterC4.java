/*
 * Builds a zone-tagged grade from a saturation cut, a brightness lift and per-channel tone curves,
 * appended in that order. The s, v and h values and their handling match the other C-series
 * builders; only the curve points differ. Because h is 0, the hue block adds nothing.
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

public class FilterC4 {
	public static List<GPUImageFilter> getFilters(Context context, int zone) {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		int h = 0;
		int s = -45;
		int v = 20;
		// (-45 + 255) / 255 = 210/255 ≈ 0.824, so saturation is reduced below 1.0.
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
			// 20/255 ≈ 0.078 is passed on as the brightness value.
			vFilter.setBrightness(v / 255f);
			vFilter.setZone(zone);
			filters.add(vFilter);
		}

		// With h = 0 this block is skipped, so the list ends up holding three filters.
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

		// All three channels begin with two points at output 0, at inputs 0 and about 15/255, so
		// the darkest inputs clip to black. The tops end at 216/255 for red and green and at
		// 214/255 for blue, which caps the whites below full.
		PointF[] r = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(15 / 255f, 0f),
				new PointF(120 / 255f, 122 / 255f), new PointF(181 / 255f, 171 / 255f),
				new PointF(255 / 255f, 216 / 255f) };
		f_Red.setRedControlPoints(r);

		PointF[] g = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(13 / 255f, 0f),
				new PointF(100 / 255f, 84 / 255f), new PointF(169 / 255f, 161 / 255f),
				new PointF(255 / 255f, 216 / 255f) };
		f_Red.setGreenControlPoints(g);

		PointF[] b = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(15 / 255f, 0f),
				new PointF(90 / 255f, 57 / 255f), new PointF(153 / 255f, 152 / 255f),
				new PointF(255 / 255f, 214 / 255f) };
		f_Red.setBlueControlPoints(b);

		// The curve filter is tagged with the same zone and added last, after saturation and
		// brightness.
		f_Red.setZone(zone);
		filters.add(f_Red);

		return filters;
	}
}
