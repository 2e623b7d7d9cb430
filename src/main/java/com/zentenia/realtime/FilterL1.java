/*
 * Builds a zone-tagged list of tone curves followed by a multiply blend with a bitmap taken from
 * the app's drawable resources. The curves run first, so the blend multiplies the curve-adjusted
 * image by the bitmap. Each call decodes the bitmap again.
 */
package com.zentenia.realtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.quatalia.mirrorcamera.R;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterL1 {
	public static List<GPUImageFilter> getFilters(Context context, int zone) {

		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		GPUImageToneCurveFilter f_Curves = (GPUImageToneCurveFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.CURVES);

		// Red and green both pass through black and white unchanged but bend in opposite
		// directions: red maps 43 to 59 and 215 to 197, while green maps 43 to 33 and 215 to 225.
		PointF[] r = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(43 / 255f, 59 / 255f),
				new PointF(215 / 255f, 197 / 255f), new PointF(255 / 255f, 255 / 255f) };
		f_Curves.setRedControlPoints(r);

		PointF[] g = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(43 / 255f, 33 / 255f),
				new PointF(215 / 255f, 225 / 255f), new PointF(255 / 255f, 255 / 255f) };
		f_Curves.setGreenControlPoints(g);

		// Blue follows red's 43 and 215 points and adds one more near black, where 17 maps to 21.
		PointF[] b = {
				/* 0-255 */
				new PointF(0.0f, 0f), new PointF(17 / 255f, 21 / 255f),
				new PointF(43 / 255f, 59 / 255f), new PointF(215 / 255f, 197 / 255f),
				new PointF(255 / 255f, 255 / 255f) };
		f_Curves.setBlueControlPoints(b);

		f_Curves.setZone(zone);
		filters.add(f_Curves);
		
		GPUImageMultiplyBlendFilter f_MULTIPLY = (GPUImageMultiplyBlendFilter) GPUImageFilterTools.createFilterForType(context,
				GPUImageFilterTools.FilterType.MULTIPLY);
		// BitmapFactory.decodeResource returns null when the resource can't be decoded, and that
		// null would go straight into setBitmap.
		Bitmap bit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.vin2);
		f_MULTIPLY.setBitmap(bit);
		// The blend filter takes the same zone as the curves, so both apply to the same region.
		f_MULTIPLY.setZone(zone);
		filters.add(f_MULTIPLY);

		return filters;
	}
}
