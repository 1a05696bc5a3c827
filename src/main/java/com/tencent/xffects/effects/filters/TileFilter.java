/*
 * A filter using the tile fragment shader, with four float bounds x_min, x_max, y_min and y_max.
 * The ApplyGLSLFilter override only delegates and sets no defaults, so the bounds are whatever
 * setTileRange last sent.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.R;

import static com.tencent.xffects.util.RawResourceReader.readRawResource;

public class TileFilter extends BaseFilter{

	public TileFilter() {
		super(readRawResource(R.raw.tile_fragment_shader));
	}
	
	@Override
	public void ApplyGLSLFilter() {
		super.ApplyGLSLFilter();
	}

	public void setTileRange(float xmin,float xmax,float ymin,float ymax){
		addParam(new Param.FloatParam("x_min", xmin));
		addParam(new Param.FloatParam("x_max", xmax));
		addParam(new Param.FloatParam("y_min", ymin));
		addParam(new Param.FloatParam("y_max", ymax));
	}
}
