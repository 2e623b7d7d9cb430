/*
 * Builds a two-step GPUImage filter chain: a per-channel tone curve, then a screen blend with a
 * bundled texture. Both filters get the caller's zone value unchanged. They are returned as a
 * plain list in that order, so the receiver decides how to chain them. Each call creates new
 * filters and decodes the texture again.
 */
package com.zentenia.realtime;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.quatalia.mirrorcamera.R;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterL3
{
	public static List<GPUImageFilter> getFilters(Context context, int zone) {
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
	    
	    GPUImageToneCurveFilter toneCurveFilter = (GPUImageToneCurveFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.CURVES);
	    // Control points are 0-255 input/output pairs divided by 255, because the curve works in
	    // the 0-1 range. The red and green ends stay at (0,0) and (1,1).
	    PointF[] pointsDefaultRed = new PointF[] {
	               new PointF(0f, 0f),
	               new PointF(69f / 255f, 25f / 255f),
	               new PointF(100f / 255f, 120f / 255f),
	               new PointF(165f / 255f, 202f / 255f),
	               new PointF(1f, 1f)
	    };
	    toneCurveFilter.setRedControlPoints(pointsDefaultRed);
	    PointF[] pointsDefaultGreen = new PointF[] {
	               new PointF(0f, 0f),
	               new PointF(25f / 255f, 7f / 255f),
	               new PointF(92f / 255f, 114f / 255f),
	               new PointF(196f / 255f, 207f / 255f),
	               new PointF(1f, 1f)
	    };
	    toneCurveFilter.setGreenControlPoints(pointsDefaultGreen);
	    // With only two points, blue becomes a straight line: input 0 maps to 67/255 and input 1
	    // to 207/255, so blue output never leaves that band.
	    PointF[] pointsDefaultBlue = new PointF[] {
	               new PointF(0f, 67f  / 255f),
	               new PointF(1f, 207f / 255f)
	    };
	    toneCurveFilter.setBlueControlPoints(pointsDefaultBlue);
	    toneCurveFilter.setZone(zone);
	    filters.add(toneCurveFilter);
	    
	    GPUImageScreenBlendFilter screenBlend = (GPUImageScreenBlendFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.SCREEN);
	    screenBlend.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.proc_nashville01));
	    screenBlend.setZone(zone);
	    filters.add(screenBlend);
		
		return filters;
	}
}
