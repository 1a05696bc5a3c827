/*
 * Draws templated text overlays onto video frames: lyrics, song and user details, dates, weather,
 * location and free-form keyed values. Each TextEffectData line is timed either by the current
 * lyric or by a fixed window. onInit and updateParams store parameter values, and when the
 * drawable text may have changed they reload the text drawer's font with every character that
 * could appear. On each frame, createFilter picks the lyric under the current time and lays out
 * the visible lines' blocks through the drawer. It then composites subtitle and decoration frame
 * sequences through two ping-pong textures into stickerTexture and textMaskTexture, which the
 * returned text filter samples. createFilter does nothing until onInit has created the drawer, and
 * every GL call needs a current context.
 */
package com.tencent.xffects.effects.actions.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.Param;
import com.tencent.xffects.R;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.effects.actions.text.TextEffectData.ColorSpan;
import com.tencent.xffects.effects.actions.text.TextEffectData.Decoration;
import com.tencent.xffects.effects.actions.text.TextEffectData.Subtitle;
import com.tencent.xffects.effects.actions.text.TextEffectData.TextBlock;
import com.tencent.xffects.effects.actions.text.layout.ColumnLayout;
import com.tencent.xffects.effects.actions.text.layout.RowLayout;
import com.tencent.xffects.effects.actions.text.textdraw.FramebufferTextRenderer;
import com.tencent.xffects.effects.filters.StickerArrangeFilter;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.util.ListUtils;
import com.tencent.xffects.util.RawResourceReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TextEffect extends BaseAction {
   public static String TAG = TextEffect.class.getSimpleName();
   /**
    * Line templates, each holding text blocks, decorations, subtitles and an optional fixed time
    * window; createCopy shares these objects with the copy, and storeParams and collectCharset
    * scan their blocks' keys.
    */
   public final List<TextEffectData> lines = new ArrayList<>();
   /**
    * Decoded frame sequences keyed by a decoration's or subtitle's frames name, filled by
    * loadLyricBitmaps and recycled in releaseResources.
    */
   private final HashMap<String, List<Bitmap>> bitmapCache = new HashMap<>();
   /**
    * GL texture names created in initTextures: the text drawer is built on textTexture,
    * imageTexture holds the bitmap being stamped, and stickerTexture and textMaskTexture receive
    * the composited subtitle and decoration layers.
    */
   private int textTexture;
   private int imageTexture;
   private int stickerTexture;
   private BaseFilter renderFilter;
   private int textMaskTexture;
   private ArrayList<Lyric> lyrics;
   /**
    * Index of the lyric last matched in createFilter; it keeps its value when no lyric matches,
    * and index modulo lines.size() selects the lyric-driven line.
    */
   private int currentLyricIndex;
   /**
    * Lyric active on the latest frame, or null between lyrics and for lyrics that begin before
    * beginTime.
    */
   private Lyric currentLyric;
   private String songName;
   private String songNamePinyin;
   private long songDuration;
   private String userName;
   private String userStatus;
   private int userAge;
   private String userSex;
   /**
    * Millisecond timestamp formatted by date blocks; defaults to construction time unless
    * recorded_time is given.
    */
   private long recordedTime;
   private int temperature;
   private String weatherName;
   private String country;
   private String province;
   private String city;
   /**
    * Values for downloaded_map blocks; updates are merged in, so a key missing from a later update
    * keeps its old value.
    */
   private final Map<String, String> extraInfo;
   private StickerArrangeFilter overlayFilter;
   private Frame overlayFrame;
   private FramebufferTextRenderer textDrawer;
   private BaseFilter textFilter;
   private Frame renderFrame;
   /**
    * Two textures written in turn: each overlay pass reads the current one and writes the other,
    * so the composite builds up across draws.
    */
   private int pingPongIndex;
   private final int[] pingPongTextures;

   public TextEffect() {
      this.recordedTime = System.currentTimeMillis();
      this.temperature = Integer.MIN_VALUE;
      this.extraInfo = new HashMap();
      this.overlayFilter = new StickerArrangeFilter();
      this.overlayFrame = new Frame();
      this.pingPongIndex = 0;
      this.pingPongTextures = new int[2];
      this.renderFilter = new BaseFilter(GLSLRender.FILTER_SHADER_NONE);
      this.renderFrame = new Frame();
      // Java's -1 % lines.size() is -1, so no lyric-driven line matches until some lyric has been
      // found.
      this.currentLyricIndex = -1;
   }

   @Override
   protected BaseAction createCopy() {
      // Only the line templates carry over, and the same objects are shared; parameters, GL
      // objects and cached bitmaps start fresh, so the copy needs its own onInit.
      TextEffect effect = new TextEffect();
      effect.lines.addAll(this.lines);
      return effect;
   }

   @Override
   protected void onInit(Map<String, Object> params) {
      // Storing first matters: textDrawer is still null here, so storeParams skips the font
      // reload, and initTextures then builds the drawer from the stored values.
      this.storeParams(params);
      this.timeShifted = true;
      this.initTextures();
   }

   @Override
   public void updateParams(Map<String, Object> params) {
      // After the base class handles params, the font is reloaded only when drawable text may have
      // changed.
      super.updateParams(params);
      this.storeParams(params);
   }

   @SuppressWarnings("unchecked")
   private void storeParams(Map<String, Object> params) {
      // set when the glyphs to be rendered may have changed
      boolean update = false;
      if (params.containsKey("lyrics")) {
         this.lyrics = (ArrayList<Lyric>)params.get("lyrics");
         update = true;
      }

      if (params.containsKey("song_name")) {
         this.songName = (String)params.get("song_name");
         update = true;
      }

      if (params.containsKey("song_name_py")) {
         this.songNamePinyin = (String)params.get("song_name_py");
         update = true;
      }

      // song_duration only changes lyric timing, so it leaves update unset.
      if (params.containsKey("song_duration")) {
         Long songDuration = (Long)params.get("song_duration");
         if (songDuration != null) {
            this.songDuration = songDuration;
         }
      }

      if (params.containsKey("user_name")) {
         this.userName = ListUtils.sanitize((String)params.get("user_name"));
         update = true;
      }

      // user_age leaves update unset; it is printed as digits, which collectCharset always
      // includes.
      if (params.containsKey("user_age")) {
         Integer userAge = (Integer)params.get("user_age");
         if (userAge != null) {
            this.userAge = userAge;
         }
      }

      if (params.containsKey("user_sex")) {
         this.userSex = ListUtils.sanitize((String)params.get("user_sex"));
         update = true;
      }

      if (params.containsKey("user_status")) {
         this.userStatus = ListUtils.sanitize((String)params.get("user_status"));
         update = true;
      }

      // A null value keeps the previous time and triggers no reload; temperature below behaves the
      // same way.
      if (params.containsKey("recorded_time")) {
         Long recordTime = (Long)params.get("recorded_time");
         if (recordTime != null) {
            this.recordedTime = recordTime.longValue();
            update = true;
         }
      }

      if (params.containsKey("temperature")) {
         Integer temperature = (Integer)params.get("temperature");
         if (temperature != null) {
            this.temperature = temperature.intValue();
            update = true;
         }
      }

      if (params.containsKey("weather_name")) {
         this.weatherName = (String)params.get("weather_name");
         update = true;
      }

      if (params.containsKey("country")) {
         this.country = (String)params.get("country");
         update = true;
      }

      if (params.containsKey("province")) {
         this.province = (String)params.get("province");
         update = true;
      }

      if (params.containsKey("city")) {
         this.city = (String)params.get("city");
         update = true;
      }

      // Keys are merged into extraInfo, but a reload is needed only when some block of some line
      // lists one of the incoming keys; the scan is skipped when an earlier parameter already set
      // update.
      if (params.containsKey("extraInfo")) {
         Map<String, String> info = (Map<String, String>)params.get("extraInfo");
         if (info != null) {
            this.extraInfo.putAll(info);
            Set<String> keys = info.keySet();
            if (!update) {
               for (TextEffectData data : this.lines) {
                  for (TextBlock block : data.textBlocks) {
                     for (String key : block.keys) {
                        if (keys.contains(key)) {
                           update = true;
                           // This leaves only the key loop; the block loop goes on, and the check
                           // after it ends the line scan.
                           break;
                        }
                     }
                  }

                  if (update) {
                     break;
                  }
               }
            }
         }
      }

      // The reload happens only once a drawer exists, that is after initTextures.
      if (update) {
         this.updateTextDrawer();
      }

   }

   /**
    * This needs a current GL context. Samplers use units GL_TEXTURE2..GL_TEXTURE5, so each bound
    * texture keeps its own unit.
    */
   private void initTextures() {
      int[] textures = new int[4];
      GLES20.glGenTextures(textures.length, textures, 0);
      this.textTexture = textures[0];
      this.imageTexture = textures[1];
      this.stickerTexture = textures[2];
      this.textMaskTexture = textures[3];
      GLES20.glGenTextures(this.pingPongTextures.length, this.pingPongTextures, 0);
      this.overlayFilter.addParam(new Param.TextureParam("inputImageTexture2", this.imageTexture, GLES20.GL_TEXTURE2));
      this.overlayFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
      this.renderFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
      // Binds and clears both ping-pong textures to transparent before any composite.
      this.clearFrameBuffers();
      this.textFilter = new BaseFilter(RawResourceReader.readRawResource(R.raw.wording_text_fragment_shader));
      this.textFilter.addParam(new Param.TextureParam("textTexture", this.textTexture, GLES20.GL_TEXTURE3));
      this.textFilter.addParam(new Param.TextureParam("stickerTexture", this.stickerTexture, GLES20.GL_TEXTURE4));
      this.textFilter.addParam(new Param.TextureParam("textMaskTexture", this.textMaskTexture, GLES20.GL_TEXTURE5));
      // blendType starts at 0 and fadeAlpha at 1; createFilter overwrites blendType on every frame
      // that has a visible line.
      this.textFilter.addParam(new Param.IntParam("blendType", 0));
      this.textFilter.addParam(new Param.FloatParam("fadeAlpha", 1.0F));
      this.textFilter.ApplyGLSLFilter(false, 0.0F, 0.0F);
      // The drawer is created over textTexture at video size, with the typeface of the first block
      // naming a font family and the characters collectCharset gathers.
      this.textDrawer = FramebufferTextRenderer.create(this.createTypeface(), this.collectCharset(), this.videoWidth, this.videoHeight, this.textTexture);
      // Frame sequences load last; they come from the lines already present.
      this.loadLyricBitmaps();
   }

   /**
    * Texture the next overlay pass reads from.
    */
   private int getCurrentTexture() {
      return this.pingPongTextures[this.pingPongIndex];
   }

   /**
    * The other ping-pong texture; right after drawBitmap it holds the newest composite, which
    * createFilter copies out.
    */
   private int getNextTexture() {
      return this.pingPongTextures[(this.pingPongIndex + 1) % this.pingPongTextures.length];
   }

   /**
    * Alternates between 0 and 1.
    */
   private void advancePingPong() {
      this.pingPongIndex = (this.pingPongIndex + 1) % this.pingPongTextures.length;
   }

   // Loads the frame sequences of all decorations and subtitles, falling back to the bundled assets.
   private void loadLyricBitmaps() {
      Iterator<TextEffectData> dataIterator = this.lines.iterator();

      while(true) {
         while(true) {
            TextEffectData data;
            do {
               if (!dataIterator.hasNext()) {
                  return;
               }

               data = dataIterator.next();
            } while(data == null);

            // Names from every decoration and subtitle of this line; a name already cached is
            // handled inside loadBitmaps.
            List<String> names = new ArrayList();

            for (Decoration decoration : data.decorations) {
               if (!TextUtils.isEmpty(decoration.frames)) {
                  names.add(decoration.frames);
               }
            }

            for (Subtitle subtitle : data.subtitles) {
               if (subtitle != null && !TextUtils.isEmpty(subtitle.frames)) {
                  names.add(subtitle.frames);
               }
            }

            for (String name : names) {
               TreeMap<String, Bitmap> frames = new TreeMap();
               // The path in category is tried first; a false result, from a missing or empty
               // directory or no decoded frame, falls back to the bundled files/ assets.
               if (!this.loadBitmaps(category, name, frames)) {
                  this.loadBitmaps("assets://files/", name, frames);
               }

               // frames stays empty when the name was already cached, so the cached list is kept;
               // otherwise the list follows the TreeMap's string order of full paths, e.g. f10.png
               // before f2.png.
               if (!frames.isEmpty()) {
                  List<Bitmap> cache = new ArrayList(frames.size());

                  for (Map.Entry<String, Bitmap> entry : frames.entrySet()) {
                     cache.add(entry.getValue());
                  }

                  this.bitmapCache.put(name, cache);
               }
            }
         }
      }
   }

   /**
    * Returns the name unchanged, so cache keys are the frames names themselves.
    */
   private String resolveAssetKey(String name) {
      return name;
   }

   /**
    * Decodes every file in path/name into bitmaps, keyed by full path, and returns whether
    * anything decoded; a non-empty cache entry for name returns true at once and leaves bitmaps
    * untouched.
    */
   private boolean loadBitmaps(String path, String name, TreeMap<String, Bitmap> bitmaps) {
      boolean success = false;
      if (this.bitmapCache.containsKey(this.resolveAssetKey(name))) {
         List<Bitmap> cache = this.bitmapCache.get(this.resolveAssetKey(name));
         if (cache != null && !cache.isEmpty()) {
            return true;
         }
      }

      // Ends path with a separator so that path + name forms a directory path.
      if (!path.endsWith(File.separator)) {
         path = path + File.separator;
      }

      if (path.startsWith("assets://")) {
         String base = path.substring("assets://".length());
         AssetManager mgr = AppContext.getContext().getAssets();

         String[] list;
         try {
            list = mgr.list(base + name);
         } catch (IOException e) {
            e.printStackTrace();
            return false;
         }

         if (list != null && list.length != 0) {
            TreeMap<String, Bitmap> temp = new TreeMap();
            ListUtils.sortNames(list, true);
            String[] files = list;
            int fileCount = list.length;

            for (int index = 0; index < fileCount; ++index) {
               String file = files[index];
               String fullName = path + name + File.separator + file;
               // A repeated file name is logged and decoded only once.
               if (temp.containsKey(fullName)) {
                  Logger.d(TAG, "skip existed frame: " + fullName);
               } else {
                  InputStream is = null;

                  try {
                     is = mgr.open(base + name + File.separator + file);
                  } catch (IOException e) {
                     e.printStackTrace();
                  }

                  if (is != null) {
                     try {
                        try {
                           // An out-of-memory decode skips that file and the loop goes on with the
                           // rest.
                           temp.put(fullName, BitmapFactory.decodeStream(is));
                        } catch (OutOfMemoryError e) {
                           e.printStackTrace();
                        }
                     } finally {
                        // The stream is closed whether or not decoding succeeded.
                        try {
                           is.close();
                        } catch (IOException e) {
                           e.printStackTrace();
                        }

                     }
                  }
               }
            }

            // Results are merged only when something decoded, so a failed attempt adds nothing
            // before the fallback.
            if (!temp.isEmpty()) {
               bitmaps.putAll(temp);
            }

            success = !temp.isEmpty();
         }
      } else {
         // A missing directory or empty listing leaves success false.
         File dir = new File(path + name);
         if (dir.exists()) {
            String[] list = dir.list();
            if (list != null && list.length != 0) {
               ListUtils.sortNames(list, true);
               TreeMap<String, Bitmap> temp = new TreeMap();
               String[] files = list;
               int fileCount = list.length;

               for (int index = 0; index < fileCount; ++index) {
                  String file = files[index];
                  String fullName = path + name + File.separator + file;
                  if (temp.containsKey(fullName)) {
                     Logger.d(TAG, "skip existed frame: " + fullName);
                  } else {
                     try {
                        temp.put(fullName, BitmapFactory.decodeFile(fullName));
                     } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                     }
                  }
               }

               if (!temp.isEmpty()) {
                  bitmaps.putAll(temp);
               }

               success = !temp.isEmpty();
            }
         }
      }

      return success;
   }

   private void updateTextDrawer() {
      // Before initTextures there is no drawer; initTextures then builds one from the current font
      // and charset.
      if (this.textDrawer != null) {
         this.textDrawer.loadFont(this.createTypeface(), this.collectCharset());
      }

   }

   /**
    * Uses the fontFamily of the first non-null block with a non-empty family, scanning lines in
    * order; if that resolves to an empty font the scan moves to the next line, yet fontStyle keeps
    * that block's value. With no family found, the empty font string goes to TypefaceCache as is.
    */
   private Typeface createTypeface() {
      String font = "";
      int fontStyle = 0;

      nextLine:
      for(TextEffectData data : this.lines) {
         if (data != null) {
            Iterator<TextBlock> blockIterator = data.textBlocks.iterator();

            while(true) {
               TextBlock block;
               do {
                  if (!blockIterator.hasNext()) {
                     continue nextLine;
                  }

                  block = blockIterator.next();
               } while(block == null || TextUtils.isEmpty(block.fontFamily));

               font = AppContext.getFontResolver().resolve(block.fontFamily);
               fontStyle = block.fontStyle;
               break;
            }
         }

         if (!TextUtils.isEmpty(font)) {
            break;
         }
      }

      Typeface typeface = TypefaceCache.getTypeface(font, AppContext.getContext());
      // FONT_STYLE_REGULAR keeps the typeface, FONT_STYLE_ITALIC makes it italic and any other
      // style makes it bold; if create throws, the previous typeface is kept.
      if (fontStyle != TextBlock.FONT_STYLE_REGULAR) {
         if (fontStyle == TextBlock.FONT_STYLE_ITALIC) {
            try {
               typeface = Typeface.create(typeface, Typeface.ITALIC);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            try {
               typeface = Typeface.create(typeface, Typeface.BOLD);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      return typeface;
   }

   /**
    * Gathers every character the drawer may need: lyric text and pinyin, song, user, location and
    * weather fields, a fixed set, each block's format string and the extraInfo values for each
    * block's keys.
    */
   private HashSet<Character> collectCharset() {
      HashSet<Character> charset = new HashSet();
      int i;
      if (this.lyrics != null) {
         for(i = 0; i < this.lyrics.size(); ++i) {
            Lyric lyric = this.lyrics.get(i);
            if (lyric != null) {
               ListUtils.addChars(lyric.text, charset);
            }

            if (lyric != null) {
               ListUtils.addChars(lyric.textPinyin, charset);
            }
         }
      }

      ListUtils.addChars(this.songName, charset);
      ListUtils.addChars(this.songNamePinyin, charset);
      ListUtils.addChars(this.userName, charset);
      ListUtils.addChars(this.userStatus, charset);
      ListUtils.addChars(this.userSex, charset);
      // Digits and separators are always added, since numeric values such as age, temperature and
      // formatted dates are not added from their sources.
      ListUtils.addChars("1234567890-\u2022/ :.,NSWE中国", charset);
      ListUtils.addChars(this.country, charset);
      ListUtils.addChars(this.province, charset);
      ListUtils.addChars(this.city, charset);
      ListUtils.addChars(this.weatherName, charset);
      Iterator<TextEffectData> dataIterator = this.lines.iterator();

      while(dataIterator.hasNext()) {
         for (TextBlock block : dataIterator.next().textBlocks) {
            // Template literals in block.formatString are drawn as well, so their characters are needed
            // alongside the substituted values.
            ListUtils.addChars(block.formatString, charset);

            for (String line : block.keys) {
               String str = this.extraInfo.get(line);
               if (str != null) {
                  ListUtils.addChars(str, charset);
               }
            }
         }
      }

      return charset;
   }

   /**
    * Builds the text, sticker and mask layers for one frame and returns textFilter, or null when
    * there is no drawer or no line laid out text. It picks the lyric under the current time, lays
    * out each visible line's blocks, then composites subtitles into stickerTexture and decorations
    * into textMaskTexture.
    */
   @Override
   public BaseFilter createFilter(int lastTextureId, long lastPassedTime, long segPassedTime, long segTotalTime) {
      if (this.textDrawer == null) {
         return null;
      } else {
         Lyric curLyric = null;
         if (this.lyrics != null) {
            long time = segPassedTime;
            // A positive songDuration wraps time over the song: songDuration 60000 and
            // segPassedTime 65000 give 5000.
            if (this.songDuration > 0L) {
               time = segPassedTime % this.songDuration;
            }

            for(int index = 0; index < this.lyrics.size(); ++index) {
               curLyric = this.lyrics.get(index);
               // Both bounds are strict, so a time exactly at begin or nextBegin matches no lyric,
               // and with no match curLyric ends null.
               if (time > curLyric.begin && time < curLyric.nextBegin) {
                  if (this.currentLyricIndex != index) {
                     this.currentLyricIndex = index;
                  }
                  break;
               }

               curLyric = null;
            }
         }

         // A lyric that starts before the action's beginTime is not shown.
         if (curLyric != null && curLyric.begin < this.beginTime) {
            curLyric = null;
         }

         if (this.currentLyric != curLyric) {
            this.currentLyric = curLyric;
         }

         String text = null;
         String pinyin = null;
         long begin = 0L;
         long nextBegin = 0L;
         boolean isForeign = false;
         if (this.currentLyric != null) {
            isForeign = this.currentLyric.foreign;
            text = this.currentLyric.text;
            pinyin = this.currentLyric.textPinyin;
            begin = this.currentLyric.begin;
            nextBegin = this.currentLyric.nextBegin;
         }

         // The drawer's target is cleared before layout so that only this frame's blocks remain.
         this.textDrawer.clearFramebuffer();
         List<TextEffectData> lineList = new ArrayList();
         List<RectF> rectList = new ArrayList();
         List<Long> beginList = new ArrayList();
         List<Long> nextBeginList = new ArrayList();
         List<Long> timeList = new ArrayList();
         long lineTime = -1L;
         int count = 0;

         for(int i = 0; i < this.lines.size(); ++i) {
            TextEffectData data = this.lines.get(i);
            long s_begin;
            long s_nextBegin;
            // When both beginMs and endMs are non-negative, they act as a fixed show
            // window in ms relative to beginTime. lineTime is then relative as well, whereas
            // lyric-driven lines use the absolute segPassedTime.
            if (data.beginMs >= 0 && data.endMs >= 0) {
               lineTime = segPassedTime - this.beginTime;
               if (lineTime < data.beginMs) {
                  continue;
               }

               if (lineTime > data.endMs) {
                  continue;
               }

               s_begin = data.beginMs;
               s_nextBegin = data.endMs;
            } else {
               if (i != this.currentLyricIndex % this.lines.size()) {
                  continue;
               }

               s_begin = begin;
               s_nextBegin = nextBegin;
               lineTime = segPassedTime;
            }

            int blendType = 0;
            List<RectF> sublines = new ArrayList();
            Iterator<TextBlock> blockIterator = data.textBlocks.iterator();

            while(blockIterator.hasNext()) {
               TextBlock block = blockIterator.next();
               // Each block overwrites blendType, so the last block decides; since the param is
               // set for every line that passes the time checks, the last such line sets the blend
               // for the whole frame.
               blendType = block.blendMode;
               String s = this.resolveText(block, text, pinyin, isForeign);
               RectF rect = this.layoutText(block, s, isForeign, lineTime, s_begin, s_nextBegin);
               if (rect != null) {
                  sublines.add(rect);
               }
            }

            this.textFilter.addParam(new Param.IntParam("blendType", blendType));
            // Lines with no laid-out block are dropped; the rest keep the union of their block
            // rects and their timing for the image passes.
            if (!sublines.isEmpty()) {
               lineList.add(data);
               rectList.add(RowLayout.unionRects(sublines));
               beginList.add(s_begin);
               nextBeginList.add(s_nextBegin);
               timeList.add(lineTime);
               ++count;
            }
         }

         // Both ping-pong textures are cleared before compositing subtitles, so earlier frames
         // leave nothing behind.
         this.clearFrameBuffers();
         boolean imagesDrawn = false;

         for(int i = 0; i < lineList.size(); ++i) {
            long s_begin = beginList.get(i);
            long s_nextBegin = nextBeginList.get(i);
            // Subtitles are timed with segPassedTime, while decorations below use the time
            // recorded for each line.
            boolean drawn = this.drawImages(lineList.get(i), rectList.get(i), segPassedTime, s_begin, s_nextBegin);
            imagesDrawn |= drawn;
         }

         // stickerTexture is always cleared to transparent, and the composite is copied in from
         // getNextTexture only when at least one subtitle was drawn.
         this.renderFrame.bindFrame(this.stickerTexture, this.videoWidth, this.videoHeight, 0.0);
         GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
         GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
         if (imagesDrawn) {
            this.renderFilter.RenderProcess(this.getNextTexture(), this.videoWidth, this.videoHeight, this.stickerTexture, 0.0, this.renderFrame);
         }

         // Cleared again so decorations build on a fresh layer, apart from subtitles.
         this.clearFrameBuffers();
         boolean textImagesDrawn = false;

         for(int i = 0; i < lineList.size(); ++i) {
            long s_begin = beginList.get(i);
            long s_nextBegin = nextBeginList.get(i);
            boolean drawn = this.drawTextImages(lineList.get(i), rectList.get(i), timeList.get(i), s_begin, s_nextBegin);
            textImagesDrawn |= drawn;
         }

         this.renderFrame.bindFrame(this.textMaskTexture, this.videoWidth, this.videoHeight, 0.0);
         // The mask clears to opaque black, so with no decoration drawn its alpha is 1 everywhere.
         GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
         GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
         if (textImagesDrawn) {
            this.renderFilter.RenderProcess(this.getNextTexture(), this.videoWidth, this.videoHeight, this.textMaskTexture, 0.0, this.renderFrame);
         }

         // count is zero exactly when lineList is empty, in which case neither image pass drew
         // anything.
         return count > 0 ? this.textFilter : null;
      }
   }

   /**
    * block.content selects the source, and a null block.content means the current lyric. For foreign
    * lyrics, text and pinyin swap, so the main block shows textPinyin and the "ping_yin" block
    * shows text. Tokens end in "$", which is escaped because they are regex patterns. A null
    * result makes layoutText skip the block, and any unlisted block.content gives null.
    */
   private String resolveText(TextBlock block, String text, String pinyin, boolean isForeign) {
      String str = null;
      if (block.content == null) {
         str = isForeign ? pinyin : text;
         if (str != null && block.formatString != null) {
            str = block.formatString.replaceAll("lyric\\$", str);
         }
      } else if ("ping_yin".equals(block.content)) {
         str = isForeign ? text : pinyin;
         if (str != null && block.formatString != null) {
            str = block.formatString.replaceAll("lyric\\$", str);
         }
      } else if ("song_name".equals(block.content)) {
         str = isForeign ? this.songNamePinyin : this.songName;
         if (str != null && block.formatString != null) {
            str = block.formatString.replaceAll("song_name\\$", str);
         }
      } else if ("song_name_pingyin".equals(block.content)) {
         str = isForeign ? this.songName : this.songNamePinyin;
         if (str != null && block.formatString != null) {
            str = block.formatString.replaceAll("song_name_pinyin\\$", str);
         }
      } else if ("user_info".equals(block.content)) {
         // Without a formatString the bare user name is shown; with one, each token is replaced
         // only when its value is non-null, so a missing value leaves its token text, while
         // user_age$ always becomes a number, 0 when no age was given.
         str = this.userName;
         if (block.formatString != null) {
            str = block.formatString;
            str = this.replaceTokens(str, "user_name\\$", this.userName);
            str = this.replaceTokens(str, "user_status\\$", this.userStatus);
            str = this.replaceTokens(str, "user_age\\$", String.valueOf(this.userAge));
            str = this.replaceTokens(str, "user_sex\\$", this.userSex);
         }
         str = ListUtils.sanitize(str);
      } else if (!"weather".equals(block.content) && !"weather_name".equals(block.content)) {
         if (!"date".equals(block.content) && !"datetime".equals(block.content)) {
            if ("location".equals(block.content)) {
               // A null block.formatString stays null through every replaceTokens call.
               str = this.replaceTokens(block.formatString, "country\\$", this.country);
               str = this.replaceTokens(str, "province\\$", this.province);
               str = this.replaceTokens(str, "city\\$", this.city);
            } else if ("downloaded_map".equals(block.content)) {
               // Each key of the block is looked up in extraInfo and its token key$ replaced; e.g.
               // keys [score], extraInfo score=42 and formatString "Score: score$" give "Score:
               // 42". Keys without a value keep their token.
               if (block.formatString != null) {
                  str = block.formatString;

                  for (String pattern : block.keys) {
                     String replacement = this.extraInfo.get(pattern);
                     if (replacement != null) {
                        str = str.replaceAll(pattern + "\\$", replacement);
                     }
                  }
               }
            } else if ("custom".equals(block.content)) {
               // custom shows formatString verbatim.
               str = block.formatString;
            }
         } else if (block.formatString != null) {
            // Formats recordedTime with a SimpleDateFormat built from formatString; if
            // createDateFormat returns null the result stays null and the block is skipped.
            Date date = new Date(this.recordedTime);
            SimpleDateFormat sdf = ListUtils.createDateFormat(block.formatString);
            if (sdf != null) {
               str = sdf.format(date);
            }
         }
      } else {
         str = block.formatString;
         if (str != null) {
            // Integer.MIN_VALUE marks an unset temperature, which leaves the temperature$ token in
            // place.
            if (this.temperature != Integer.MIN_VALUE) {
               str = str.replaceAll("temperature\\$", String.valueOf(this.temperature));
            }

            if (this.weatherName != null) {
               str = str.replaceAll("weatherName\\$", this.weatherName);
            }
         }
      }

      return str;
   }

   /**
    * Any null argument returns str unchanged; otherwise pattern is applied as a regex.
    */
   private String replaceTokens(String str, String pattern, String value) {
      return str != null && pattern != null && value != null ? str.replaceAll(pattern, value) : str;
   }

   /**
    * Advancing twice visits both ping-pong textures and leaves pingPongIndex as it was, with both
    * cleared to transparent.
    */
   private void clearFrameBuffers() {
      this.advancePingPong();
      this.overlayFrame.bindFrame(this.getCurrentTexture(), this.videoWidth, this.videoHeight, 0.0);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      this.advancePingPong();
      this.overlayFrame.bindFrame(this.getCurrentTexture(), this.videoWidth, this.videoHeight, 0.0);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
   }

   /**
    * Composites each subtitle's current frame into the ping-pong chain and returns whether any was
    * drawn. Every subtitle needs a line window where beginTime and nextBegin are non-negative and
    * nextBegin is greater, even when timed to the whole video.
    */
   private boolean drawImages(TextEffectData data, RectF layoutRect, long currentTime, long beginTime, long nextBegin) {
      if (data == null) {
         return false;
      } else if (data.subtitles.isEmpty()) {
         return false;
      } else {
         int drawnCount = 0;

         for(Subtitle subtitle : data.subtitles) {
            if (subtitle != null && beginTime >= 0L && nextBegin >= 0L && nextBegin - beginTime > 0L) {
               long start;
               long end;
               // With timeFollowsText, begin and end are seconds (absolute) or fractions of the
               // line window, counted from beginTime; otherwise seconds or fractions of
               // videoDuration from zero. E.g. beginTime 2000, nextBegin 6000, begin 0.25 and end
               // 0.75 give 3000 to 5000.
               if (subtitle.timeFollowsText) {
                  if (subtitle.absolute) {
                     start = (long)((float)beginTime + subtitle.begin * 1000.0F);
                     end = (long)((float)beginTime + subtitle.end * 1000.0F);
                  } else {
                     long duration = nextBegin - beginTime;
                     start = (long)((float)beginTime + subtitle.begin * (float)duration);
                     end = (long)((float)beginTime + subtitle.end * (float)duration);
                  }
               } else if (subtitle.absolute) {
                  start = (long)(subtitle.begin * 1000.0F);
                  end = (long)(subtitle.end * 1000.0F);
               } else {
                  start = (long)((float)this.videoDuration * subtitle.begin);
                  end = (long)((float)this.videoDuration * subtitle.end);
               }

               long passedTime = currentTime - start;
               if (passedTime >= 0L && passedTime <= end - start) {
                  float progress;
                  // A positive duration loops the sequence every duration ms, e.g. passedTime 1500
                  // with duration 1000 gives 0.5; otherwise progress runs once over the window.
                  if (subtitle.duration > 0L) {
                     progress = (float)(passedTime % subtitle.duration) / (float)subtitle.duration;
                  } else {
                     progress = (float)passedTime / (float)(end - start);
                  }

                  if (!(progress < 0.0F) && !(progress > 1.0F)) {
                     List<Bitmap> frames = this.bitmapCache.get(subtitle.frames);
                     if (frames != null && !frames.isEmpty()) {
                        int begin = subtitle.firstFrame;
                        if (begin < 0) {
                           begin = 0;
                        }

                        // Clamping finish keeps the index within range. For example, with 10
                        // frames, firstFrame 2, lastFrame 20 and progress 0.5, finish is 9 and the
                        // index is 2 + 3 = 5.
                        int finish = subtitle.lastFrame;
                        if (finish > frames.size() - 1) {
                           finish = frames.size() - 1;
                        }

                        if (finish - begin >= 0) {
                           int index = begin + (int)((float)(finish - begin) * progress);
                           Bitmap bitmap = frames.get(index);
                           if (bitmap != null && !bitmap.isRecycled()) {
                              float x;
                              float y;
                              // Positions are fractions of the video; when following text, offsets
                              // are fractions of the layout rect, and y becomes 1 - top to match
                              // the overlay's axis.
                              if (subtitle.positionFollowsText) {
                                 if (layoutRect == null) {
                                    continue;
                                 }

                                 x = layoutRect.left + layoutRect.width() * subtitle.offsetX;
                                 y = 1.0F - layoutRect.top - layoutRect.height() * subtitle.offsetY;
                              } else {
                                 x = subtitle.offsetX;
                                 y = subtitle.offsetY;
                              }

                              float scaleX;
                              float scaleY;
                              if (subtitle.sizeFollowsText) {
                                 if (layoutRect == null) {
                                    continue;
                                 }

                                 // Modes -1 on both axes scale by min(videoWidth, videoHeight) /
                                 // 750, so a 720x1280 video gives 0.96.
                                 if (subtitle.widthMode == -1 && subtitle.heightMode == -1) {
                                    scaleX = (float)Math.min(this.videoWidth, this.videoHeight) / 750.0F;
                                    scaleY = scaleX;
                                 } else {
                                    float layoutWidth = layoutRect.width() * (float)this.videoWidth;
                                    // the layout rect's height is negative (flipped y axis)
                                    float layoutHeight = -layoutRect.height() * (float)this.videoHeight;
                                    // -2 on both axes stretches the bitmap to the layout rect, -2
                                    // on width alone fits the width and keeps the aspect ratio,
                                    // and any other pair fits the height.
                                    if (subtitle.widthMode == -2 && subtitle.heightMode == -2) {
                                       scaleX = layoutWidth / (float)bitmap.getWidth();
                                       scaleY = layoutHeight / (float)bitmap.getHeight();
                                    } else if (subtitle.widthMode == -2) {
                                       scaleX = layoutWidth / (float)bitmap.getWidth();
                                       scaleY = scaleX;
                                    } else {
                                       scaleY = layoutHeight / (float)bitmap.getHeight();
                                       scaleX = scaleY;
                                    }
                                 }
                              } else if (subtitle.widthMode == -1 && subtitle.heightMode == -1) {
                                 scaleX = (float)Math.min(this.videoWidth, this.videoHeight) / 750.0F;
                                 scaleY = scaleX;
                              } else if (subtitle.widthMode == -2 && subtitle.heightMode == -2) {
                                 scaleX = (float)this.videoWidth / (float)bitmap.getWidth();
                                 scaleY = (float)this.videoHeight / (float)bitmap.getHeight();
                              } else if (subtitle.widthMode == -2) {
                                 scaleX = (float)this.videoWidth / (float)bitmap.getWidth();
                                 scaleY = scaleX;
                              } else {
                                 scaleY = (float)this.videoHeight / (float)bitmap.getHeight();
                                 scaleX = scaleY;
                              }

                              // w and h are the drawn size as fractions of the video; the anchor
                              // shifts the origin, so anchorX 0.5 centres the bitmap on x.
                              float w = (float)bitmap.getWidth() * scaleX / (float)this.videoWidth;
                              float h = (float)bitmap.getHeight() * scaleY / (float)this.videoHeight;
                              this.drawBitmap(bitmap, x - subtitle.anchorX * w, y - subtitle.anchorY * h, w, h);
                              ++drawnCount;
                           }
                        }
                     }
                  }
               }
            }
         }

         return drawnCount > 0;
      }
   }

   /**
    * Stretches each decoration's current frame over the line's layout rect. The frame index is
    * progress times the last index, so 5 frames at progress 0.6 give index 2; decorations outside
    * their window are skipped.
    */
   private boolean drawTextImages(TextEffectData data, RectF layoutRect, long currentTime, long beginTime, long nextBegin) {
      if (data != null && layoutRect != null) {
         boolean changed = false;

         for(Decoration decoration : data.decorations) {
            List<Bitmap> frames = this.bitmapCache.get(decoration.frames);
            if (frames != null && !frames.isEmpty()) {
               long start;
               long end;
               // begin and end hold the start and end of the decoration. When absolute is true
               // they are seconds from beginTime; otherwise they are fractions of the line's
               // duration.
               if (decoration.absolute) {
                  start = beginTime + (long)(decoration.begin * 1000.0F);
                  end = beginTime + (long)(decoration.end * 1000.0F);
               } else {
                  long duration = nextBegin - beginTime;
                  start = (long)((float)beginTime + decoration.begin * (float)duration);
                  end = (long)((float)beginTime + decoration.end * (float)duration);
               }

               float progress = (float)(currentTime - start) / (float)(end - start);
               if (!(progress < 0.0F) && !(progress > 1.0F)) {
                  int index = (int)(progress * (float)(frames.size() - 1));
                  Bitmap bitmap = frames.get(index);
                  // The layout rect's height is negative, so negating it gives a positive size,
                  // and 1 - top converts to the overlay's y axis.
                  this.drawBitmap(bitmap, layoutRect.left, 1.0F - layoutRect.top, layoutRect.width(), -layoutRect.height());
                  changed = true;
               }
            }
         }

         return changed;
      } else {
         return false;
      }
   }

   /**
    * Uploads the bitmap to imageTexture, which is the overlay's second input, sets its rect, then
    * advances and renders the current texture plus the sticker into the other texture, leaving the
    * new composite in getNextTexture.
    */
   private void drawBitmap(Bitmap bitmap, float x, float y, float width, float height) {
      this.uploadBitmap(bitmap);
      this.overlayFilter.setStickerRect(x, y, width, height);
      this.advancePingPong();
      this.overlayFilter.RenderProcess(this.getCurrentTexture(), this.videoWidth, this.videoHeight, this.getNextTexture(), 0.0, this.overlayFrame);
   }

   /**
    * Re-specifies imageTexture from the bitmap on every call, with linear filtering and edge
    * clamping, and leaves it bound on the active unit.
    */
   public void uploadBitmap(Bitmap bitmap) {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.imageTexture);
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
   }

   @Override
   protected void detachFilter() {
      this.textFilter.setNextFilter(null, null);
   }

   @Override
   protected void releaseResources() {
      this.textFilter.ClearGLSL();
      this.overlayFilter.ClearGLSL();
      this.renderFilter.ClearGLSL();
      this.renderFrame.clear();
      this.overlayFrame.clear();
      int[] textures = new int[] { this.textTexture, this.imageTexture, this.stickerTexture, this.textMaskTexture };
      GLES20.glDeleteTextures(textures.length, textures, 0);
      GLES20.glDeleteTextures(this.pingPongTextures.length, this.pingPongTextures, 0);

      for (Map.Entry<String, List<Bitmap>> entry : this.bitmapCache.entrySet()) {
         List<Bitmap> bitmaps = entry.getValue();
         if (bitmaps != null) {
            for (Bitmap bm : bitmaps) {
               if (bm != null && !bm.isRecycled()) {
                  bm.recycle();
               }
            }
         }
      }

      if (this.textDrawer != null) {
         this.textDrawer.release();
         this.textDrawer = null;
      }
   }

   /**
    * Sets the drawer's colour for this block and lays out text, returning the occupied rect, or
    * null for a null block, empty text, or a draw mode other than horizontal or vertical.
    */
   private RectF layoutText(TextBlock block, String text, boolean isForeign, long currentTime, long beginTime, long nextBegin) {
      if (block != null && !TextUtils.isEmpty(text)) {
         float r = block.colorR;
         float g = block.colorG;
         float b = block.colorB;
         float a = block.colorA;
         float time;
         // The first span whose progress lies in [0, 1] sets the colour. An absolute span uses
         // begin and end as seconds from beginTime; for example, begin 1, end 3 and elapsed 2000
         // give 0.5. Any other span uses begin and end as fractions of the line's duration.
         if (!block.colorSpans.isEmpty()) {
            time = currentTime - beginTime;
            float lineProgress = time / (float)(nextBegin - beginTime);
            Iterator<ColorSpan> spanIterator = block.colorSpans.iterator();

            while(spanIterator.hasNext()) {
               ColorSpan span = spanIterator.next();
               float spanProgress;
               if (span.absolute) {
                  spanProgress = (time - span.begin * 1000.0F) / (span.end * 1000.0F - span.begin * 1000.0F);
               } else {
                  // For example, a line from 0 to 4000 at time 1000 has lineProgress 0.25, and a
                  // span from 0 to 0.5 then gives 0.5, halfway between its colours.
                  spanProgress = (lineProgress - span.begin) / (span.end - span.begin);
               }

               if (spanProgress >= 0.0F && spanProgress <= 1.0F) {
                  r = span.beginR + (span.endR - span.beginR) * spanProgress;
                  g = span.beginG + (span.endG - span.beginG) * spanProgress;
                  b = span.beginB + (span.endB - span.beginB) * spanProgress;
                  a = span.beginA + (span.endA - span.beginA) * spanProgress;
                  break;
               }
            }
         }

         // Each colour component is clamped to [0, 1] before it reaches the drawer.
         this.textDrawer.setColor(ListUtils.clamp(r, 0.0F, 1.0F), ListUtils.clamp(g, 0.0F, 1.0F), ListUtils.clamp(b, 0.0F, 1.0F), ListUtils.clamp(a, 0.0F, 1.0F));
         RectF frameRect = null;
         if (block.drawMode == TextBlock.DRAW_MODE_HORIZONTAL) {
            RowLayout layout = new RowLayout(this.textDrawer);
            frameRect = layout.layoutRows(text, block.fontSize, block.x, block.y, block.textAreaWidth, block.textAreaHeight, block.horizontalAlign, block.verticalAlign);
         } else if (block.drawMode == TextBlock.DRAW_MODE_VERTICAL) {
            // Pinyin contents use the reversed column layout; all other vertical text uses
            // layoutColumns.
            boolean isPinyin = "ping_yin".equals(block.content) || "song_name_pingyin".equals(block.content);
            if (isPinyin) {
               ColumnLayout layout = new ColumnLayout(this.textDrawer);
               frameRect = layout.layoutColumnsReversed(text, block.fontSize, block.x, block.y, block.textAreaWidth, block.textAreaHeight, block.horizontalAlign, block.verticalAlign, block.letterSpacing, false);
            } else {
               ColumnLayout layout = new ColumnLayout(this.textDrawer);
               frameRect = layout.layoutColumns(text, "", -1, block.fontSize, block.x, block.y, block.textAreaWidth, block.textAreaHeight, block.horizontalAlign, block.verticalAlign, block.letterSpacing, false);
            }
         } else if (block.drawMode == TextBlock.DRAW_MODE_ROW) {
         }

         return frameRect;
      } else {
         return null;
      }
   }
}
