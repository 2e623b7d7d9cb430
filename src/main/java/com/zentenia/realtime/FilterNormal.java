/*
 * Returns GPUImage's pass-through filter, a new instance on each call, leaving frames unchanged.
 */
package com.zentenia.realtime;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;

public class FilterNormal
{
	public static GPUImageFilter getFilter(Context context) {
		return GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.NO_FILTER);
	}
}
