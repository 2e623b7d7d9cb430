/*
 * Builds one filter group: a nine-screen filter first, then the filter lists of eight builders.
 * Each builder gets its own zone number, and its filters carry that zone tag.
 */
package com.zentenia.realtime;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNineScreenFilter;

public class Filter9Screens {

	public static GPUImageFilter getFilter(Context context) {
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

		filters.add(new GPUImageNineScreenFilter());

		// The zone arguments run from 2 to 9, each used once. No builder here is handed zone 1.
		// The list order sets the order in which the group applies its filters.
		filters.addAll(FilterC2.getFilters(context, 4));
		filters.addAll(FilterC4.getFilters(context, 7));
		filters.addAll(FilterC5.getFilters(context, 2));
		filters.addAll(FilterC6.getFilters(context, 5));
		filters.addAll(FilterC7.getFilters(context, 8));
		filters.addAll(FilterL1.getFilters(context, 3));
		filters.addAll(FilterL3.getFilters(context, 6));
		filters.addAll(FilterL13.getFilters(context, 9));

		GPUImageFilterGroup filter = new GPUImageFilterGroup(filters);
		filter.updateEven();

		return filter;
	}
}
