// Stand-in for Tencent's LiteAV SDK beauty filter base (com.tencent.liteav.beauty.filter), not
// published. A plain stand-in that passes textures through.
package com.tencent.liteav.beauty.filter;

import com.tencent.liteav.basic.opengl.GLFilter;

public class BeautyFilter extends GLFilter {
}
