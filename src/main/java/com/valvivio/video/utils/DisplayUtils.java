/*
 * Gathers the app's static helpers: MD5 digests and a Base64 token pair for stored passwords,
 * pixel and bar-height lookups, player-screen launches by class name, bottom sheets for photos,
 * saving and sharing, picker and crop intents, and picture downloads and saves. Room managers and
 * managed rooms live in AppPreferences as comma-joined strings. Each add or remove reads the
 * string into a fresh LinkedHashSet, changes it and writes the whole key back. The gift list is a
 * JSON string read through JsonUtils. Methods that start an activity for a result depend on the
 * caller's onActivityResult to handle the request code passed in.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.widget.TextView;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.valvivio.share.bean.ShareContent;
import com.valvivio.share.bean.ShareDialogInfo;
import com.valvivio.video.prefs.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Screen units, password digests and the stored-account token codec, country code and location.
 */
public class DisplayUtils {

    /** Lower-case hex MD5 of the text, the form the server stores passwords in. */
    public static String md5(String text) {
        // Every Java platform must provide MD5, so the catch is not expected to run; turning it
        // into IllegalStateException keeps callers free of a checked exception.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Fixing UTF-8 gives the same bytes, and so the same digest, on every device whatever
            // its default charset.
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x writes each byte as two lower-case digits using its unsigned value: byte
                // 0x0a gives "0a", not "a", and byte -13 gives "f3". The 16 digest bytes therefore
                // always make 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same digest as md5: getMD5, hash and encrypt all return the identical 32-character string.
     */
    public static String getMD5(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    /**
     * Returns a one-way digest, so decodeToken cannot read its result back; only encodeToken
     * output decodes.
     */
    public static String encrypt(String text) {
        return md5(text);
    }

    /** Reversible encoding of a remembered password; {@link #decodeToken} reads it back. */
    public static String encodeToken(String text) {
        // NO_WRAP keeps the result on one line with no line breaks, so it fits a single preference
        // value. For example, "ab" becomes "YWI=". decodeToken must use the same flag.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeToken(String token) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // is passed on to the caller.
        return new String(Base64.decode(token, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the stored country code ("+86" unless one was chosen). */
    public static void setCountryCode(Context context, String countryCode, TextView textView) {
        // Only null falls back to the stored value; an empty string is shown as it is.
        if (countryCode == null) {
            countryCode = AppPreferences.getInstance(context).getString("countryCode", "+86");
        }
        textView.setText(countryCode);
    }

    public static Location getLastLocation(Context context) {
        // Only the network provider is asked. The result is null when there is no location service
        // or no cached fix, or when the call throws for a missing permission or provider.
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
                // A null looper makes the fix arrive on the calling thread's Looper, so this must
                // be called from a thread that has one, such as the main thread; the listener does
                // nothing with the fix itself.
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, location -> {
                }, null);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no provider: the cached location stays in use
        }
    }

    /** Opens the live room or replay of the video. */
    public static void openVideo(Context context, String vid) {
        // The player is named by class string, so renaming PlayerActivity breaks this at run time,
        // not at compile time.
        Intent intent = new Intent().setClassName(context, "com.valvivio.video.activity.PlayerActivity")
                .putExtra("extra_video_id", vid);
        // Starting an activity from a non-Activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the room of a video of a list: swipe lets the room flip on through the topic's list;
     * fromHotLive and fromCategoryList say which list it came from.
     */
    public static void watchVideo(Context context, com.valvivio.video.bean.video2.VideoEntity2 video, boolean fromHotLive,
                                  long topicId, boolean swipe, boolean fromCategoryList) {
        // The swipe flag is written under two keys, "extra_key_allow_flip_video" and
        // "is_roll_screen". The whole entity travels as "video_to_watch", and getLiving() goes
        // under "extra_video_type".
        Intent intent = new Intent().setClassName(context, "com.valvivio.video.activity.PlayerActivity")
                .putExtra("extra_video_id", video.getVid()).putExtra("video_to_watch", video)
                .putExtra("extra_topic_id", topicId).putExtra("extra_key_allow_flip_video", swipe)
                .putExtra("is_roll_screen", swipe).putExtra("extra_video_type", video.getLiving())
                .putExtra("extra_key_is_from_hot_live", fromHotLive)
                .putExtra("is_from_category_video_list", fromCategoryList);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Remembers that the user {@code name} manages the current user's room. */
    public static void addManager(String name, Context context) {
        // managers returns a fresh copy, so the change counts only once putString runs. A new name
        // goes last: stored "a,b" plus "c" becomes "a,b,c". A name already present leaves the
        // string as it was.
        java.util.Set<String> managers = managers(context);
        managers.add(name);
        AppPreferences.getInstance(context).putString(KEY_MANAGERS, TextUtils.join(",", managers));
    }

    /** Forgets that the user {@code name} manages the current user's room. */
    public static void removeManager(String name, Context context) {
        java.util.Set<String> managers = managers(context);
        // Removing an absent name writes back the same string; removing the last name stores an
        // empty string, which managers reads as an empty set.
        managers.remove(name);
        AppPreferences.getInstance(context).putString(KEY_MANAGERS, TextUtils.join(",", managers));
    }

    private static final String KEY_MANAGERS = "key_room_managers";

    /** The names of the room managers set from this app. */
    public static java.util.Set<String> managers(Context context) {
        // The TextUtils.isEmpty check below covers both a null and an empty stored value.
        String saved = AppPreferences.getInstance(context).getString(KEY_MANAGERS);
        java.util.Set<String> managers = new java.util.LinkedHashSet<>();
        // split drops trailing empty pieces, and the LinkedHashSet keeps first-seen order while
        // collapsing repeats: "a,b,a" reads as {a, b}.
        if (!TextUtils.isEmpty(saved)) managers.addAll(java.util.Arrays.asList(saved.split(",")));
        return managers;
    }

    /**
     * Kept apart from KEY_MANAGERS. This key lists anchors whose rooms the current user manages;
     * that one lists users who manage the current user's room.
     */
    private static final String KEY_MANAGER_ROOMS = "key_manager_rooms";

    /** Whether the current user manages the room of {@code anchor}. */
    public static boolean hasManagerRoom(String anchor) {
        return managerRooms().contains(anchor);
    }

    public static void addManagerRoom(String anchor) {
        // Same read-modify-write as addManager, but through the no-argument AppPreferences
        // instance.
        java.util.Set<String> rooms = managerRooms();
        rooms.add(anchor);
        AppPreferences.getInstance().putString(KEY_MANAGER_ROOMS, TextUtils.join(",", rooms));
    }

    public static void removeManagerRoom(String anchor) {
        java.util.Set<String> rooms = managerRooms();
        rooms.remove(anchor);
        AppPreferences.getInstance().putString(KEY_MANAGER_ROOMS, TextUtils.join(",", rooms));
    }

    private static java.util.Set<String> managerRooms() {
        // Parsed just as managers parses its key: empty or null gives an empty set, and repeats
        // collapse.
        String saved = AppPreferences.getInstance().getString(KEY_MANAGER_ROOMS);
        java.util.Set<String> rooms = new java.util.LinkedHashSet<>();
        if (!TextUtils.isEmpty(saved)) rooms.addAll(java.util.Arrays.asList(saved.split(",")));
        return rooms;
    }

    /** Whether {@code name} is one of the managers of the current user's room. */
    public static boolean hasManagePermission(Context context, String name) {
        return managers(context).contains(name);
    }

    /** Whether the user may watch paid rooms without paying (a setting the server grants). */
    public static boolean canWatchFree(Context context, String name) {
        // The answer is the same for every name: only the stored flag decides, and it is false
        // until something sets it.
        return AppPreferences.getInstance(context).getBoolean("key_can_watch_free", false);
    }

    /** The gift list kept from the server's last answer (a JSON list), empty when none is kept. */
    public static java.util.List<com.valvivio.video.bean.GiftAllBean.GiftsBean> getGiftList(Context context) {
        // The anonymous TypeToken subclass keeps the element type at run time, so Gson builds
        // GiftsBean objects rather than generic maps.
        java.util.List<com.valvivio.video.bean.GiftAllBean.GiftsBean> gifts = JsonUtils.fromJson(
                AppPreferences.getInstance(context).getString(KEY_GIFT_LIST),
                new com.google.gson.reflect.TypeToken<java.util.List<com.valvivio.video.bean.GiftAllBean.GiftsBean>>() { }.getType());
        // A missing, empty or unreadable stored list comes back as an empty ArrayList, so callers
        // can iterate without a null check.
        return gifts == null ? new java.util.ArrayList<>() : gifts;
    }

    public static final String KEY_GIFT_LIST = "key_gift_list";

    /**
     * Re-reads and re-parses the stored JSON on each call, then returns the first gift with a
     * matching id, or null when none matches.
     */
    public static com.valvivio.video.bean.GiftAllBean.GiftsBean getGiftById(Context context, int id) {
        for (com.valvivio.video.bean.GiftAllBean.GiftsBean gift : getGiftList(context)) {
            if (gift.getId() == id) return gift;
        }
        return null;
    }

    /** Brings a screen turned for a full-screen game back to portrait. */
    public static void refresh(Context context) {
        // Non-Activity contexts are left as they are.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Puts the drawable at the start of the text. */
    public static void setTextViewDrawable(Context context, TextView textView, int drawableRes) {
        // Relative means the start side: left in left-to-right layouts, right in right-to-left.
        // The zeros clear the other three sides.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * A sheet offering the camera (its photo saved as {@code fileName} on external storage,
     * answered with {@code cameraRequest}) or the gallery (answered with {@code galleryRequest}).
     */
    public static BottomSheet createPhotoDialog(Activity activity, String fileName, int cameraRequest, int galleryRequest) {
        // The sheet's item ids are the request codes themselves, so the listener can compare which
        // against cameraRequest directly.
        return new BottomSheet.Builder(activity)
                .sheet(cameraRequest, activity.getString(R.string.photo_take))
                .sheet(galleryRequest, activity.getString(R.string.photo_pick))
                .listener((dialog, which) -> {
                    if (which == cameraRequest) {
                        // With EXTRA_OUTPUT the camera writes the full-size photo to the file
                        // rather than returning a thumbnail. On a result, the caller must read
                        // that file, fileName at the external storage root.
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
        // The millisecond timestamp gives each crop its own file name in the external cache
        // folder.
        File out = new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // Width and height serve as both aspect ratio and output size: 400 and 300 give a 4:3
        // frame scaled to 400x300 pixels. With return-data false, the picture comes back only
        // through EXTRA_OUTPUT.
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
        // The file is returned before the cropper runs, so it holds the picture only after the
        // result for requestCode arrives.
        return out;
    }

    /** Height of the system navigation bar, 0 without one. */
    public static int getNavigationBarHeight(Activity activity) {
        // getIdentifier looks up the system dimension by name and returns 0 when there is no such
        // resource, which becomes a height of 0.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The long-press sheet of a picture: save it, or cancel. */
    public static BottomSheet createSavePictureSheet(Activity activity, DialogInterface.OnClickListener listener) {
        // The listener receives R.id.menu_save_picture or R.id.menu_cancel as the tapped id.
        return new BottomSheet.Builder(activity)
                .sheet(R.id.menu_save_picture, activity.getString(R.string.save_picture))
                .sheet(R.id.menu_cancel, activity.getString(R.string.cancel))
                .listener(listener)
                .build();
    }

    /** The share sheet of a link or picture: one item per platform; the last copies the link. */
    public static BottomSheet createShareSheet(Activity activity, ShareDialogInfo info, WebView webView) {
        BottomSheet.Builder builder = new BottomSheet.Builder(activity);
        String[] names = activity.getResources().getStringArray(R.array.share_platforms);
        // Item ids start at 1 and equal array position plus one: five names give ids 1 to 5. They
        // match ShareUtils' platform numbers only while the string array keeps the same order.
        for (int platform = 1; platform <= names.length; platform++) {
            builder.sheet(platform, names[platform - 1]);
        }
        return builder.listener((dialog, platform) -> {
            // The link is copied only when info is a ShareContent; any other info, even on the
            // copy-link item, goes to share.
            if (platform == ShareUtils.PLATFORM_COPY_LINK && info instanceof ShareContent) {
                copyToClipboard(activity, ((ShareContent) info).getUrl());
            } else {
                share(activity, ShareUtils.getShareMedia(platform), info, "app");
            }
        }).build();
    }

    /** Title and text of a share: the page's title (or the app's), and a line naming the sharer. */
    public static String[] getShareTexts(Activity activity, int shareModel, String nickname, String title, String name, String extra) {
        // A null or empty title falls back to the app's default; "Live now" stays "Live now".
        String shareTitle = TextUtils.isEmpty(title) ? activity.getString(R.string.share_default_title) : title;
        // A null nickname is formatted in as an empty string. shareModel, name and extra do not
        // change the result.
        return new String[]{shareTitle, activity.getString(R.string.share_default_text, nickname == null ? "" : nickname)};
    }

    /**
     * Shares to a platform's app. The platforms' share SDKs are not part of this build (sign-in and
     * share services are not rebuilt), so it answers as when the app is not installed.
     */
    public static void share(Context activity, String media, ShareDialogInfo info, String from) {
        Toast.makeText(activity, activity.getString(R.string.share_app_not_installed), Toast.LENGTH_SHORT).show();
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "link" is the clip's label, not part of the pasted text; the success toast follows every
        // copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
        Toast.makeText(context, context.getString(R.string.copy_link_success), Toast.LENGTH_SHORT).show();
    }

    /** Picks a picture from the gallery; false when nothing can be asked. */
    public static boolean openGallery(Activity activity, int requestCode) {
        return pick(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /** Picks a picture from any album app; false when nothing can be asked. */
    public static boolean openAlbum(Activity activity, int requestCode) {
        return pick(activity, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    /** Picks a video; false when nothing can be asked. */
    public static boolean openVideoGallery(Activity activity, int requestCode) {
        return pick(activity, new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    private static boolean pick(Activity activity, Intent intent, int requestCode) {
        // When no app handles the intent, ActivityNotFoundException becomes false instead of a
        // crash.
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** Downloads the picture at src (http(s) or file) into PathConfig.PICTURE_SAVE_DIR; its path, or null. */
    public static String saveImageToGallery(String src) {
        File file = new File(PathConfig.PICTURE_SAVE_DIR, PathConfig.getImageFileName());
        // URL.openStream serves http, https and file addresses. A malformed src throws
        // MalformedURLException, an IOException, so it also returns null.
        try (InputStream in = new URL(src).openStream()) {
            // The result of mkdirs is not checked. If the folder cannot be made, FileOutputStream
            // throws FileNotFoundException, and the method returns null.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Decoding the written file checks that the bytes form a picture. A download that does
            // not decode returns null, though the file stays written.
            return BitmapFactory.decodeFile(file.getPath()) == null ? null : file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bitmap as PNG to path; false when it cannot. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates any missing parent folders before opening the stream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored. compress returning false is
            // passed through as false, and try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens the live room that the config names. */
    public static void openLiveRoom(Activity activity, com.valvivio.video.bean.LiveRoomConfig config) {
        // Started from an Activity, so no FLAG_ACTIVITY_NEW_TASK is needed; the config travels
        // whole under "EXTRA_LIVE_ROOM_CONFIG".
        activity.startActivity(new Intent().setClassName(activity, "com.valvivio.video.activity.PlayerActivity")
                .putExtra("EXTRA_LIVE_ROOM_CONFIG", config));
    }

    /** Opens the replay of the video. */
    public static void openPlayback(Activity activity, com.valvivio.video.bean.video2.VideoEntity2 video) {
        activity.startActivity(new Intent().setClassName(activity, "com.valvivio.video.activity.PlayerActivity")
                .putExtra("video_to_watch", video));
    }

    /** Opens the live room of the video with the room's permission. */
    public static void enterLiveRoom(Activity activity, String vid, int permission) {
        activity.startActivity(new Intent().setClassName(activity, "com.valvivio.video.activity.PlayerActivity")
                .putExtra("extra_video_id", vid).putExtra("extra_video_permission", permission));
    }

    /** Shows text in the normal colour with its numbers in the highlight colour; sizeSp -1 keeps the size. */
    public static void setHighlightText(Context context, android.widget.TextView view, String text, int normalColorRes,
                                        int highlightColorRes, int sizeSp) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        // The normal colour covers the whole text first; the digit spans added next sit over it,
        // so their colour wins where they overlap.
        span.setSpan(new android.text.style.ForegroundColorSpan(context.getResources().getColor(normalColorRes)), 0, text.length(), 0);
        // \d+ matches each run of digits: "Level 12 of 30" highlights "12" and "30", and "1.5"
        // highlights "1" and "5" but not the point.
        java.util.regex.Matcher numbers = java.util.regex.Pattern.compile("\\d+").matcher(text);
        while (numbers.find()) {
            span.setSpan(new android.text.style.ForegroundColorSpan(context.getResources().getColor(highlightColorRes)),
                    numbers.start(), numbers.end(), 0);
        }
        // Any value of 0 or less keeps the current size, not only -1; setTextSize treats a
        // positive value as sp.
        if (sizeSp > 0) {
            view.setTextSize(sizeSp);
        }
        view.setText(span);
    }
}
