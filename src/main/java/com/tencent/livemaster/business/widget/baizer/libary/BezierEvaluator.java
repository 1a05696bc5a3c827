/*
 * Evaluates a Bezier curve of any degree from a fixed list of control points, for use with
 * ValueAnimator.ofObject on PointF values. evaluate ignores the animator's start and end values.
 * It sums every control point weighted by its Bernstein term at t, forming each binomial
 * coefficient as binomialCoefficient divided by factorial.
 */
package com.tencent.livemaster.business.widget.baizer.libary;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import java.util.List;

/**
 * 贝塞尔曲线 估值器
 * 1.构造
 * 2.构造器中设置一些传递变量
 * 3.计算参数x,y
 * */

public class BezierEvaluator implements TypeEvaluator {
    /**
     * Control points in order. At least two are needed, because one point gives n = 0, which
     * binomialCoefficient rejects with IllegalArgumentException.
     */
    private List<PointF> points;


    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        return computeBezierPoint(t, (PointF) startValue, (PointF) endValue);
    }

    BezierEvaluator(List<PointF> points) {
        this.points = points;
    }

    // Bezier：B(t) = Σ C(n, i) * ( 1 - t )^(n - i) * t^i * Pi

    /**
     * 根据贝塞尔公式 求取x和y
     * @return 曲线上t对应的点
     */
    public PointF computeBezierPoint(float t, PointF start, PointF end) {
        PointF temp = new PointF();
        float h = 1.0f - t;
        int n = points.size() - 1;
        float x = 0;
        float y = 0;
        // Example with three points at t = 0.5: the weights are 1·0.25, 2·0.25 and 1·0.25, so the
        // result is 0.25·P0 + 0.5·P1 + 0.25·P2.
        for (int i = 0; i <= n; i++) {
            // The integer division is exact, because n!/(n-i)! is always divisible by i!.
            x += (binomialCoefficient(n, i) / factorial(i))
                    * points.get(i).x * Math.pow(h, n - i) * Math.pow(t, i);

            y += (binomialCoefficient(n, i) / factorial(i))
                    * points.get(i).y * Math.pow(h, n - i) * Math.pow(t, i);
        }
        temp.x = x;
        temp.y = y;
        return temp;
    }

    /**
     * 返回 i 的阶乘
     * */
    private int factorial(int i) {
        if (i > 1) return factorial(i - 1) * i;
        return 1;
    }

    /**
     * 返回 n!/(n-i)!，再除以 i! 即为二项式系数
     * */
    private int binomialCoefficient(int n, int i) {
        // Produces n!/(n-i)!: 1 for i = 0, n for i = 1, and n·(n-1)·…·(n-i+1) otherwise. For
        // example, n = 3, i = 2 gives 3·2 = 6, and 6 / 2! = 3.
        int ret = n;
        if (n <= 0 || i < 0 || i > n) throw new IllegalArgumentException(getClass() + " arguments are illegal");
        if (i == 0) {
            ret = 1;
        } else if (i == 1) {

        } else {
            for (int j = 1; j < i; j++) {
                ret = ret * (n - j);
                System.out.print(ret);
            }
        }

        return ret;
    }

}
