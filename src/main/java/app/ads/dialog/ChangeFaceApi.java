/*
 * Wraps the face-editing server endpoints in one singleton that holds no state of its own. Each
 * request method joins FaceServerConfig's base URL with an endpoint path and may shrink the source
 * photo first. It then passes the URL, upload path, a parameter action, an optional UploadListener
 * and a response extractor to FaceApiClient, and returns that client's result. Shrinking goes
 * through compressImage (1024 px, about 1 MB, falling quality) or compressFaceImage (2000 px, 5
 * MB, quality 75); both read bounds first, pick a power-of-two sample size, rotate JPEG input by
 * its EXIF value and cache the output beside the source through getCompressedPath. The parse
 * methods turn a response JSONObject into FaceApiResult item lists, returning an empty result when
 * the expected array is missing.
 */
package app.ads.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.VisibleForTesting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.faceapp.image.exif.ExifRotation;
import app.core.faceapp.net.config.FaceServerConfig;
import app.ads.dialog.TempFileUtils;
import app.core.faceapp.net.request.FaceApiResult;
import app.core.faceapp.net.request.UploadListener;
import app.core.faceapp.net.request.FaceApiException;
import app.core.faceapp.net.request.FaceApiClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import common.base.faceapp.AppHost;

public final class ChangeFaceApi {
    /**
     * The class keeps no fields besides this one, so the only state calls share is the "_c.jpg"
     * files they leave on disk.
     */
    public static final ChangeFaceApi INSTANCE = new ChangeFaceApi();

    /**
     * Applies defaults chosen by bits of mask: bit 4 replaces the listener with null and bit 0x10
     * forces isPost to true, while other arguments pass through. For example, mask 0x14 sends a
     * null listener and isPost true whatever was passed.
     */
    public static String requestGender$default(ChangeFaceApi api, List coeffs, String path, UploadListener listener, int requestId, boolean isPost, int mask, Object marker) throws FaceApiException {
        return api.requestGender(coeffs, path, (mask & 4) != 0 ? null : listener, requestId, (mask & 0x10) != 0 ? true : isPost);
    }

    /**
     * Plain forwarder to parseChangeFaceItems; it and the other access$ methods add no logic, so
     * behaviour changes belong in the target methods.
     */
    public static final FaceApiResult<ChangeFaceItem> access$parseChangeFaceItems(ChangeFaceApi api, Object json) {
        return api.parseChangeFaceItems(json);
    }

    public static final FaceApiResult<ChangeImage> access$parseChangeImages(ChangeFaceApi api, Object json) {
        return api.parseChangeImages(json);
    }

    /**
     * Defaults for requestAppearanceScore: bit 2 nulls the listener and bit 4 sets isPost to
     * false, so mask 6 uploads through compressFaceImage with no listener.
     */
    public static FaceApiResult<FaceScore> requestAppearanceScore$default(ChangeFaceApi api, String path, UploadListener listener, boolean isPost, int requestId, int mask, Object marker) throws FaceApiException {
        return api.requestAppearanceScore(path, (mask & 2) != 0 ? null : listener, (mask & 4) != 0 ? false : isPost, requestId);
    }

    public static final String access$parseId(ChangeFaceApi api, Object json) {
        return api.parseId(json);
    }

    public static final FaceApiResult<FaceScore> access$parseFaceScores(ChangeFaceApi api, Object json, int imageWidth, int imageHeight) {
        return api.parseFaceScores(json, imageWidth, imageHeight);
    }

    /**
     * Same bits as requestGender$default: 4 nulls the listener and 0x10 forces isPost true, which
     * makes requestMagicFace compress and upload the photo.
     */
    public static String requestMagicFace$default(ChangeFaceApi api, String id, String path, UploadListener listener, int requestId, boolean isPost, int mask, Object marker) throws FaceApiException {
        return api.requestMagicFace(id, path, (mask & 4) != 0 ? null : listener, requestId, (mask & 0x10) != 0 ? true : isPost);
    }

    /**
     * Same default bits as requestGender$default, applied to requestAge.
     */
    public static String requestAge$default(ChangeFaceApi api, List coeffs, String path, UploadListener listener, int requestId, boolean isPost, int mask, Object marker) throws FaceApiException {
        return api.requestAge(coeffs, path, (mask & 4) != 0 ? null : listener, requestId, (mask & 0x10) != 0 ? true : isPost);
    }

