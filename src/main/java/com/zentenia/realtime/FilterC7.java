/*
 * Builds a two-filter list for one zone: tone curves first, then grayscale. It has no saturation,
 * brightness or hue step. Because grayscale runs second, the curve changes shape only the tones
 * that grayscale then reduces to one channel.
 */
package com.zentenia.realtime;

import android.content.Context;
import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterC7 {
	public static List<GPUImageFilter> getFilters(Context context, int zone) {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		GPUImageToneCurveFilter f_Red = (GPUImageToneCurveFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.CURVES);

		// Red and blue use the same six points, lifting black to 20/255 and capping white at
		// 240/255.
		PointF[] r = {
				/* 0-255 */
				new PointF(0.0f, 20 / 255f), new PointF(44 / 255f, 38 / 255f),
				new PointF(106 / 255f, 78 / 255f), new PointF(147 / 255f, 142 / 255f),
				new PointF(187 / 255f, 201 / 255f), new PointF(255 / 255f, 240 / 255f) };
		f_Red.setRedControlPoints(r);

		// Green leaves out the 106 to 78 point that red and blue include, so between inputs 44 and
		// 147 it follows only its neighbouring points.
		PointF[] g = {
				/* 0-255 */
				new PointF(0.0f, 20 / 255f), new PointF(44 / 255f, 38 / 255f),
				new PointF(147 / 255f, 142 / 255f), new PointF(187 / 255f, 201 / 255f),
				new PointF(255 / 255f, 240 / 255f) };
		f_Red.setGreenControlPoints(g);

		PointF[] b = {
				/* 0-255 */
				new PointF(0.0f, 20 / 255f), new PointF(44 / 255f, 38 / 255f),
				new PointF(106 / 255f, 78 / 255f), new PointF(147 / 255f, 142 / 255f),
				new PointF(187 / 255f, 201 / 255f), new PointF(255 / 255f, 240 / 255f) };
		f_Red.setBlueControlPoints(b);

		f_Red.setZone(zone);
		filters.add(f_Red);
		
		// Tagged with the same zone and appended after the curve, so the list order puts grayscale
		// last.
		GPUImageGrayscaleFilter f_gray = (GPUImageGrayscaleFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.GRAYSCALE);
		f_gray.setZone(zone);
		filters.add(f_gray);

		return filters;
	}
}
