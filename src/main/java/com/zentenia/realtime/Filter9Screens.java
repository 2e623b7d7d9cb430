package com.zentenia.realtime;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNineScreenFilter;

/**
 * Builds one filter group that pairs a nine-screen filter with a separate look for each of eight
 * zones.
 */
public class Filter9Screens {

	/**
	 * Each call creates new filter instances, so no filter object is shared between zones or
	 * between groups.
	 */
	public static GPUImageFilter getFilter(Context context) {
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		GPUImageNineScreenFilter f_1 = new GPUImageNineScreenFilter();
		filters.add(f_1);

		// Zones are assigned out of order (4, 7, 2, 5, 8, 3, 6, 9), and zone 1 gets no look.
		// Changing a number moves that look to another zone.
		List<GPUImageFilter> f_2 = FilterC2.getFilters(context, 4);
		filters.addAll(f_2);

		List<GPUImageFilter> f_4 = FilterC4.getFilters(context, 7);
		filters.addAll(f_4);

		List<GPUImageFilter> f_5 = FilterC5.getFilters(context, 2);
		filters.addAll(f_5);

		List<GPUImageFilter> f_6 = FilterC6.getFilters(context, 5);
		filters.addAll(f_6);

		List<GPUImageFilter> f_7 = FilterC7.getFilters(context, 8);
		filters.addAll(f_7);

		List<GPUImageFilter> f_9 = FilterL1.getFilters(context, 3);
		filters.addAll(f_9);

		
		List<GPUImageFilter> f_11 = FilterL3.getFilters(context, 6);
		filters.addAll(f_11);
		
		List<GPUImageFilter> f_13 = FilterL13.getFilters(context, 9);
		filters.addAll(f_13);

		GPUImageFilterGroup filter = new GPUImageFilterGroup(filters);
		filter.updateEven();

		return filter;
	}
}
