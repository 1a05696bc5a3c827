/*
 * Rasterises the characters each font needs into one square, power-of-two OpenGL texture atlas,
 * then lays strings out as textured quads on a shared TextBatch. loadFonts builds an ordered list
 * of FontPage entries, draws every page's glyphs row by row into a Bitmap, uploads it and records
 * one TextureRegion per glyph. Every layout method reads only page 0, which is the bundled default
 * font whenever any character fell back to it. The template methods take positions in a 750×1334
 * design space, split the text with TextWrapper and scale each line from the 35-pixel raster size.
 * draw binds shader, colour, atlas and projection, the template methods queue quads, and
 * finishDraw flushes them.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import com.tencent.ibg.voov.shortvideo.filter.util.TextureUtils;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.actions.text.TextEffectData.TextBlock;
import com.tencent.xffects.effects.actions.text.TypefaceCache;
import com.tencent.xffects.effects.actions.text.textdraw.program.DefaultTextProgram;
import com.tencent.xffects.effects.actions.text.textdraw.program.ShaderProgram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TextRenderer {

    private static final String TAG = TextRenderer.class.getSimpleName();

    /**
     * 每个字体页额外加入的字符
     */
    private static final Character SENTINEL_CHAR = 'X';
    /**
     * Ordered pages rebuilt by loadFonts; fontPages.get(0) is what findFontPage(null),
     * indexOfChar(null, c) and all layout code use.
     */
    private final List<FontPage> fontPages = new ArrayList<>();
    /**
     * Viewport size stored by loadFonts once its early checks pass; it stays 0 before that.
     * toScreenX/Y and scaleByRatio scale by it, and layout recentres quads by half of it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Scratch matrix rebuilt at the start of each laid-out line and handed to every quad of that
     * line.
     */
    private float[] mvpMatrix = new float[16];

    /**
     * -1 until loadFonts uploads an atlas; loadFonts deletes only a positive id before storing the
     * next one.
     */
    int textureId; // 字体图集纹理id
    /**
     * Side length in pixels of the square atlas bitmap, a power of two chosen by loadFonts.
     */
    int atlasSize; // 字体图集实际尺寸
    float scale;
    TextureRegion atlasRegion; // 字体图集区域
    /**
     * Batch the layout methods append quads to; draw gives it the projection and finishDraw
     * flushes it.
     */
    TextBatch glyphRenderer; // 文字绘制器

    private int colorLocation;
    private int textureLocation;

    private ShaderProgram program;

    protected final int itemSize1 = 50;
    protected final int itemSize2 = 50;
    protected final int itemSize3 = 50;
    protected final int itemSize4 = 38;
    protected final int itemLength = 400;

    /**
     * Target width, in design units, of the widest glyph in stacked columns 0-3; drawTextFit
     * scales each column so that glyph matches it.
     */
    protected final int sideMargin1 = 40;
    protected final int sideMargin2 = 40;
    protected final int sideMargin3 = 40;
    protected final int sideMargin4 = 30;
    /**
     * Line heights of the three-line templates in design units; each line also drops the next one
     * by its own height.
     */
    protected final int verticalOffset1 = 85;
    protected final int startOffset1 = 0;
    protected final int verticalOffset2 = 60;
    protected final int startOffset2 = 0;
    protected final int verticalOffset3 = 70;

    /**
     * Width in design units of the wrap and alignment box used by the three-line templates.
     */
    protected final int columnLength = 500;

    public TextRenderer() {
        this(null);
    }

    /**
     * Must run with a GL context current. A null program is replaced by a DefaultTextProgram that
     * is reset here; a caller's program is used as is, so it must already be usable and declare
     * u_Color and u_Texture.
     */
    public TextRenderer(ShaderProgram program) {
        if (program == null) {
            program = new DefaultTextProgram();
            program.resetProgram();
        }

        glyphRenderer = new TextBatch(24, program);
        // -1 marks that no atlas exists yet, which keeps loadFonts from deleting anything on its
        // first run.
        textureId = -1;
        atlasSize = 0;
        scale = 0.0f;
        this.program = program;

        // Uniform locations are looked up once and then written on every setupProgram call.
        colorLocation = GLES20.glGetUniformLocation(this.program.getProgramHandle(), "u_Color");
        textureLocation = GLES20.glGetUniformLocation(this.program
            .getProgramHandle(), "u_Texture");
    }

    /**
     * 加载字体库
     * 
     * @param assetManager assets资产管理器
     * @param keyChars 字体名与该字体包含字符的映射表
     * @param viewportWidth 屏幕宽度
     * @param viewportHeight 屏幕高度
     * @return 加载是否成功
     */
    public boolean loadFonts(AssetManager assetManager, Map<String, HashSet<Character>> keyChars,
                             int viewportWidth, int viewportHeight) {

        // Returns false without changing any state when the map is null, empty, or holds only null
        // or empty character sets; past these checks the previous pages are replaced.
        if (keyChars == null || keyChars.isEmpty()) {
            return false;
        }

        boolean emptyChars = true;
        for (String font : keyChars.keySet()) {
            HashSet<Character> charsPage = keyChars.get(font);
            if (charsPage != null && !charsPage.isEmpty()) {
                emptyChars = false;
                break;
            }
        }

        if (emptyChars) {
            return false;
        }

        screenWidth = viewportWidth;
        screenHeight = viewportHeight;

        // 将不存在于assets中的字体的文字，放到默认字体里
        HashSet<Character> charInDefaultFont = keyChars.get("");
        if (charInDefaultFont == null) {
            charInDefaultFont = new HashSet<Character>();
            keyChars.put("", charInDefaultFont);
        }

        // typefaces, and later paints, are parallel to fontPages: index i of each belongs to the
        // same font.
        fontPages.clear();
        List<Typeface> typefaces = new ArrayList<>(keyChars.size());
        Set<String> allFonts = keyChars.keySet();

        // Only non-empty names get a page here. A successful load appends its typeface and page at
        // the same index; any exception instead moves that font's characters into the default set,
        // and the font gets no page.
        for (String font : allFonts) {
            if (!TextUtils.isEmpty(font)) {
                try {
                    // 加载字体库
                    Typeface typeface = TypefaceCache.getTypeface(font, AppContext.getContext());
                    // Named fonts are rendered in their bold variant; the default typeface further
                    // down is not.
                    typeface = Typeface.create(typeface, Typeface.BOLD);
                    typefaces.add(typeface);

                    FontPage fontPage = new FontPage();
                    fontPage.name = font;
                    fontPages.add(fontPage);
                } catch (Exception e) {
                    // 识别不了的字放到默认字体去
                    e.printStackTrace();

                    HashSet<Character> chars = keyChars.get(font);
                    if (chars != null) {
                        charInDefaultFont.addAll(chars);
                    }
                }
            }
        }

        // The default page goes to index 0 so that findFontPage(null) returns it, and its
        // characters are re-keyed under its asset path because later steps look pages up by
        // page.name. When no character needs the default font, no default page is made and page 0
        // is the first font that loaded.
        if (!charInDefaultFont.isEmpty()) {
            // 默认字库
            FontPage defaultFontPage = new FontPage();
            defaultFontPage.name = "assets://fonts/STHeitiSC-Medium.ttf";
            fontPages.add(0, defaultFontPage);
            Typeface typeface = TypefaceCache.getTypeface(defaultFontPage.name,
                    AppContext.getContext());
            typefaces.add(0, typeface);
            keyChars.remove("");
            keyChars.put(defaultFontPage.name, charInDefaultFont);
        }

        List<Paint> paints = new ArrayList<>(fontPages.size());
        float tempTextureSize = 0;
        // Measures each page at the 35-pixel raster size and sums an approximate square block
        // height per page; a page whose cell falls outside 6..180 pixels is dropped from all three
        // parallel lists.
        for (int i = 0; i < fontPages.size(); i++) {
            FontPage fontPage = fontPages.get(i);

            // Character order follows the HashSet's iteration order. The sentinel is appended
            // last, and indexOfChar returns that last slot for unknown characters, so it must stay
            // at the end.
            List<Character> charsInPage = new ArrayList<Character>(keyChars.get(fontPage.name));
            // 添加额外字符
            charsInPage.add(SENTINEL_CHAR);
            fontPage.chars.addAll(charsInPage);

            // 初始化 字宽 & 字符区域
            fontPage.glyphWidths = new float[fontPage.chars.size()];
            fontPage.glyphRegions = new TextureRegion[fontPage.chars.size()];

            // 初始化 字体画笔
            Paint fontPaint = new Paint();
            fontPaint.setAntiAlias(true);
            fontPaint.setTextSize(FontTable.FONT_SIZE_MAX);
            fontPaint.setColor(Color.WHITE);
            fontPaint.setTypeface(typefaces.get(i));
            paints.add(fontPaint);

            Paint.FontMetrics mFontMetrics = fontPaint.getFontMetrics();
            // Full text height from the extreme top to bottom of the font, rounded up: for
            // example, top -37.1 and bottom 9.8 give ceil(46.9) = 47.
            fontPage.textHeight = (float) Math.ceil(Math.abs(mFontMetrics.bottom)
                                                        + Math.abs(mFontMetrics.top));
            fontPage.ascent = (float) Math.ceil(Math.abs(mFontMetrics.ascent));
            fontPage.descent = (float) Math.ceil(Math.abs(mFontMetrics.descent));

            fontPage.maxGlyphWidth = 0;
            fontPage.lineHeight = 0;
            char[] singleChar = new char[1];
            float[] singleWidth = new float[1];
            // 计算 字符集 宽度
            for (int c = 0; c < fontPage.chars.size(); c++) {
                singleChar[0] = fontPage.chars.get(c);
                fontPaint.getTextWidths(singleChar, 0, 1, singleWidth);
                fontPage.glyphWidths[c] = singleWidth[0];
                if (singleWidth[0] > fontPage.maxGlyphWidth) {
                    fontPage.maxGlyphWidth = singleWidth[0];
                }
            }

            // 计算 字符的行高 规定在一个格子里面
            fontPage.lineHeight = fontPage.textHeight;
            // A cell is the widest glyph plus padding on each side, truncated to int, so every
            // glyph of the page fits one cell.
            fontPage.cellWidth = (int) (fontPage.maxGlyphWidth + fontPage.paddingX * 2);
            fontPage.cellHeight = (int) (fontPage.lineHeight + fontPage.paddingY * 2);

            // The larger cell side is used so that cells count as squares when sizing the atlas. A
            // removed page's characters are not moved to any other page.
            int cellBorder = Math.max(fontPage.cellWidth, fontPage.cellHeight);
            if (cellBorder < 6 || cellBorder > 180) {
                // 非法字体
                fontPages.remove(fontPage);
                typefaces.remove(i);
                paints.remove(i);
                // Removing index i shifts the next page into slot i, so the index is stepped back
                // to process it on the next pass.
                --i;
                continue;
            }

            // 单个字体近似图集纹理的高度
            int pageTextureHeight = (int) Math.ceil(Math.sqrt(fontPage.chars.size())) * cellBorder;
            tempTextureSize += pageTextureHeight;
        }

        // 计算字体图集实际尺寸
        atlasSize = (int) Math.ceil((Math.log(tempTextureSize) / Math.log(2)));
        atlasSize = (int) Math.pow(2, atlasSize);

        // 开始渲染字体图集
        Bitmap textureAtlasBitmap = Bitmap.createBitmap(atlasSize, atlasSize,
                Bitmap.Config.ARGB_8888);
        Canvas textureAtlasCanvas = new Canvas(textureAtlasBitmap);
        textureAtlasBitmap.eraseColor(Color.TRANSPARENT);

        // Top of the current page's block in atlas pixels; it carries over from page to page, and
        // the region loop below advances it.
        int y = 0;
        for (int i = 0; i < fontPages.size(); i++) {
            FontPage fontPage = fontPages.get(i);
            // With a 256-pixel atlas and a 50-pixel cell this gives 5 columns, so 10 entries need
            // 2 rows.
            fontPage.columns = (atlasSize / fontPage.cellWidth);
            fontPage.rows = (int) Math.ceil((float) fontPage.chars.size() / fontPage.columns);

            int startX = fontPage.paddingX;
            // Baseline of the first row: the cell bottom less one pixel, the descent and the
            // bottom padding, so descenders stay inside the cell.
            int startY = (int) (y + (fontPage.cellHeight - 1 - fontPage.descent - fontPage.paddingY));

            char[] singleChar = new char[1];
            Paint fontPaint = paints.get(i);
            for (char character : fontPage.chars) {
                singleChar[0] = character;
                textureAtlasCanvas.drawText(singleChar, 0, 1, startX, startY, fontPaint);

                startX += fontPage.cellWidth;
                // For the k-th cell in a row this reduces to (k+1)·cellWidth > atlasSize, the same
                // test the region loop uses, so drawn glyphs and recorded regions stay in step;
                // the two tests must change together.
                if ((startX + fontPage.cellWidth - fontPage.paddingX) > atlasSize) {
                    startX = fontPage.paddingX;
                    startY += fontPage.cellHeight;
                }
            }

            // 生成字体图集区域集
            fontPage.atlasRegion = new TextureRegion(atlasSize, atlasSize, 0, y, fontPage.columns
                    * fontPage.cellWidth, fontPage.rows * fontPage.cellHeight);

            // 计算&记录 字体图集区域信息
            int charRectX = 0;
            for (int c = 0; c < fontPage.chars.size(); c++) {
                // Region c is the top-left cellWidth-1 by cellHeight-1 pixels of the cell, in the
                // same order as chars and glyphWidths.
                fontPage.glyphRegions[c] = new TextureRegion(atlasSize, atlasSize, charRectX, y,
                    fontPage.cellWidth - 1, fontPage.cellHeight - 1);

                charRectX += fontPage.cellWidth;
                if ((charRectX + fontPage.cellWidth) > atlasSize) {
                    charRectX = 0;
                    y += fontPage.cellHeight;
                }
            }

            // 记录下一个字体区域的起始y
            if (charRectX != 0) {
                y += fontPage.cellHeight;
            }
        }

        // 加载字库：删除旧纹理
        if (textureId > 0) {
            int[] textures = new int[] { textureId };
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }

        // 记录新纹理
        textureId = TextureUtils.createTexture(textureAtlasBitmap, -1, false);

        // 生成整张图集的纹理区域
        atlasRegion = new TextureRegion(atlasSize, atlasSize, 0, 0, atlasSize, atlasSize);

        return true;
    }

    /**
     * 收尾工作：删除纹理，释放ShaderProgram
     */
    public void release() {
        // Deletes whatever id is stored and releases the program, including one passed to the
        // constructor.
        int[] textures = new int[] { textureId };
        GLES20.glDeleteTextures(textures.length, textures, 0);

        if (program != null) {
            program.release();
        }
    }

    /**
     * 确定绘制字体ShaderProgram
     * 
     * @param red 红
     * @param green 绿
     * @param blue 蓝
     * @param alpha 透明度
     * @param projection MVP矩阵
     */
    public void draw(float red, float green, float blue, float alpha, float[] projection) {
        // Only GL state and the batch projection are set here; quads come from the template
        // methods and are drawn by finishDraw.
        setupProgram(red, green, blue, alpha);
        glyphRenderer.setProjection(projection);
    }

    /**
     * 绘制字体ShaderProgram
     * 
     * @param red 红
     * @param green 绿
     * @param blue 蓝
     * @param alpha 透明度
     */
    void setupProgram(float red, float green, float blue, float alpha) {
        // Binds the program, writes the RGBA colour uniform, and puts the atlas on texture unit 0
        // with the sampler pointed at unit 0.
        GLES20.glUseProgram(program.getProgramHandle());

        float[] color = new float[] { red, green, blue, alpha };
        GLES20.glUniform4fv(colorLocation, 1, color, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
    }

    /**
     * 完成绘制
     */
    public void finishDraw() {
        glyphRenderer.flush();
    }

    /**
     * 根据字体名称寻找字体header，找不到时返回第一个字体
     * 
     * @param fontName 字体名称
     * @return 字体header
     */
    public FontPage findFontPage(String fontName) {
        FontPage fontPage;
        // Unknown and null names both fall back to page 0; with no pages loaded, get(0) throws
        // IndexOutOfBoundsException, so loadFonts must have succeeded first.
        if (fontName != null) {
            for (FontPage page : fontPages) {
                if (fontName.equals(page.name)) {
                    fontPage = page;
                    return fontPage;
                }
            }

            fontPage = fontPages.get(0);
            return fontPage;

        } else {
            fontPage = fontPages.get(0);
            return fontPage;
        }
    }

    /**
     * 坐标X转换成屏幕坐标
     */
    public int toScreenX(int x) {
        // Maps a 750-wide design x to pixels and truncates: 375 on a 1080-pixel screen gives 540.
        return (int) (x * 1.00f / 750 * screenWidth);
    }

    /**
     * 坐标Y转换成屏幕坐标
     */
    public int toScreenY(int y) {
        // Maps a 1334-high design y to pixels and truncates: 667 on a 1920-pixel screen gives 960.
        return (int) (y * 1.00f / 1334 * screenHeight);
    }

    /**
     * 绘制左对齐模板字体
     * 
     * @param text string
     * @param x 坐标x
     * @param y 坐标y
     */
    public void drawLeftAligned(String text, int x, int y) {

        TextWrapper textWrapper = TextWrapper.create(this, text);
        ArrayList<String> strings = textWrapper
                .addChars(3)
                .wrapLine(toScreenX(itemSize1), toScreenY(itemLength))
                .wrapLine(toScreenX(itemSize2), toScreenY(itemLength))
                .wrapLine(toScreenX(itemSize3), toScreenY(itemLength))
                .wrapLine(toScreenX(itemSize4), toScreenY(itemLength))
                .getLines();
        int trueX = toScreenX(x);
        // Flips the top-down design y: y = 200 on a 1334-pixel screen gives 1134.
        int trueY = toScreenY(1334 - y);

        for (int i = 0; i < strings.size(); i++) {
            switch (i) {
                case 0:  {
                    drawTextAligned(strings.get(0), toScreenX(itemSize1), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_LEFT);
                    break;
                }
                case 1:  {
                    trueY = trueY - toScreenX(itemSize2);
                    drawTextAligned(strings.get(1), toScreenX(itemSize2), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_LEFT);
                    break;
                }
                case 2:  {
                    trueY = trueY - toScreenX(itemSize3);
                    drawTextAligned(strings.get(2), toScreenX(itemSize3), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_LEFT);
                    break;
                }
                case 3:  {
                    trueY = trueY - toScreenX(itemSize4 + 22);
                    drawTextAligned(strings.get(3), toScreenX(itemSize4), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_LEFT);
                    break;
                }
            }
        }
    }

    /**
     * 绘制右对齐模板字体
     *
     * @param text string
     * @param x 坐标x
     * @param y 坐标y
     */
    public void drawRightAligned(String text, int x, int y) {

        TextWrapper textWrapper = TextWrapper.create(this, text);
        ArrayList<String> strings = textWrapper
                .addChars(3)
                .wrapLine(toScreenX(itemSize1), toScreenY(itemLength))
                .wrapLine(toScreenX(itemSize2), toScreenY(itemLength))
                .wrapLine(toScreenX(itemSize3), toScreenY(itemLength))
                .wrapLine(toScreenX(itemSize4), toScreenY(itemLength))
                .getLines();
        // x is mirrored about 350 design units. trueX is the left edge of the wrap box, and each
        // line is right-aligned (ALIGN_RIGHT) inside it.
        int trueX = toScreenX(350 - x);
        int trueY = toScreenY(1334 - y);

        // Lines after the first step down exactly as in drawLeftAligned, each right-aligned in the
        // same box.
        for (int i = 0; i < strings.size(); i++) {
            switch (i) {
                case 0:  {
                    drawTextAligned(strings.get(0), toScreenX(itemSize1), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_RIGHT);
                    break;
                }
                case 1:  {
                    trueY = trueY - toScreenX(itemSize2);
                    drawTextAligned(strings.get(1), toScreenX(itemSize2), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_RIGHT);
                    break;
                }
                case 2:  {
                    trueY = trueY - toScreenX(itemSize3);
                    drawTextAligned(strings.get(2), toScreenX(itemSize3), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_RIGHT);
                    break;
                }
                case 3:  {
                    trueY = trueY - toScreenX(itemSize4 + 22);
                    drawTextAligned(strings.get(3), toScreenX(itemSize4), toScreenY(itemLength), trueX, trueY, TextBlock.ALIGN_RIGHT);
                    break;
                }
            }
        }
    }

    /**
     * 绘制竖排模板字体（各列从左到右排列）
     *
     * @param text string
     * @param margin 边距
     * @param contentHeight 内容高度
     * @param baseLineHeight 水平位置
     */
    public void drawBottomStack(String text, int margin, int contentHeight, int baseLineHeight) {

        // Column 0 is the first three characters. Each further column takes as many characters as
        // fit the height budget once the text is scaled so that its widest remaining glyph matches
        // sideMargin1-4.
        TextWrapper textWrapper = TextWrapper.create(this, text);
        ArrayList<String> strings = textWrapper
                .addChars(3)
                .addCharsForSize(toScreenX(sideMargin1), toScreenY(1334 - margin - contentHeight))
                .addCharsForSize(toScreenX(sideMargin2), toScreenY(1334 - margin - contentHeight))
                .addCharsForSize(toScreenX(sideMargin3), toScreenY(1334 - margin - contentHeight))
                .addCharsForSize(toScreenX(sideMargin4), toScreenY(1334 - margin - contentHeight))
                .getLines();
        int trueX = toScreenX(baseLineHeight);
        int trueY = toScreenY(1334 - margin);

        boolean first = true;
        for (int i = strings.size() - 1; i >= 0; i--) {
            switch (i) {
                case 0:  {
                    if (!first)
                        trueX = trueX + toScreenX(itemSize1 + 20);
                    drawTextFit(strings.get(0), toScreenX(sideMargin1), trueX, trueY);
                    first = false;
                    break;
                }
                case 1:  {
                    if (!first)
                        trueX = trueX + toScreenX(itemSize2 + 20);
                    drawTextFit(strings.get(1), toScreenX(sideMargin2), trueX, trueY);
                    first = false;
                    break;
                }
                case 2:  {
                    if (!first)
                        trueX = trueX + toScreenX(itemSize3 + 20);
                    drawTextFit(strings.get(2), toScreenX(sideMargin3), trueX, trueY);
                    first = false;
                    break;
                }
                // When column 3 exists it is drawn first, so it never needs a step.
                case 3:  {
                    drawTextFit(strings.get(3), toScreenX(sideMargin4), trueX, trueY);
                    first = false;
                    break;
                }
            }
        }
    }

    /**
     * 绘制竖排模板字体（各列从右到左排列）
     *
     * @param text string
     * @param margin 上下边距
     * @param contentHeight 内容高度
     * @param baseLineHeight 右边距
     */
    public void drawTopStack(String text, int margin, int contentHeight, int baseLineHeight) {
        TextWrapper textWrapper = TextWrapper.create(this, text);
        ArrayList<String> strings = textWrapper
                .addChars(3)
                .addCharsForSize(toScreenX(sideMargin1), toScreenY(1334 - margin - contentHeight))
                .addCharsForSize(toScreenX(sideMargin2), toScreenY(1334 - margin - contentHeight))
                .addCharsForSize(toScreenX(sideMargin3), toScreenY(1334 - margin - contentHeight))
                .addCharsForSize(toScreenX(sideMargin4), toScreenY(1334 - margin - contentHeight))
                .getLines();
        int trueX = toScreenX(750 - baseLineHeight - 40 - 12);
        int trueY = toScreenY(1334 - margin);

        for (int i = 0; i < strings.size(); i++) {
            switch (i) {
                case 0:  {
                    drawTextFit(strings.get(0), toScreenX(sideMargin1), trueX, trueY);
                    break;
                }
                case 1:  {
                    trueX = trueX - toScreenX(itemSize2 + 20);
                    drawTextFit(strings.get(1), toScreenX(sideMargin2), trueX, trueY);
                    break;
                }
                case 2:  {
                    trueX = trueX - toScreenX(itemSize3 + 20);
                    drawTextFit(strings.get(2), toScreenX(sideMargin3), trueX, trueY);
                    break;
                }
                case 3:  {
                    trueX = trueX - toScreenX(70);
                    drawTextFit(strings.get(3), toScreenX(sideMargin4), trueX, trueY);
                    break;
                }
            }
        }
    }

    /**
     * 绘制左对齐的三行模板字体
     *
     * @param text string
     * @param margin 上下边距
     * @param baseLineHeight 水平位置
     */
    public void drawCenterLines(String text, int margin, int baseLineHeight) {
        // Each wrapLine size is the pixel height of that line (85, 60, 70 units) within a 500-unit
        // width; text beyond the third line is not drawn.
        ArrayList<String> strings = TextWrapper.create(this, text)
                .wrapLine(toScreenY(verticalOffset1), toScreenX(columnLength))
                .wrapLine(toScreenY(verticalOffset2), toScreenX(columnLength))
                .wrapLine(toScreenY(verticalOffset3), toScreenX(columnLength))
                .getLines();

        int trueX = toScreenX(baseLineHeight);
        // Unlike drawLeftAligned, y is not flipped through 1334 - y.
        int trueY = toScreenY(margin + 296);

        for (int i = 0; i < strings.size(); i++) {
            switch (i) {
                case 0:  {
                    drawTextAligned(strings.get(0), toScreenY(verticalOffset1), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_LEFT);
                    break;
                }
                case 1:  {
                    // Each line drops by the height of the line above it: 85 units, then 60.
                    trueY = trueY - toScreenY(verticalOffset1);
                    drawTextAligned(strings.get(1), toScreenY(verticalOffset2), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_LEFT);
                    break;
                }
                case 2:  {
                    trueY = trueY - toScreenY(verticalOffset2);
                    drawTextAligned(strings.get(2), toScreenY(verticalOffset3), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_LEFT);
                    break;
                }
            }
        }
    }

    /**
     * 绘制居中的三行模板字体
     *
     * @param text string
     */
    public void drawTitle(String text) {
            ArrayList<String> strings = TextWrapper.create(this, text)
                    .wrapLine(toScreenY(verticalOffset1), toScreenX(columnLength))
                    .wrapLine(toScreenY(verticalOffset2), toScreenX(columnLength))
                    .wrapLine(toScreenY(verticalOffset3), toScreenX(columnLength))
                    .getLines();

            // The 500-unit box starts at 125, so 125 + 500 + 125 = 750 centres it across the
            // design width.
            int trueX = toScreenX(125);
            int trueY = toScreenY(815);

            for (int i = 0; i < strings.size(); i++) {
                switch (i) {
                    case 0:  {
                        drawTextAligned(strings.get(0), toScreenY(verticalOffset1), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_CENTER);
                        break;
                    }
                    case 1:  {
                        trueY = trueY - toScreenY(verticalOffset1);
                        drawTextAligned(strings.get(1), toScreenY(verticalOffset2), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_CENTER);
                        break;
                    }
                    case 2:  {
                        trueY = trueY - toScreenY(verticalOffset2);
                        drawTextAligned(strings.get(2), toScreenY(verticalOffset3), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_CENTER);
                        break;
                    }
                }
            }
    }

    /**
     * 绘制右对齐的三行模板字体
     *
     * @param text string
     * @param margin 上下边距
     * @param baseLineHeight 水平位置
     */
    public void drawSideLines(String text, int margin, int baseLineHeight) {
                ArrayList<String> strings = TextWrapper.create(this, text)
                        .wrapLine(toScreenY(verticalOffset1), toScreenX(columnLength))
                        .wrapLine(toScreenY(verticalOffset2), toScreenX(columnLength))
                        .wrapLine(toScreenY(verticalOffset3), toScreenX(columnLength))
                        .getLines();

                // The 500-unit box starts at 250 - baseLineHeight, so right-aligned lines end
                // about baseLineHeight units from the right edge.
                int trueX = toScreenX(250 - baseLineHeight);
                int trueY = toScreenY(margin + 296);

                for (int i = 0; i < strings.size(); i++) {
                    switch (i) {
                        case 0:  {
                            drawTextAligned(strings.get(0), toScreenY(verticalOffset1), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_RIGHT);
                            break;
                        }
                        case 1:  {
                            trueY = trueY - toScreenY(verticalOffset1);
                            drawTextAligned(strings.get(1), toScreenY(verticalOffset2), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_RIGHT);
                            break;
                        }
                        case 2:  {
                            trueY = trueY - toScreenY(verticalOffset2);
                            drawTextAligned(strings.get(2), toScreenY(verticalOffset3), toScreenX(columnLength), trueX, trueY, TextBlock.ALIGN_RIGHT);
                            break;
                        }
                    }
                }
    }

    /**
     * 按指定字号绘制居中的模板字体
     *
     * @param text string
     * @param margin 行宽
     * @param fontSize 字体大小
     * @param x 坐标x
     * @param y 坐标y
     */
    public void drawScaledLines(String text, int margin, float fontSize, int x, int y) {
        // The same scaled size drives wrapping, which converts it to a line height, and drawing;
        // at most three lines of width margin are produced.
        ArrayList<String> strings = TextWrapper.create(this, text)
                .addWrappedLine(scaleByRatio(fontSize), toScreenX(margin))
                .addWrappedLine(scaleByRatio(fontSize), toScreenX(margin))
                .addWrappedLine(scaleByRatio(fontSize), toScreenX(margin))
                .getLines();

        // Line step is the page-0 cell height at the scaled size: a scaled size of 70 with a
        // 50-pixel cell steps 100 pixels.
        float miniHeight = scaleByRatio(fontSize) / FontTable.FONT_SIZE_MAX * findFontPage(null).cellHeight;
        int trueX = toScreenX(x);
        int trueY = toScreenY(y);

        for (int i = 0; i < strings.size(); i++) {
            switch (i) {
                case 0:  {
                    layoutText(strings.get(0), scaleByRatio(fontSize), toScreenX(margin), trueX, trueY, TextBlock.ALIGN_CENTER);
                    break;
                }
                case 1:  {
                    trueY -= miniHeight;
                    layoutText(strings.get(1), scaleByRatio(fontSize), toScreenX(margin), trueX, trueY, TextBlock.ALIGN_CENTER);
                    break;
                }
                case 2:  {
                    trueY -= miniHeight;
                    layoutText(strings.get(2), scaleByRatio(fontSize), toScreenX(margin), trueX, trueY, TextBlock.ALIGN_CENTER);
                    break;
                }
            }

        }
    }

    // gravity: 4097 左对齐，4098 右对齐，4099 居中
    private RectF layoutText(String text, float size, float warpWidth, float x, float y, int gravity) {
        // Lays out one line from page 0's atlas, queues its quads, and returns the glyph span, or
        // null for empty text. A character missing from page 0 draws as its sentinel glyph. Text
        // wider than warpWidth throws RuntimeException.
        RectF rect = null;

        // Empty or null text queues nothing and returns null.
        if (!TextUtils.isEmpty(text)) {

            FontPage fontPage = findFontPage(null);
            if (fontPage == null) {
                return rect;
            }

            // 缩放因子
            float scale = size / FontTable.FONT_SIZE_MAX;

            //字符的行高
            float cellHeight = fontPage.cellHeight * scale;
            //字符的最大宽度
            float cellMaxWidth = fontPage.cellWidth * scale;

            //文本区域
            rect = new RectF(x, y, x + warpWidth, y - cellHeight);
            // Line origin: x plus half a scaled cell less the scaled left padding; glyph offsets
            // below are relative to it.
            float initX = cellMaxWidth / 2 - fontPage.paddingX * scale + x;
            float initY = cellHeight / 2 - fontPage.paddingY * scale + y;
            Matrix.setIdentityM(mvpMatrix, 0);
            // Negation binds before the shift, so this is an arithmetic halving that rounds down
            // for odd sizes (-1081 >> 1 = -541); it moves pixel (0,0) to the screen centre.
            Matrix.translateM(mvpMatrix, 0, -screenWidth >> 1, -screenHeight >> 1, 0.0f);
            Matrix.translateM(mvpMatrix, 0, initX, initY, 0.0f);

            float startX = 0;
            // The first glyph starts one scaled cell below the origin.
            float startY = -cellHeight;

            int charSize = text.length();

            // Sum of scaled glyph advances, not cell widths; it drives alignment and the returned
            // span.
            float totalTextWidth = 0.0f;

            //计算文本在第一个字体中的总宽度
            for (int i = 0; i < charSize; i++) {
                char character = text.charAt(i);
                // Unknown characters take the sentinel's width here and its glyph in the quad
                // loop, so measuring and drawing agree.
                int index = indexOfChar(null, character);
                totalTextWidth += fontPage.glyphWidths[index] * scale;
            }

            // Callers must keep each line within warpWidth; this guard aborts the frame rather
            // than overflow the box.
            if (totalTextWidth > warpWidth) {
                throw new RuntimeException("can't draw " + text + " in area " + "which maxWidth = " + warpWidth + " & " + "textTotalWidth = " + totalTextWidth);
            }

            //从左到右排版 （居中）
            if (gravity == TextBlock.ALIGN_CENTER) {
                // With warpWidth 400 and text width 300, centring starts at 50 and right alignment
                // at 100; any other gravity starts at 0.
                startX += (warpWidth - totalTextWidth) / 2;
            } else if (gravity == TextBlock.ALIGN_RIGHT) { //从右到左排版 （右对齐）
                startX += (warpWidth - totalTextWidth);
            }

            // Captured before the quad loop moves startX.
            float glyphStartX = rect.left + startX;

            for (int i = 0; i < charSize; i++) {
                char character = text.charAt(i);
                int index = indexOfChar(null, character);
                // Every quad is a full scaled cell, but the pen moves only by the glyph's own
                // advance, so cells of narrow glyphs overlap.
                glyphRenderer.addQuad(startX, startY, cellMaxWidth, cellHeight, fontPage.glyphRegions[index], mvpMatrix);
                startX += fontPage.glyphWidths[index] * scale;
            }

            // Keeps the cell box's top and bottom but narrows it to the glyph span.
            rect.set(glyphStartX, rect.top, glyphStartX + totalTextWidth, rect.bottom);
        }

        return rect;
    }

    /**
     * 绘制文字
     */
    private void drawTextAligned(String text, float fontSize, float advance, float x, float y,
                                 int gravity) {
        // Converts a wanted cell height in pixels to a font size: fontSize 72 with a 48-pixel cell
        // gives 52.5, a scale of 1.5, so the drawn cell is 72 pixels tall.
        FontPage fontPage = findFontPage(null);
        if (fontPage != null) {
            float size = fontSize / fontPage.cellHeight * FontTable.FONT_SIZE_MAX;
            layoutText(text, size, advance, x, y, gravity);
        }
    }

    /**
     * 绘制竖排文字
     */
    private void drawTextLine(String text, float size, float x, float y) {
        // Stacks glyphs vertically: every character takes one full scaled cell below the previous
        // one, with no horizontal advance.
        if (!TextUtils.isEmpty(text)) {

            FontPage fontPage = findFontPage(null);
            if (fontPage == null) {
                return;
            }

            // 缩放因子
            float scale = size / FontTable.FONT_SIZE_MAX;

            // 在屏幕像素中的宽高
            float cellHeight = fontPage.cellHeight * scale;
            float cellWidth = fontPage.cellWidth * scale;

            // Same origin rule as layoutText, with no width check and no alignment.
            float sx = cellWidth / 2 - scale * fontPage.paddingX + x;
            float sy = cellHeight / 2 - scale * fontPage.paddingY + y;
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.translateM(mvpMatrix, 0, -screenWidth >> 1, -screenHeight >> 1, 0.0f);
            Matrix.translateM(mvpMatrix, 0, sx, sy, 0.0f);

            float startX = 0;
            float startY = -cellHeight;

            int charSize = text.length();

            //每字向下排一格

            for (int i = 0; i < charSize; i++) {
                char character = text.charAt(i);
                int index = indexOfChar(null, character);
                glyphRenderer.addQuad(startX, startY, cellWidth, cellHeight, fontPage.glyphRegions[index], mvpMatrix);
                // Steps by whole cells, so glyph height and not glyph width sets the spacing.
                startY -= cellHeight;
            }
        }
    }

    /**
     * 绘制定宽文字
     */
    private void drawTextFit(String text, float advance, float x, float y) {
        // Scales a column so its widest glyph is advance pixels wide.
        if (!TextUtils.isEmpty(text)) {
            FontPage fontPage = findFontPage(null);
            if (fontPage == null) {
                return;
            }

            // 格式文字非等距
            int charSize = text.length();
            float textMaxWidth = 0;
            for (int i = 0; i < charSize; i++) {
                char character = text.charAt(i);
                int index = indexOfChar(null, character);
                textMaxWidth = fontPage.glyphWidths[index] > textMaxWidth
                        ? fontPage.glyphWidths[index] : textMaxWidth;
            }

            // advance 40 with a widest glyph of 32 gives 43.75, a scale of 1.25, so that glyph
            // draws 40 wide.
            drawTextLine(text, advance / textMaxWidth * FontTable.FONT_SIZE_MAX, x, y);
        }
    }

    /**
     * 根据字符在{@link FontPage#chars 字体数据结构}中的位置索引
     * 
     * @param fontName 字体名称
     * @param c 字符
     * @return 字符的索引
     */
    protected int indexOfChar(String fontName, char c) {
        // Linear search that returns the first match. A character absent from the page gets the
        // sentinel's slot, the last one, so it draws as that glyph.
        int charIndex = -1;

        FontPage fontPage = findFontPage(fontName);
        if (fontPage != null) {
            charIndex = fontPage.chars.size() - 1;
            // Linear in the page's character count; layout calls this once or twice per character.
            for (int i = 0; i < fontPage.chars.size(); i++) {
                if (c == fontPage.chars.get(i)) {
                    charIndex = i;
                    break;
                }
            }
        }

        return charIndex;
    }

    /**
     * 作用: 文字缩放系数
     */
    private float scaleByRatio(float scale) {
        // Scales a design font size by screen width and 1.618: 20 on a 1080-pixel width gives
        // 1080·20·1.618/750 ≈ 46.6. Before loadFonts stores a viewport, the size passes through
        // unchanged.
        return screenHeight > 0 && screenWidth > 0 ? screenWidth * scale
                                                     * 1.618F / 750 : scale;
    }
}
