/*
 * Hosts a transparent TextureView on which a HeartAnimRenderer draws floating heart sprites. The
 * renderer is created only after the first global layout, when the view size is known; until then
 * showHeart, setRefreshFrequency, start and pause do nothing. showHeart registers a sprite with
 * FreeGiftManager using the view size and the given offsets, and the renderer's thread draws the
 * manager's sprites onto the texture.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.Sprite;

/**
 * 点赞动画界面
 *
 */
public class HeartAniView extends FrameLayout {

    private final String TAG = HeartAniView.class.getSimpleName();
    /**
     * 渲染参数
     */
    private HeartAnimRenderer renderer = null;

    /**
     * 渲染控件
     */
    private TextureView textureView;

    /**
     * 动画管理
     */
    private FreeGiftManager animManager;

    /**
     * 动画参数
     */
    private HeartAnimParams animParams = new HeartAnimParams();

    /**
     * Captured on the first layout only, because the listener removes itself afterwards.
     */
    private int viewWidth;
    private int viewHeight;

    public HeartAniView(Context context) {
        super(context);

        init();
    }

    public HeartAniView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public HeartAniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        Logger.info(TAG, "init");

        animManager = FreeGiftManager.getInstance();
        // 获取页面宽高
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: the listener removes itself below, so later size changes neither
                // update the size nor create another renderer.
                viewWidth = getWidth();
                viewHeight = getHeight();
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setTextSize(30);
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                renderer = new HeartAnimRenderer();
                renderer.paint = paint;
                renderer.color = Color.WHITE;
                // The TextureView is created at the end of init, before this callback runs, so the
                // renderer receives that view.
                renderer.setTextureView(textureView);
                // removeOnGlobalLayoutListener exists from API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Clears any children so the TextureView is the only child.
        removeAllViews();
        textureView = new TextureView(getContext());
        textureView.setOpaque(false);
        addView(textureView);
    }


    public void showHeart(Bitmap bitmap, int x, int y) {
        if (renderer != null) {
            //往界面上绘制点赞动画
            animParams.offsetY = y;
            animParams.offsetX = x;

            animParams.height = viewHeight;
            animParams.width = viewWidth;

            // The sprite is added to the manager list that the render thread iterates; this method
            // does no drawing itself.
            Sprite sprite = animManager.addSprite(bitmap, animParams);
            // Starts each of the new sprite's animations.
            renderer.prepare(sprite);
        }
    }


    /**
     * 设置刷新频率
     *
     * @param fps
     */
    public void setRefreshFrequency(int fps) {
        if (renderer != null) {
            renderer.setFps(fps);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time this view becomes visible, the renderer is pointed at the texture view again,
        // re-registering itself as its surface listener.
        if (visibility == View.VISIBLE) {
            if (textureView == null) {

                textureView = new TextureView(getContext());
                textureView.setOpaque(false);
                addView(textureView);
            }
            if (renderer != null) {
                renderer.setTextureView(textureView);
            }
        }
    }

    /**
     * 暂停渲染
     */
    public void start() {
        // Calls renderer.pause(), so the render thread clears the texture and waits.
        if (renderer != null) {
            renderer.pause();
        }
    }


    /**
     * 恢复渲染
     */
    public void pause() {
        // Calls renderer.resume(), waking the render thread.
        if (renderer != null) {
            renderer.resume();
        }
    }

    /**
     * 页面释放的时候，调用这个方法
     */
    public void release() {
        // Clears the manager's sprites, then stops the renderer, which joins its render thread.
        if (animManager != null) {
            animManager.clear();
        }
        if (renderer != null) {
            renderer.stop();
        }
    }


}
