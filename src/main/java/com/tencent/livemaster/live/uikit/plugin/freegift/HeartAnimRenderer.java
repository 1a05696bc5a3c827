/*
 * Renders FreeGiftManager sprites onto a TextureView on its own thread. As the surface listener,
 * it starts one RenderThread when a surface becomes available and stops it when the surface is
 * destroyed. Each loop locks the canvas, clears it, advances every live sprite's animations, draws
 * the visible ones, then sleeps the rest of the frame interval. While paused the thread clears the
 * texture and waits on itself until resume or stop notifies it.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.Animation2;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.BitmapSprite;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

public class HeartAnimRenderer implements TextureView.SurfaceTextureListener {

    private RenderThread renderThread;
    //绘制
    public Paint paint;
    //线程是否在运行
    private volatile boolean running = true;
    //渲染线程是否暂停
    private volatile boolean paused = false;
    //渲染线程休眠时间
    private long frameDelayMs = 1000L / 60;
    private TextureView textureView = null;
    public int color = Color.BLACK;
    public RenderListener listener = null;

    /**
     * Passed to every animation's update on each frame.
     */
    public int speed = 1;
    /**
     * Holds the currently locked canvas, or null; shared by drawFrame and the render loop.
     */
    private Canvas canvas = null;

    private FreeGiftManager animManager = FreeGiftManager.getInstance();

    public interface RenderListener {
        void onRenderStart(HeartAnimRenderer renderer);

        void onRenderEnd(HeartAnimRenderer renderer);
    }

    public HeartAnimRenderer() {
    }


    public void setFps(int fps) {
        this.frameDelayMs = 1000L / fps;
    }

    /**
     * 渲染开始前做一些必须要做的操作
     *
     * @param sprite
     */
    public void prepare(Sprite sprite) {
        List<Animation2> animations = sprite.getAnimations();
        for (Animation2 animation : animations) {
            animation.start();
        }
    }

    /**
     * 暂停渲染
     */
    public void pause() {
        // Only sets the flag; the thread notices it at the top of its next loop.
        synchronized (this) {
            paused = true;
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setTextureView(TextureView textureView) {
        if (null != textureView) {
            this.textureView = textureView;
            textureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * 恢复渲染
     */
    public void resume() {
        if (!isPaused()) {
            return;
        }

        // Local copy so the null check and the monitor use the same thread object.
        RenderThread thread = renderThread;
        // With no thread yet, clearing the flag is enough, since a new thread then starts
        // unpaused.
        if (thread == null) {
            paused = false;
            return;
        }
        // Synchronizes on the thread because the render loop waits on that same object.
        synchronized (thread) {
            paused = false;
            thread.notifyAll();
        }
    }

    public void stop() {
        // running is cleared before resuming, so a paused thread wakes, draws at most one more
        // frame and exits; join then blocks the caller until it finishes.
        running = false;
        resume();

        if(renderThread != null) {
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            renderThread = null;
        }
        // The listener is dropped, so later threads report no start or end.
        listener = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Set before the start. After stop(), renderThread is null, so a new surface gets a fresh
        // thread.
        running = true;
        // 只启动一个渲染线程
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops and joins the thread before returning true, which lets the TextureView release the
        // surface; the view is detached, so setTextureView must be called again before rendering
        // resumes.
        stop();
        if(textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 绘制精灵对应的动画效果
     *
     * @param item
     * @param canvas
     * @param paint
     */
    private void drawItem(Sprite item, Canvas canvas, Paint paint) {
        if (item instanceof BitmapSprite) {
            // 还没达到最小的显示的透明度
            if (item.alpha > 1) {
                item.draw(canvas, paint);
            } else {
                item.drawn = false;
            }
        }
    }

    /**
     * 遍历所有的精灵对象，绘制所有精灵对应的动画效果
     *
     * @param items
     * @param timeOffsetMillis
     */
    private void drawItems(ArrayList<Sprite> items, long timeOffsetMillis) {
        for (int index = 0; index < items.size(); index++) {
            Sprite item = items.get(index);
            // 状态为隐藏， 并且透明度为0 跳过动画
            if (!item.drawn && item.alpha <= 0) {
                continue;
            }
            // 更新动画状态
            for (int i = 0; i < item.getAnimations().size(); i++) {
                item.getAnimations().get(i).update(item, timeOffsetMillis, speed);
            }
            // Without a canvas, or once stop is requested, the loop returns at the first sprite,
            // leaving the rest un-updated this frame.
            if (canvas != null && running) {
                // 绘制动画的每一帧效果
                drawItem(item, canvas, paint);
            } else {
                return;
            }
        }
    }

    private void sleepFrame(long delta) {
        // An overrunning frame gives a non-positive delta and no sleep, so the next frame starts
        // at once.
        if (delta > 0) {
            try {
                Thread.sleep(delta);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used while paused: locks, clears and posts an empty frame so no stale hearts remain, then
     * calls requestReset on the manager.
     */
    private void drawFrame() {
        canvas = textureView != null ? textureView.lockCanvas() : null;
        if (canvas != null) {
            // 清除之前绘制的每一帧
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        if (canvas != null && textureView != null) {
            textureView.unlockCanvasAndPost(canvas);
        }

        animManager.requestReset();
    }

    /**
     * 渲染线程
     */
    class RenderThread extends Thread {

        @Override
        public void run() {
            if (listener != null) {
                listener.onRenderStart(HeartAnimRenderer.this);
            }

            while (running) {
                // Waits on the thread object that resume notifies; drawFrame runs before each
                // wait, so a wakeup that finds paused still set clears the texture again.
                synchronized (renderThread) {
                    try {
                        while (HeartAnimRenderer.this.paused) {
                            drawFrame();
                            renderThread.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // 开始记录绘制一帧动画的开始时间
                long startTime = System.currentTimeMillis();
                try {
                    // 启动绘画至画布
                    canvas = textureView != null ? textureView.lockCanvas(null) : null;
                    if (canvas != null) {
                        // 清除之前绘制的每一帧
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }
                    // 遍历所有的精灵对象，绘制所有精灵对应的动画效果
                    if (animManager.getSprites() != null &&
                            animManager.getSprites().size() > 0) {
                        ArrayList<Sprite> sprites = animManager.getSprites();
                        // this is the RenderThread, the same monitor the pause wait uses.
                        synchronized (this) {
                            drawItems(sprites, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posting in finally releases the canvas even when drawing throws.
                    if (canvas != null && textureView != null) {
                        textureView.unlockCanvasAndPost(canvas);
                    }
                }

                // 记录绘制一帧的时间
                long delay = startTime + frameDelayMs - System.currentTimeMillis();
                sleepFrame(delay);
            }

            if (listener != null) {
                listener.onRenderEnd(HeartAnimRenderer.this);
            }

            animManager.requestReset();
        }
    }
}
