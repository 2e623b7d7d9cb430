/*
 * Builds one GPUImage filter group that applies, in order, saturation, brightness, hue, a tone
 * curve and a multiply blend with a bundled texture. Each of the first three steps is added only
 * when its local constant is non-zero; with the constants as written, all three are added. The
 * steps are wrapped in a GPUImageFilterGroup, so the caller receives a single filter. Each call
 * creates new filters and decodes the texture again.
 */
package com.zentenia.realtime;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.quatalia.mirrorcamera.R;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterL5
{
	public static GPUImageFilter getFilter(Context context) {
		List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
		
	    // s only switches the saturation step on, whose amount comes from saturation below, while
	    // v and h also give their step's amount.
	    int h = 23;
	    int s = 13;
	    int v = 20;
	    
	    // 268/255 is about 1.05, just above 1.
	    float saturation = 268 / 255.0f;
	    GPUImageBrightnessFilter brightnessFilter = (GPUImageBrightnessFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.BRIGHTNESS);
	    GPUImageSaturationFilter saturationFilter = (GPUImageSaturationFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.SATURATION);
	    GPUImageHueFilter hueFilter = (GPUImageHueFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.HUE);
	    if (s != 0) {
	    	saturationFilter.setSaturation(saturation);
	    	filters.add(saturationFilter);
	    }
	    if (v != 0) {
	    	// v is on the 0-255 scale: 20/255 gives a brightness of about 0.078.
	    	brightnessFilter.setBrightness((v / 255.0f));
	    	filters.add(brightnessFilter);
	    }
	    if (h != 0) {
	    	// A positive h is shifted by 90 before use, so 23 reaches setHue as 113; a negative h
	    	// becomes 360 - h.
	    	if (h > 0) {
	    		h += 90;
	    	} else {
	    		h = 360 - h;
	    	}
	    	hueFilter.setHue(h);
	    	filters.add(hueFilter);
	    }
	    
	    GPUImageToneCurveFilter toneCurveFilter = (GPUImageToneCurveFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.CURVES);
	    // Points are 0-255 pairs divided by 255. Green and blue reach full output at input 211 and
	    // keep it up to 1.
	    PointF[] pointsDefaultRed = new PointF[] {
	      new PointF(0f, 0f),
	      new PointF(211 / 255f, 255 / 255f),
	      new PointF(100 / 255f, 120 / 255f),
	      new PointF(1f, 1f)
	    };
	    toneCurveFilter.setRedControlPoints(pointsDefaultRed);
	    PointF[] pointsDefaultGreen = new PointF[] {
	      new PointF(0f, 0f),
	      new PointF(211 / 255f, 255 / 255f),
	      new PointF(1f, 1f)
	    };
	    toneCurveFilter.setGreenControlPoints(pointsDefaultGreen);
	    PointF[] pointsDefaultBlue = new PointF[] {
	      new PointF(0f, 0f),
	      new PointF(211 / 255f, 255 / 255f),
	      new PointF(1f, 1f)
	    };
	    toneCurveFilter.setBlueControlPoints(pointsDefaultBlue);
	    filters.add(toneCurveFilter);
	    
	    GPUImageMultiplyBlendFilter multiply = (GPUImageMultiplyBlendFilter) GPUImageFilterTools.createFilterForType(context, GPUImageFilterTools.FilterType.MULTIPLY);
	    multiply.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.proc_sepia04));
	    filters.add(multiply);
	    
	    return new GPUImageFilterGroup(filters);
	}
}