    /**
     * Produces an upload copy capped near 1024 px and 1 MB and returns its path. It returns the
     * original path when the source is missing, cannot be decoded or an Exception occurs. An
     * existing compressed file is returned as is without re-checking it, and compressFaceImage
     * writes to the same path, so whichever of the two runs first for a source decides the cached
     * bytes.
     */
    @VisibleForTesting
    public final String compressImage(String oldPath) {
        Intrinsics.checkNotNullParameter(oldPath, "oldPath");
        File oldFile = new File(oldPath);
        // A missing source yields its own path, not an error.
        if (!oldFile.exists()) {
            return oldPath;
        }
        String compressedImageAbsolutePath = getCompressedPath(oldPath);
        File compressedFile = new File(compressedImageAbsolutePath);
        if (compressedFile.exists()) {
            return compressedImageAbsolutePath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth, outHeight and outMimeType without allocating pixels;
        // the mime type is needed later to decide on rotation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oldPath, options);
        float f = 1024;
        // Size in megabytes: a 3,145,728-byte file gives 3145728 / 1024 / 1024 = 3.0.
        float size = ((oldFile.length() / f) / f) / 1.0f;
        // Only images over 1024 px on a side or over 1 MB switch to a real decode. Otherwise
        // inJustDecodeBounds stays true, the decode below returns null, and the method returns
        // oldPath, so small images go out untouched.
        if (options.outWidth > 1024 || options.outHeight > 1024 || size > 1.0f) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize1024(options.outWidth, options.outHeight);
        }
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            Bitmap src = BitmapFactory.decodeFile(oldPath, options);
            if (src == null) {
                return oldPath;
            }
            // Only JPEG input is rotated, using the EXIF value as degrees for Matrix.postRotate;
            // rotateBitmap recycles the unrotated bitmap when it makes a new one.
            if (Intrinsics.areEqual(options.outMimeType, "image/jpg") || Intrinsics.areEqual(options.outMimeType, "image/jpeg")) {
                src = rotateBitmap(src, ExifRotation.getRotation(oldPath) * 1.0f);
            }
            baos = new ByteArrayOutputStream();
            // The first attempt uses quality 90.
            src.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            // Lower the quality step by step until the image fits in 1 MB
            for (int quality = 80; baos.toByteArray().length > 1048576 && quality != 10; quality -= 10) {
                // reset clears the previous attempt so each pass measures only its own bytes.
                baos.reset();
                src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            fos = new FileOutputStream(compressedFile);
            fos.write(baos.toByteArray());
            fos.flush();
            baos.close();
            // Pixels are freed only after the bytes are written, since the stream no longer needs
            // them.
            src.recycle();
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
            return oldPath;
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
        // On success both streams are closed here; closing the ByteArrayOutputStream a second time
        // has no effect.
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception ignored) {
            }
        }
        if (baos != null) {
            try {
                baos.close();
            } catch (Exception ignored) {
            }
        }
        return compressedImageAbsolutePath;
    }

    /**
     * Same pipeline as compressImage with looser limits: only sides over 2000 px or files over 5
     * MB are decoded and resampled, and the output is one JPEG pass with no size loop. Images
     * within the limits hit the bounds-only decode and return oldPath. It shares the "_c.jpg"
     * cache path with compressImage.
     */
    public final String compressFaceImage(String oldPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return oldPath;
        }
        String compressedImageAbsolutePath = getCompressedPath(oldPath);
        File compressedFile = new File(compressedImageAbsolutePath);
        if (compressedFile.exists()) {
            return compressedImageAbsolutePath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oldPath, options);
        float f = 1024;
        float size = ((oldFile.length() / f) / f) / 1.0f;
        // Example: a 4000 x 3000, 2 MB photo exceeds 2000 px, so calculateSampleSize2000 returns 2
        // and the decode yields about 2000 x 1500.
        if (options.outWidth > 2000 || options.outHeight > 2000 || size > 5.0f) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize2000(options.outWidth, options.outHeight);
        }
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            Bitmap src = BitmapFactory.decodeFile(oldPath, options);
            if (src == null) {
                return oldPath;
            }
            if (Intrinsics.areEqual(options.outMimeType, "image/jpg") || Intrinsics.areEqual(options.outMimeType, "image/jpeg")) {
                src = rotateBitmap(src, ExifRotation.getRotation(oldPath) * 1.0f);
            }
            baos = new ByteArrayOutputStream();
            // Fixed quality 75; the byte size of the result is not checked.
            src.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            fos = new FileOutputStream(compressedFile);
            fos.write(baos.toByteArray());
            fos.flush();
            baos.close();
            src.recycle();
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
            return oldPath;
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
            throw th;
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception ignored) {
            }
        }
        if (baos != null) {
            try {
                baos.close();
            } catch (Exception ignored) {
            }
        }
        return compressedImageAbsolutePath;
    }

    /**
     * Rotates by rotate degrees with filtering; for 90 or 270 the returned bitmap has width and
     * height swapped.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotatedBitmap == null) {
                return bitmap;
            }
            // createBitmap can hand back the same object when nothing changes, as with a 0-degree
            // rotation, so the source is recycled only when a new bitmap was made; recycling a
            // shared one would destroy the result.
            if (!Intrinsics.areEqual(rotatedBitmap, bitmap)) {
                bitmap.recycle();
            }
            return rotatedBitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Returns the input unchanged when both sides are at most 2000 px; otherwise returns a copy
     * whose longer side is 2000 px with the aspect kept, recycling the input. On an Exception it
     * returns null, and the input is not recycled on that path.
     */
    public final Bitmap scaleDownBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap.getWidth() > 2000 || bitmap.getHeight() > 2000) {
                float originRatio = (bitmap.getWidth() * 1.0f) / bitmap.getHeight();
                // Example: 4000 x 3000 gives ratio 1.333, so 2000 x (int)(2000 / 1.333) = 2000 x
                // 1500; 3000 x 4000 gives ratio 0.75 and 1500 x 2000. Square images take the exact
                // 2000 x 2000 branch.
                Bitmap scaleBitmap = originRatio == 1.0f ? Bitmap.createScaledBitmap(bitmap, 2000, 2000, true) : originRatio > 1.0f ? Bitmap.createScaledBitmap(bitmap, 2000, (int) (2000 / originRatio), true) : Bitmap.createScaledBitmap(bitmap, (int) (2000 * originRatio), 2000, true);
                // The scaled image is also written as a quality-75 JPEG to a new temp file; a
                // failure there sends the method to its null return.
                String tempPath = TempFileUtils.createTempPath(AppHost.getContext(), ".jpg");
                baos = new ByteArrayOutputStream();
                scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                fos = new FileOutputStream(new File(tempPath));
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                baos.close();
                bitmap.recycle();
                return scaleBitmap;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // Builds the "_c.jpg" sibling path by replacing the extension of the original path
    public final String getCompressedPath(String oldPath) {
        // Null or blank input yields an empty string instead of a path.
        if (oldPath == null || StringsKt.isBlank(oldPath)) {
            return "";
        }
        // Searches backwards from the last character, giving -1 when there is no dot. Example:
        // "/a/b.c/photo" has its dot at 4, before the slash at 6, so the result is
        // "/a/b.c/photo_c.jpg"; "/a/pic.png" becomes "/a/pic_c.jpg", and an already compressed
        // "x_c.jpg" becomes "x_c_c.jpg".
        int dot = StringsKt.lastIndexOf(oldPath, ".", oldPath.length() - 1, false);
        // A name without an extension keeps its whole path; a dot in a folder name is no extension.
        String substring = dot > oldPath.lastIndexOf('/') ? oldPath.substring(0, dot) : oldPath;
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return Intrinsics.stringPlus(substring, "_c.jpg");
    }

    // Sample size for a 2000 px target, based on the larger side rounded up to an even number
    public final int calculateSampleSize2000(int srcWidth, int srcHeight) {
        int sampleSize = 1;
        // Odd sides are rounded up first, so 2001 counts as 2002 and gets 2, while 4001 becomes
        // 4002 and gets 4. Every result is a power of two.
        int maxNum = Math.max(srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth, srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight);
        if (maxNum > 2000) {
            if (maxNum <= 4000) {
                sampleSize = 2;
            } else if (maxNum <= 8000) {
                sampleSize = 4;
            } else if (maxNum <= 16000) {
                sampleSize = 8;
            } else if (maxNum <= 32000) {
                sampleSize = 16;
            } else if (maxNum <= 64000) {
                sampleSize = 32;
            } else {
                // Sides between 64,001 and 128,000 get 64.
                if (maxNum > 128000) {
                    // Beyond 128,000 the exponent grows from 6 until 2^exponent covers ceil(maxNum
                    // / 2000): 130,000 gives 65, 64 is too small, so 128 is returned.
                    double ceil = Math.ceil(maxNum * 1.0 / 2000);
                    int exponent;
                    for (exponent = 6; ceil > Math.pow(2.0, exponent); exponent++) {
                    }
                    return (int) Math.pow(2.0, exponent);
                }
                sampleSize = 64;
            }
        }
        return sampleSize;
    }

    // Sample size for a 1024 px target, based on the larger side rounded up to an even number
    public final int calculateSampleSize1024(int srcWidth, int srcHeight) {
        int sampleSize = 1;
        // Same even rounding with 1024-based bands: 1025 becomes 1026 and gets 2, and 2049 becomes
        // 2050 and gets 4.
        int maxNum = Math.max(srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth, srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight);
        if (maxNum > 1024) {
            if (maxNum <= 2048) {
                sampleSize = 2;
            } else if (maxNum <= 4096) {
                sampleSize = 4;
            } else if (maxNum <= 8192) {
                sampleSize = 8;
            } else if (maxNum <= 16384) {
                sampleSize = 16;
            } else if (maxNum <= 32768) {
                sampleSize = 32;
            } else {
                // Above 65,536 the smallest power of two at least ceil(maxNum / 1024) is used,
                // starting from 64: 70,000 / 1024 = 68.36, ceil 69, so the loop stops at 128.
                // Sides from 32,769 to 65,536 stay at 64.
                if (maxNum > 65536) {
                    double ceil = Math.ceil(maxNum * 1.0 / 1024);
                    int exponent = 6;
                    double pow;
                    for (pow = Math.pow(2.0, 6); !(ceil <= pow); pow = Math.pow(2.0, exponent)) {
                        exponent++;
                    }
                    return (int) pow;
                }
                sampleSize = 64;
            }
        }
        return sampleSize;
    }

    public final String requestGender(List<Integer> coeffs, String path, UploadListener listener, int requestId, boolean isPost) throws FaceApiException {
        Intrinsics.checkNotNullParameter(coeffs, "coeffs");
        Intrinsics.checkNotNullParameter(path, "path");
        // When isPost is false the upload path is empty and no compression runs, but the raw path
        // still goes to CoeffsParamsAction; GenderKeyExtractor handles the response.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/gender"), isPost ? compressFaceImage(path) : "", new CoeffsParamsAction(requestId, coeffs, isPost, path), listener, GenderKeyExtractor.INSTANCE, isPost);
    }

    public final String requestAge(List<Integer> coeffs, String path, UploadListener listener, int requestId, boolean isPost) throws FaceApiException {
        Intrinsics.checkNotNullParameter(coeffs, "coeffs");
        Intrinsics.checkNotNullParameter(path, "path");
        // Unlike requestGender, the photo is compressed whether or not isPost is set.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/age"), compressFaceImage(path), new CoeffsParamsAction(requestId, coeffs, isPost, path), listener, AgeKeyExtractor.INSTANCE, isPost);
    }

    public final String requestMagicFace(String id, String path, UploadListener listener, int requestId, boolean isPost) throws FaceApiException {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(path, "path");
        String url = null;
        // Switch on hashCode backed by an equals check: "1", "2" and "3" hash to 49, 50 and 51,
        // their character codes, and select the plain, 3D and portrait endpoints.
        switch (id.hashCode()) {
            case 49:
                if (id.equals("1")) {
                    url = Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/magicface");
                    break;
                }
                break;
            case 50:
                if (id.equals("2")) {
                    url = Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/3D_magicface");
                    break;
                }
                break;
            case 51:
                if (id.equals("3")) {
                    url = Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/portrait_magicface");
                    break;
                }
                break;
        }
        // Any other id, such as "4" (hash 52), leaves url null and falls back to the plain
        // magicface endpoint, the same as "1".
        return FaceApiClient.request(url == null ? Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/magicface") : url, isPost ? compressFaceImage(path) : "", new SelectModeAction(requestId, isPost, path), listener, KeyExtractor.INSTANCE, isPost);
    }

    public final String requestMagicFaceV2(String path, UploadListener listener, int requestId, boolean is3D, boolean isPost) throws FaceApiException {
        Intrinsics.checkNotNullParameter(path, "path");
        // Chooses 3D_magicface or magicface from the flag; upload and parameter handling match
        // requestMagicFace.
        return FaceApiClient.request(new StringBuilder().append(FaceServerConfig.getBaseUrl()).append("v2/camera/changeface/").append(is3D ? "3D_magicface" : "magicface").toString(), isPost ? compressFaceImage(path) : "", new SelectModeAction(requestId, isPost, path), listener, KeyExtractor.INSTANCE, isPost);
    }

    public final FaceApiResult<ChangeFaceItem> requestAgeFusionV1(String id, String gender, String coeff, FaceRect faceLocation, int requestId, String aid, String mid) throws FaceApiException {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(gender, "gender");
        Intrinsics.checkNotNullParameter(coeff, "coeff");
        Intrinsics.checkNotNullParameter(faceLocation, "faceLocation");
        // Parameter-only call with an empty upload path, no listener and isPost false. The id,
        // gender, coeff, aid, mid and face rectangle go into FaceLocationParamsAction, and the
        // typed result comes from RecordResultParser.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v1/camera/changeface/age_fusion"), "", new FaceLocationParamsAction(requestId, coeff, gender, id, aid, mid, faceLocation), null, RecordResultParser.INSTANCE, false);
    }

    public final FaceApiResult<ChangeFaceItem> requestBaby(String coeff, String age, String checksum, JSONArray jsonFaces, int requestId) throws FaceApiException {
        Intrinsics.checkNotNullParameter(coeff, "coeff");
        Intrinsics.checkNotNullParameter(age, "age");
        Intrinsics.checkNotNullParameter(checksum, "checksum");
        Intrinsics.checkNotNullParameter(jsonFaces, "jsonFaces");
        // Same parameter-only form as requestAgeFusionV1, sending the checksum, face JSON, coeff
        // and age, and sharing its result parser.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v1/camera/changeface/baby"), "", new BabyParamsAction(requestId, checksum, jsonFaces, coeff, age), null, RecordResultParser.INSTANCE, false);
    }

    public final String requestAgeFusion(String id, String type, String sign, int requestId, String degree, String left, String right, String url) throws FaceApiException {
        // The v2 age fusion sends every value through SignedParamsAction without an upload and
        // returns a String handled by KeyExtractor.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/age_fusion"), "", new SignedParamsAction(id, type, sign, requestId, degree, left, right, url), null, KeyExtractor.INSTANCE, false);
    }

    public final String requestFusionV2(String type, String sign, String url, int requestId) throws FaceApiException {
        // Parameter-only v2 fusion; like requestAgeFusion, its result is a String through
        // KeyExtractor.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/fusion"), "", new FusionParamsAction(type, sign, url, requestId), null, KeyExtractor.INSTANCE, false);
    }

    public final FaceApiResult<ChangeImage> requestFusion(String id, String thirdAid, String thirdMid, String mid, JSONArray jsonFaces, int requestId) throws FaceApiException {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(thirdAid, "thirdAid");
        Intrinsics.checkNotNullParameter(thirdMid, "thirdMid");
        Intrinsics.checkNotNullParameter(mid, "mid");
        Intrinsics.checkNotNullParameter(jsonFaces, "jsonFaces");
        // v1 fusion with third-party ids and face JSON and no upload; ThirdPartyFusionParser
        // yields ChangeImage results, the same type parseChangeImages builds.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v1/camera/changeface/fusion"), "", new ThirdPartyFusionAction(requestId, mid, thirdAid, thirdMid, id, jsonFaces), null, ThirdPartyFusionParser.INSTANCE, false);
    }

    public final FaceApiResult<ChangeFaceItem> requestRecordResult(String id, int requestId) throws FaceApiException {
        Intrinsics.checkNotNullParameter(id, "id");
        // Fetches a result by id through FaceApiClient.get, which takes no upload path, listener
        // or isPost flag.
        return FaceApiClient.get(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/record/result"), new RecordResultAction(requestId, id), RecordResultParser.INSTANCE);
    }

    public final String requestImgRepair(int type, String path, UploadListener listener, boolean isPost) throws FaceApiException {
        Intrinsics.checkNotNullParameter(path, "path");
        // Always compresses with compressFaceImage; type and isPost travel in
        // ImgRepairParamsAction, and isPost also goes to the client.
        return FaceApiClient.request(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v2/camera/changeface/img_repair"), compressFaceImage(path), new ImgRepairParamsAction(isPost, path, type), listener, KeyExtractor.INSTANCE, isPost);
    }

    /**
     * Returns an empty FaceApiResult, with setItems never called, when json is not a JSONObject or
     * lacks a changeImages array. Each object entry becomes a ChangeImage carrying its mid and url
     * plus the top-level id; non-object entries are skipped, and missing strings come back as ""
     * from optString. Example: {"id":"7","changeImages":[{"mid":"a","url":"u"},5]} gives one
     * ChangeImage("a", "u", "7").
     */
    public final FaceApiResult<ChangeImage> parseChangeImages(Object json) {
        FaceApiResult listItems = new FaceApiResult<>();
        if (json instanceof JSONObject) {
            JSONArray changeImages = ((JSONObject) json).optJSONArray("changeImages");
            if (changeImages == null) {
                return listItems;
            }
            String id = ((JSONObject) json).optString("id");
            ArrayList items = new ArrayList<>();
            int length = changeImages.length();
            // The guard keeps the do-while from reading index 0 of an empty array; items then
            // stays empty but is still set.
            if (!(length <= 0)) {
                int i = 0;
                do {
                    int nextIndex = i + 1;
                    JSONObject item = changeImages.optJSONObject(i);
                    if (item != null) {
                        String mid = item.optString("mid");
                        Intrinsics.checkNotNullExpressionValue(mid, "item.optString(\"mid\")");
                        String url = item.optString("url");
                        Intrinsics.checkNotNullExpressionValue(url, "item.optString(\"url\")");
                        Intrinsics.checkNotNullExpressionValue(id, "id");
                        items.add(new ChangeImage(mid, url, id));
                    }
                    i = nextIndex;
                } while (i < length);
            }
            listItems.setItems(items);
        }
        return listItems;
    }

    /**
     * Same shape as parseChangeImages, but builds ChangeFaceItem from url and coeff; a missing or
     * non-numeric coeff becomes 0 through optInt.
     */
    public final FaceApiResult<ChangeFaceItem> parseChangeFaceItems(Object json) {
        FaceApiResult listItems = new FaceApiResult<>();
        if (json instanceof JSONObject) {
            JSONArray changeImages = ((JSONObject) json).optJSONArray("changeImages");
            if (changeImages == null) {
                return listItems;
            }
            String id = ((JSONObject) json).optString("id");
            ArrayList items = new ArrayList<>();
            int length = changeImages.length();
            if (!(length <= 0)) {
                int i = 0;
                do {
                    int nextIndex = i + 1;
                    JSONObject item = changeImages.optJSONObject(i);
                    if (item != null) {
                        String url = item.optString("url");
                        Intrinsics.checkNotNullExpressionValue(url, "item.optString(\"url\")");
                        int coeff = item.optInt("coeff");
                        Intrinsics.checkNotNullExpressionValue(id, "id");
                        items.add(new ChangeFaceItem(url, coeff, id));
                    }
                    i = nextIndex;
                } while (i < length);
            }
            listItems.setItems(items);
        }
        return listItems;
    }

    /**
     * Returns the top-level id, or "" when the key is absent or json is not a JSONObject.
     */
    public final String parseId(Object json) {
        if (json instanceof JSONObject) {
            String id = ((JSONObject) json).optString("id");
            Intrinsics.checkNotNullExpressionValue(id, "json.optString(\"id\")");
            return id;
        }
        return "";
    }

    /**
     * isPost picks the compressor: compressImage (1024 px, 1 MB) when true, compressFaceImage
     * (2000 px, 5 MB) otherwise. Either may return the original path, in which case the bounds
     * come from the original file.
     */
    public final FaceApiResult<FaceScore> requestAppearanceScore(String path, UploadListener listener, boolean isPost, int requestId) throws FaceApiException {
        Intrinsics.checkNotNullParameter(path, "path");
        String compressPath = isPost ? compressImage(path) : compressFaceImage(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds are read from the file that is actually uploaded, so the dimensions handed to
        // FaceScoreParser match the compressed image rather than the original.
        BitmapFactory.decodeFile(compressPath, options);
        return (FaceApiResult) FaceApiClient.requestWithDefaults(Intrinsics.stringPlus(FaceServerConfig.getBaseUrl(), "v1/camera/changeface/appearance/score"), compressPath, new FortuneDetectionAction(requestId, isPost), listener, new FaceScoreParser(options), false, 32, null);
    }

    /**
     * Builds one FaceScore per object entry of "scores"; an absent array gives an empty result
     * with no items set. All entries share one FortuneInfo and the top-level checksum, id and
     * image size.
     */
    public final FaceApiResult<FaceScore> parseFaceScores(Object json, int imageWidth, int imageHeight) {
        FaceRect faceRect;
        FaceApiResult listItems = new FaceApiResult<>();
        if (json instanceof JSONObject) {
            JSONArray scores = ((JSONObject) json).optJSONArray("scores");
            if (scores == null) {
                return listItems;
            }
            JSONObject originSize = ((JSONObject) json).optJSONObject("originSize");
            String checksum = ((JSONObject) json).optString("checksum");
            JSONObject fortune = ((JSONObject) json).optJSONObject("fortune");
            String id = ((JSONObject) json).optString("id");
            // A positive originSize replaces the passed dimensions. If either side is 0 or
            // negative, both fall back: {width:3000,height:0} keeps imageWidth and imageHeight.
            // Without originSize the passed values are used.
            if (originSize != null) {
                int width = originSize.optInt("width");
                int height = originSize.optInt("height");
                if (width <= 0 || height <= 0) {
                    width = imageWidth;
                    height = imageHeight;
                }
                imageHeight = height;
                imageWidth = width;
            }
            // With no fortune object every FortuneInfo field is null; with one, missing keys
            // become "" from optString, so callers can see two different empty forms.
            FortuneInfo fortuneInfo = new FortuneInfo(fortune == null ? null : fortune.optString("compositeIndex"), fortune == null ? null : fortune.optString("loveIndex"), fortune == null ? null : fortune.optString("workIndex"), fortune == null ? null : fortune.optString("financialIndex"), fortune == null ? null : fortune.optString("healthIndex"), fortune == null ? null : fortune.optString("luckyColor"), fortune == null ? null : fortune.optString("luckyNumber"), fortune != null ? fortune.optString("todayOverview") : null);
            ArrayList items = new ArrayList<>();
            int length = scores.length();
            if (length > 0) {
                int i = 0;
                do {
                    int nextIndex = i + 1;
                    JSONObject item = scores.optJSONObject(i);
                    if (item != null) {
                        JSONObject location = item.optJSONObject("location");
                        // A face without location gets an all-zero FaceRect instead of being
                        // dropped.
                        if (location == null) {
                            faceRect = new FaceRect(0, 0, 0, 0);
                        } else {
                            int x1 = location.optInt("x1");
                            int y1 = location.optInt("y1");
                            int x2 = location.optInt("x2");
                            int y2 = location.optInt("y2");
                            faceRect = new FaceRect(x1, y1, x2, y2);
                        }
                        int faceId = item.optInt("id");
                        String gender = item.optString("gender");
                        Intrinsics.checkNotNullExpressionValue(gender, "item.optString(\"gender\")");
                        // age and real_age are read separately, and a missing number becomes 0.
                        int age = item.optInt("age");
                        int realAge = item.optInt("real_age");
                        int score = item.optInt("score");
                        String desc = item.optString("desc");
                        Intrinsics.checkNotNullExpressionValue(desc, "item.optString(\"desc\")");
                        Intrinsics.checkNotNullExpressionValue(checksum, "checksum");
                        String rate = item.optString("rate");
                        Intrinsics.checkNotNullExpressionValue(rate, "item.optString(\"rate\")");
                        Intrinsics.checkNotNullExpressionValue(id, "id");
                        items.add(new FaceScore(faceId, gender, age, realAge, score, desc, faceRect, imageWidth, imageHeight, checksum, rate, fortuneInfo, id));
                    }
                    i = nextIndex;
                } while (i < length);
            }
            listItems.setItems(items);
        }
        return listItems;
    }
}
