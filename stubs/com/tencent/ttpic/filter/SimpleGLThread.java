// Stand-in for the face/beauty SDK's GL thread (com.tencent.ttpic.filter.SimpleGLThread); callers
// only hold it.
package com.tencent.ttpic.filter;

public class SimpleGLThread {
}
