/*
 * Uploads one image file as a multipart form POST and reports the outcome to an Uploader.Callback2
 * on the Android main thread. upload builds the form from the command numbers, the account uid,
 * the protobuf message encrypted with the session token, and the file itself. The file's MIME type
 * comes from guessMimeType, which relies on detectImageType to read the file's first bytes. OkHttp
 * runs the request asynchronously, and parseResponse turns the hex-encoded protobuf reply into an
 * UploadResponse.Result. RxJava then moves that result to the main thread before the callback
 * fires.
 */
package com.tencent.ibg.voov.livecore.protocol.upload;

import com.tencent.ibg.livemaster.pb.PBPicUpload;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.qtx.HexUtils;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.utils.CryptoUtils;
import com.tencent.mobileqq.pb.MessageMicro;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PicUploader extends TaggedRequestManager implements Uploader {

    @Override
    public void upload(final int command, final int subCommand, File file,
                       MessageMicro message, final Callback2 callback) {

        // The target URL is read from whichever environment config is current when upload is
        // called.
        String url = EnvManager.getCurrentConfig().getUploadUrl();
        String filePath = file.getPath();

        // The content type comes from the file's leading bytes, not its extension. Unrecognised or
        // unreadable files fall back to image/jpeg.
        RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(filePath)), file);

        // Comm carries the protobuf message serialized, encrypted with the token of the session
        // loaded at call time, then hex-encoded. The file goes last, under the part name MIME,
        // with the file's own name as filename.
        RequestBody requestBodyWithForm = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Cmd", String.valueOf(command))
                .addFormDataPart("SubCmd", String.valueOf(subCommand))
                .addFormDataPart("Uin", String.valueOf(AccountSessionImpl.getInstance().getUid()))
                .addFormDataPart("Comm", HexUtils.toHexPadded(CryptoUtils.encrypt
                        (message.toByteArray(),
                        SessionManager.getInstance().loadSession().getToken())))
                .addFormDataPart("MIME", file.getName(), requestBody)
                .build();

        final Request request = new Request.Builder().url(url).post(requestBodyWithForm).build();
        // A fresh client is built on every upload, each with 30-second read, connect and write
        // timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // enqueue runs the call on OkHttp's own threads, so both callbacks below hop to the main
        // thread with observeOn before touching the caller's Callback2.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs inside map on the OkHttp callback thread, so reading the body stays
                // off the main thread. Only the finished Result reaches the main looper.
                Observable.just(response)
                        .map(new Function<Response, UploadResponse.Result>() {
                            @Override
                            public UploadResponse.Result apply(Response response) throws Exception {
                                return parseResponse(response);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UploadResponse.Result>() {
                            @Override
                            public void accept(UploadResponse.Result result) throws Exception {
                                int code = result.getCode();
                                // Only a server code of 0 counts as success and passes the URL on.
                                // Any other code, including a non-2xx HTTP status or 1001 from
                                // parseResponse, goes to onError, and in those two cases the
                                // message is null.
                                if (code == 0) {
                                    if (callback != null) {
                                        callback.onSuccess(result.getUrl());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(code, result.message);
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures never reach parseResponse. They are reported with the fixed
                // code 1000 and the exception's message.
                e.printStackTrace();
                Observable.just(e)
                        .map(new Function<IOException, String>() {
                            @Override
                            public String apply(IOException e) throws Exception {
                                return e.getMessage();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String message) throws Exception {
                                if (callback != null) {
                                    callback.onError(1000, message);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Maps the HTTP response to a Result. A non-2xx response gives the HTTP status as the code,
     * with no message or URL. An IOException while reading or parsing the body, or a body that is
     * not valid hex text, gives 1001. The
     * response is closed before returning.
     */
    public UploadResponse.Result parseResponse(Response response) {
        UploadResponse.Result result;
        if (response.isSuccessful()) {
            PBPicUpload.PicUploadRsp picUploadRsp = new PBPicUpload.PicUploadRsp();
            try {
                String responseBody = response.body().string();
                // The body is read as text and turned back into bytes by HexUtils.fromHexSpaced
                // before being merged into the protobuf.
                picUploadRsp.mergeFrom(HexUtils.fromHexSpaced(responseBody));
                // The error code, error text and picture URL are all copied into the Result, so
                // the URL is kept even when the code is non-zero.
                int resultCode = picUploadRsp.ret_info.err_code.get();
                String message = picUploadRsp.ret_info.err_info.get();
                String resultUrl = picUploadRsp.pic_url.get();
                result = new UploadResponse.Result(resultCode);
                result.setMessage(message);
                result.setUrl(resultUrl);
            } catch (IOException e) {
                e.printStackTrace();
                result = new UploadResponse.Result(1001);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = new UploadResponse.Result(1001);
            }
        } else {
            result = new UploadResponse.Result(response.code());
        }
        response.close();
        return result;
    }

    /**
     * 获得图片的mime类型
     */
    private String guessMimeType(String filePath) {

        // Default returned when the detected type matches no entry in names.
        String mime = "image/jpeg";

        // names and values are parallel arrays. detectImageType only yields jpg, png or gif: a PNG
        // header gives png, which matches PNG case-insensitively at index 3 and returns image/png.
        String[] names = {"JPG", "JPEG", "GIF", "PNG", "BMP"};
        String[] values = {
                "image/jpeg",
                "image/jpeg",
                "image/gif",
                "image/png",
                "image/x-ms-bmp"
        };

        String type = detectImageType(filePath);

        for (int index = 0; index < names.length; index++) {
            String name = names[index];
            if (name.compareToIgnoreCase(type) == 0) {
                mime = values[index];
                break;
            }
        }
        return mime;
    }

    /**
     * 获得图片的文件扩展名
     */
    private String detectImageType(String filePath) {

        FileInputStream is = null;
        // Only the first three bytes are read. A shorter file leaves trailing zero bytes in the
        // buffer.
        byte[] buffer = new byte[3];
        // Fallback used when the file cannot be opened or read, or when its header matches no
        // signature.
        String type = "jpg";

        // images and types are parallel arrays. The hex of the header bytes is compared
        // case-insensitively with each signature, and the first match picks the extension at the
        // same index.
        String[] images = {
                "FFD8FF", /* JPEG */
                "89504E", /* PNG */
                "474946" /*GIF*/
        };

        String[] types = {
                "jpg",
                "png",
                "gif"
        };

        String result = null;
        try {
            is = new FileInputStream(filePath);
            is.read(buffer, 0, buffer.length);
            result = HexUtils.toHexPadded(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file whether or not the read succeeded. A failure
            // while closing is ignored because the header, if read, is already captured.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // result stays null only when opening or reading threw, and then the default jpg is
        // returned.
        if (null != result) {
            for (int index = 0; index < images.length; index++) {
                String image = images[index];
                if (image.compareToIgnoreCase(result) == 0) {
                    type = types[index];
                    break;
                }
            }
            return type;
        }

        return type;
    }

}
