// Stand-in for the live SDK's face-beauty filter (com.tencent.rtmp.beauty): the plain beauty filter it
// extends, with no face effects of its own.
package com.tencent.rtmp.beauty;

import com.tencent.liteav.beauty.filter.BeautyFilter;

public class PituBeautyFilter extends BeautyFilter {
}
