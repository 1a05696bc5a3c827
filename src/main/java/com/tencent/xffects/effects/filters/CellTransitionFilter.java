/*
 * Splits the output into four quadrants and shows the current frame, shrunk to half size, in the
 * quadrant chosen by activeCell. The other quadrants are filled from an entrance or an exit
 * texture. Cells 0 to 3 move the frame through the quadrants in turn: quadrants the frame has
 * already passed show the exit texture, and those still to come show the entrance texture. Output
 * alpha is forced to 1.
 */
package com.tencent.xffects.effects.filters;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;

public class CellTransitionFilter extends BaseFilter {


    public CellTransitionFilter() {
        // y is flipped first, so the quadrant tests use 1 - textureCoordinate.y. Cell 0: frame at
        // x<0.5, y<=0.5, entrance elsewhere. Cell 1: exit at x<0.5, y<=0.5; frame at x>=0.5,
        // y<=0.5; entrance where y>0.5. Cell 2: frame at x>=0.5, y>0.5; entrance at x<0.5, y>0.5;
        // exit where y<=0.5. Cell 3: frame at x<0.5, y>0.5, exit elsewhere. Any other value
        // outputs the input unchanged.
        super("precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D entranceTexture;\n" +
                "uniform sampler2D exitTexture;\n" +
                "\n" +
                "uniform int activeCell;\n" +
                "\n" +
                "void main(){\n" +
                "  float x = textureCoordinate.x;\n" +
                "  float y = 1.0 - textureCoordinate.y;\n" +
                "  // 0: frame, 1: entrance, 2:exit\n" +
                "  int pickFrom = -1;\n" +
                "  if(activeCell == 0){\n" +
                "    if(x < 0.5 && y <= 0.5){\n" +
                "      x = x * 2.0;\n" +
                "      y = y * 2.0;\n" +
                "      pickFrom = 0;\n" +
                "    }else{\n" +
                "      pickFrom = 1;\n" +
                "    }\n" +
                "  }else if(activeCell == 1){\n" +
                "    if(x < 0.5 && y <= 0.5){\n" +
                "      pickFrom = 2;\n" +
                "    }else if(x >= 0.5 && y <= 0.5){\n" +
                "      x = (x - 0.5) * 2.0;\n" +
                "      y = y * 2.0;\n" +
                "      pickFrom = 0;\n" +
                "    }else{\n" +
                "      pickFrom = 1;\n" +
                "    }\n" +
                "  }else if(activeCell == 2){\n" +
                "    if(x >= 0.5 && y > 0.5){\n" +
                "      x = (x - 0.5) * 2.0;\n" +
                "      y = (y - 0.5) * 2.0;\n" +
                "      pickFrom = 0;\n" +
                "    }else if(x < 0.5 && y > 0.5){\n" +
                "      pickFrom = 1;\n" +
                "    }else{\n" +
                "      pickFrom = 2;\n" +
                "    }\n" +
                "  }else if(activeCell == 3){\n" +
                "    if(x < 0.5 && y > 0.5){\n" +
                "      x = x * 2.0;\n" +
                "      y = (y - 0.5) * 2.0;\n" +
                "      pickFrom = 0;\n" +
                "    }else{\n" +
                "      pickFrom = 2;\n" +
                "    }\n" +
                "  }\n" +
                "  if(pickFrom != -1){\n" +
                "    if(pickFrom == 0){\n" +
                "      gl_FragColor = texture2D(inputImageTexture, vec2(x, 1.0 - y));\n" +
                "    }else if(pickFrom == 1){\n" +
                "      gl_FragColor = texture2D(entranceTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                "    }else{\n" +
                "      gl_FragColor = texture2D(exitTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                "    }\n" +
                "  }else{\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "  }\n" +
                "  gl_FragColor.a = 1.0;\n" +
                "}\n");
    }

    @Override
    public void ApplyGLSLFilter() {
        setDefaultParams();
        super.ApplyGLSLFilter();
    }

    @Override
    public void ApplyGLSLFilter(boolean originNeedUpdate, float originWidth, float originHeight) {
        setDefaultParams();
        super.ApplyGLSLFilter(originNeedUpdate, originWidth, originHeight);
    }

    private void setDefaultParams() {

    }

    /**
     * cell selects the quadrant layout; for example, cell 1 at textureCoordinate (0.75, 0.8) gives
     * y 0.2, remapped to (0.5, 0.4), so the input is sampled at (0.5, 0.6).
     */
    public void setActiveCell(int cell) {
        addParam(new Param.IntParam("activeCell", cell));
    }

    /**
     * beforeTexture becomes entranceTexture on unit 2 and afterTexture becomes exitTexture on unit
     * 3. Both are sampled at the pixel's own coordinate flipped vertically, without shrinking.
     */
    public void setTransitionTextures(int beforeTexture, int afterTexture) {
        addParam(new Param.TextureParam("entranceTexture", beforeTexture, GLES20.GL_TEXTURE2));
        addParam(new Param.TextureParam("exitTexture", afterTexture, GLES20.GL_TEXTURE3));
    }
}
