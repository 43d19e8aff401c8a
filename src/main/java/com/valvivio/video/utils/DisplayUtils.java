package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.widget.TextView;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import android.text.TextUtils;
import com.valvivio.video.prefs.AppPreferences;

import java.io.File;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Screen units, password digests and the stored-account token codec, country code and location.
 */
public class DisplayUtils {

    /** Lower-case hex MD5 of the text, the form the server stores passwords in. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String encrypt(String text) {
        return md5(text);
    }

    /** Reversible encoding of a remembered password; {@link #decodeToken} reads it back. */
    public static String convertMD5(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeToken(String token) {
        return new String(Base64.decode(token, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the stored country code ("+86" unless one was chosen). */
    public static void setCountryCode(Context context, String countryCode, TextView textView) {
        if (countryCode == null) {
            countryCode = AppPreferences.getInstance(context).getString("countryCode", "+86");
        }
        textView.setText(countryCode);
    }

    public static Location getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Asks for one fresh network location; {@link #getLastLocation} returns it once it comes. */
    public static void requestLocationUpdate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager != null) {
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, location -> {
                }, null);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no provider: the cached location stays in use
        }
    }

    /** Opens the live room or replay of the video. */
    public static void openVideo(Context context, String vid) {
        Intent intent = new Intent().setClassName(context, "com.valvivio.video.activity.PlayerActivity")
                .putExtra("extra_video_id", vid);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Remembers that the user {@code name} manages the current user's room. */
    public static void addManager(String name, Context context) {
        java.util.Set<String> managers = managers(context);
        managers.add(name);
        AppPreferences.getInstance(context).putString(KEY_MANAGERS, TextUtils.join(",", managers));
    }

    /** Forgets that the user {@code name} manages the current user's room. */
    public static void removeManager(String name, Context context) {
        java.util.Set<String> managers = managers(context);
        managers.remove(name);
        AppPreferences.getInstance(context).putString(KEY_MANAGERS, TextUtils.join(",", managers));
    }

    private static final String KEY_MANAGERS = "key_room_managers";

    /** The names of the room managers set from this app. */
    public static java.util.Set<String> managers(Context context) {
        String saved = AppPreferences.getInstance(context).getString(KEY_MANAGERS);
        java.util.Set<String> managers = new java.util.LinkedHashSet<>();
        if (!TextUtils.isEmpty(saved)) managers.addAll(java.util.Arrays.asList(saved.split(",")));
        return managers;
    }

    /** Puts the drawable at the start of the text. */
    public static void setTextViewDrawable(Context context, TextView textView, int drawableRes) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * A sheet offering the camera (its photo saved as {@code fileName} on external storage,
     * answered with {@code cameraRequest}) or the gallery (answered with {@code galleryRequest}).
     */
    public static BottomSheet createPhotoDialog(Activity activity, String fileName, int cameraRequest, int galleryRequest) {
        return new BottomSheet.Builder(activity)
                .sheet(cameraRequest, activity.getString(R.string.photo_take))
                .sheet(galleryRequest, activity.getString(R.string.photo_pick))
                .listener((dialog, which) -> {
                    if (which == cameraRequest) {
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
                        activity.startActivityForResult(camera, cameraRequest);
                    } else {
                        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
                        activity.startActivityForResult(pick, galleryRequest);
                    }
                })
                .build();
    }

    /** The cover picker: the same camera/gallery sheet as {@link #createPhotoDialog}. */
    public static BottomSheet createThumbSheet(Activity activity, String fileName, int cameraRequest, int galleryRequest) {
        return createPhotoDialog(activity, fileName, cameraRequest, galleryRequest);
    }

    /** Asks the system cropper for a width x height crop of the image; returns the file it writes. */
    public static File cropImage(Activity activity, Uri source, int width, int height, int requestCode) {
        File out = new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent crop = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", width)
                .putExtra("aspectY", height)
                .putExtra("outputX", width)
                .putExtra("outputY", height)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        activity.startActivityForResult(crop, requestCode);
        return out;
    }
}
