/*
 * Cuts one image as the arguments bundle from CropRequest describes. newInstance stores the
 * bundle. onActivityCreated decodes the input and shows it in the host activity's crop view. crop
 * decodes it again, keeps the centred area of the aspect ratio, shrinks it within the maximum
 * result size and compresses it to the output file. Both decodes go through decodeSource, which
 * subsamples large images, so every crop size is measured on the decoded bitmap, not on the source
 * file's own pixels.
 */
package com.tencent.livemaster.business.video.ui.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop of one CropRequest. While attached it shows the source in its host's crop view; crop
 * cuts the centred area of the requested aspect ratio, scales it within the maximum result size
 * and writes it to the destination.
 */
public class CropFragment extends Fragment {
    /**
     * Default bound, in decoded pixels, on each side of the source bitmap when the request sets no
     * maximum bitmap size.
     */
    private static final int DEFAULT_MAX_BITMAP_SIZE = 1024;
    /**
     * Compression quality passed to Bitmap.compress; lossless formats such as PNG ignore it.
     */
    private static final int QUALITY = 90;

    /**
     * A screen that shows the image being cropped.
     */
    public interface Host {
        ImageView getCropImageView();
    }

    /**
     * Without an input URI in the bundle nothing is previewed and crop returns null; crop and
     * getOutputUri read the bundle back with getArguments.
     */
    public static CropFragment newInstance(Bundle args) {
        CropFragment fragment = new CropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a Host activity gets a preview; crop still works without one because it decodes the
        // source on its own.
        if (getActivity() instanceof Host) {
            ImageView imageView = ((Host) getActivity()).getCropImageView();
            Bitmap preview = decodeSource(getActivity());
            if (imageView != null && preview != null) {
                imageView.setImageBitmap(preview);
            }
        }
    }

    /**
     * @return the path of the written file, or null when the source cannot be read or the
     * destination cannot be written
     */
    public String crop(Context context) {
        Bundle args = getArguments();
        Uri destination = args.getParcelable(CropRequest.EXTRA_OUTPUT_URI);
        Bitmap source = decodeSource(context);
        if (source == null || destination == null) {
            return null;
        }
        int left = 0;
        int top = 0;
        int width = source.getWidth();
        int height = source.getHeight();
        float aspectX = args.getFloat(CropRequest.CropOptions.EXTRA_ASPECT_X, 0);
        float aspectY = args.getFloat(CropRequest.CropOptions.EXTRA_ASPECT_Y, 0);
        // With aspect 1:1 and a decoded 1000x600 bitmap, 1000*1 > 600*1, so the width is cut:
        // cropWidth 600 and left (1000-600)/2 = 200, keeping columns 200..799. Missing or
        // non-positive aspect values keep the whole bitmap.
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                int cropWidth = Math.round(height * aspectX / aspectY);
                left = (width - cropWidth) / 2;
                width = cropWidth;
            } else {
                int cropHeight = Math.round(width * aspectY / aspectX);
                top = (height - cropHeight) / 2;
                height = cropHeight;
            }
        }
        Bitmap result = Bitmap.createBitmap(source, left, top, width, height);
        int maxWidth = args.getInt(CropRequest.EXTRA_MAX_WIDTH, 0);
        int maxHeight = args.getInt(CropRequest.EXTRA_MAX_HEIGHT, 0);
        // Scales down only and keeps the ratio by taking the smaller factor: a 600x600 crop with a
        // 300x200 limit gives scale min(0.5, 0.333) = 0.333 and a 200x200 result. Math.max keeps
        // each side at least one pixel.
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        // The stored name must match a Bitmap.CompressFormat constant, as setCompressionFormat
        // writes it; valueOf throws for any other name.
        String formatName = args.getString(CropRequest.CropOptions.EXTRA_COMPRESS_FORMAT, Bitmap.CompressFormat.JPEG.name());
        OutputStream out = null;
        try {
            // The output URI's path is used directly as a file path, and the stream is closed in
            // finally whether or not compress ran.
            File outFile = new File(destination.getPath());
            out = new FileOutputStream(outFile);
            result.compress(Bitmap.CompressFormat.valueOf(formatName), QUALITY, out);
        } catch (IOException e) {
            Logger.e("CropFragment", e);
            return null;
        } finally {
            closeQuietly(out);
        }
        Uri sourceUri = args.getParcelable(CropRequest.EXTRA_INPUT_URI);
        // The source is removed only after a successful write, only for file URIs, and never when
        // it is the output itself, so cropping in place keeps the result.
        if (args.getBoolean(CropRequest.CropOptions.EXTRA_DELETE_SOURCE, false)
                && sourceUri != null && "file".equals(sourceUri.getScheme())
                && !sourceUri.equals(destination)) {
            new File(sourceUri.getPath()).delete();
        }
        return destination.getPath();
    }

    public Uri getOutputUri() {
        return getArguments().getParcelable(CropRequest.EXTRA_OUTPUT_URI);
    }

    private Bitmap decodeSource(Context context) {
        Bundle args = getArguments();
        // Null arguments, a null input URI or a null context all give null, which both callers
        // treat as nothing to show or crop.
        Uri source = args == null ? null : (Uri) args.getParcelable(CropRequest.EXTRA_INPUT_URI);
        if (source == null || context == null) {
            return null;
        }
        int maxSize = args.getInt(CropRequest.CropOptions.EXTRA_MAX_BITMAP_SIZE, DEFAULT_MAX_BITMAP_SIZE);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the dimensions; outWidth and outHeight stay zero or negative
        // when the image cannot be read.
        decode(context, source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit: 3000x2000 with a 1024 limit goes 1, then 2
        // (1500 is still too wide), then 4 (750x500), so the bitmap is decoded at about a quarter
        // of each side.
        while (bounds.outWidth / options.inSampleSize > maxSize || bounds.outHeight / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        return decode(context, source, options);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // A URI with no scheme is taken as a file path; any other scheme is opened through the
        // content resolver.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Logger.e("CropFragment", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close failures are swallowed so they never replace a result that has already been decoded or
     * written.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
