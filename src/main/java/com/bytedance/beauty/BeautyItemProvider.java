/*
 * Builds the button lists for the beauty panel, each button pairing an icon and label with a
 * composer node that carries an id, a group tag, a key and a starting intensity. getItems picks a
 * builder from the category bits of the requested id and returns a fresh list on every call.
 * Starting intensities come from app preferences under the same keys and defaults that
 * BeautyEffectProvider loads, so a node id maps to the same stored value in both classes. Each
 * non-empty list opens with a reset button whose node id is -1.
 */
package com.bytedance.beauty;

import android.content.Context;
import android.util.Log;

import com.bytedance.model.ButtonItem;
import com.bytedance.model.ComposerNode;
import com.bytedance.provider.item.ItemProvider;
import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class BeautyItemProvider extends ItemProvider {
  @Override
  public List<ButtonItem> getItems(int i) {
    // A new list is built per call, so callers may modify it without affecting later results.
    List<ButtonItem> arrayList = new ArrayList<>();
    // The high 16 bits of the id select the item category.
    switch (i & (65535 ^ -1)) {
      // Example: 66048 & 0xFFFF0000 is 65536, so any basic-beauty id selects this branch, not just
      // the category value itself. Category 131072 covers the reshape ids in the same way.
      case 65536:
        addBasicBeautyItems(arrayList);
        break;
      case 131072:
        addReshapeItems(arrayList);
        break;
      case 196608:
        addPlaceholderItems(arrayList);
        break;
      case 262144:
        addPlaceholderItemsAlt(arrayList);
        break;
      case 393216:
        addPlaceholderItemsWithIndex(arrayList, i);
        break;
      // Unknown categories return an empty list rather than null.
      default:
        break;
    }
    return arrayList;
  }

  /**
   * Adds a reset button and the three skin items, each node using the beauty tag and an intensity
   * from preferences. The ids 65792, 66048 and 66304 must stay in step with the keys of
   * BeautyEffectProvider's value table.
   */
  private final void addBasicBeautyItems(List<ButtonItem> list) {
    Context context = YZBApplication.getContext();
    AppPreferences prefs = AppPreferences.getInstance(context);
    String beautyTag = getBeautyTag();
    // Id -1 has no entry in BeautyEffectProvider's table, so its value lookup yields 0.
    list.add(new ButtonItem(R.drawable.icon_beauty_reset, context.getString(R.string.setting_reset), new ComposerNode(-1)));

    float smoothValue = prefs.getFloat("byte_dance_smooth_value", 0.7f);
    list.add(
        new ButtonItem(R.drawable.ic_byte_smooth, context.getString(R.string.beauty_face_smooth),
            new ComposerNode(65792, beautyTag, "smooth", smoothValue)));
    float whitenValue = prefs.getFloat("byte_dance_whiten_value", 0.33f);
    list.add(
        new ButtonItem(R.drawable.ic_byte_whiten, context.getString(R.string.beauty_face_whiten),
            new ComposerNode(66048, beautyTag, "whiten", whitenValue)));
    float sharpenValue = prefs.getFloat("byte_dance_sharpen_value", 0.45f);
    list.add(
        new ButtonItem(R.drawable.ic_byte_reshapen, context.getString(R.string.beauty_face_sharpen),
            new ComposerNode( 66304, beautyTag, "sharp", sharpenValue)));

    // Logs the three loaded intensities at error level, one line per call.
    Log.e("美颜进度", "磨皮（默认）：" + smoothValue + " 美白(默认)：" + whitenValue
        + " 锐化（默认）： " + sharpenValue);
  }

  /**
   * Adds a reset button followed by twenty-two reshape items, all with ids in the 131072 category.
   * The first sixteen use the reshape tag with deform keys, the next four share the beauty_4Items
   * tag and the last two share beauty_eye_surgery. Labels are literal strings, and list order
   * follows the order of the add calls.
   */
  private final void addReshapeItems(List<ButtonItem> list) {
    String reshapeTag = getReshapeTag();
    list.add(new ButtonItem(R.drawable.icon_beauty_reset, "重置", new ComposerNode(-1)));
    AppPreferences prefs = AppPreferences.getInstance();
    // This is the default intensity for the cheek item when no value has been stored.
    float f = 0.45f;
    list.add(
        new ButtonItem(R.drawable.ic_beauty_cheek_reshape, "瘦脸",
            new ComposerNode(131328, reshapeTag, "Internal_Deform_Overall",
                prefs.getFloat("byte_dance_cheek_reshape_value", f))));
    list.add(
        new ButtonItem(R.drawable.ic_beauty_reshape_face_cut, "窄脸",
            new ComposerNode(132096, reshapeTag, "Internal_Deform_CutFace",
                AppPreferences
                    .getInstance().getFloat("byte_dance_face_cut_value", 0.0f))));
    list.add(
        new ButtonItem(R.drawable.ic_beauty_reshape_face_small, "小脸",
            new ComposerNode( 131840, reshapeTag, "Internal_Deform_Face",
                AppPreferences
                    .getInstance().getFloat("byte_dance_face_small_value", 0.0f))));
    // Eye enlargement starts at 0.45 when nothing is stored, which matches the table default for
    // id 131584.
    list.add(
        new ButtonItem(R.drawable.ic_beauty_eye_reshape, "大眼",
            new ComposerNode(131584, reshapeTag, "Internal_Deform_Eye",
                AppPreferences
                    .getInstance().getFloat("byte_dance_eye_reshape_value", 0.45f))));
    list.add(
        new ButtonItem(R.drawable.ic_beauty_reshape_eye_rotate, "眼角度",
            new ComposerNode( 133888, reshapeTag, "Internal_Deform_RotateEye",
                AppPreferences.getInstance().getFloat("reshape_eye_rotate", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_cheek, "瘦颧骨",
        new ComposerNode(132352, reshapeTag, "Internal_Deform_Zoom_Cheekbone", AppPreferences.getInstance().getFloat("reshape_cheek", 0.20f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_jaw, "下颌骨",
        new ComposerNode(132608, reshapeTag, "Internal_Deform_Zoom_Jawbone", AppPreferences.getInstance().getFloat("reshape_jaw", 0.40f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_nose_lean, "瘦鼻",
        new ComposerNode(132864, reshapeTag, "Internal_Deform_Nose", AppPreferences.getInstance().getFloat("byte_dance_nose_lean_value", 0.20f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_nose_long, "长鼻",
        new ComposerNode(133120, reshapeTag, "Internal_Deform_MovNose", AppPreferences.getInstance().getFloat("reshape_nose_long", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_chin, "下巴",
        new ComposerNode(133376, reshapeTag, "Internal_Deform_Chin", AppPreferences.getInstance().getFloat("byte_dance_chin_value", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_forehead, "额头",
        new ComposerNode( 133632, reshapeTag, "Internal_Deform_Forehead",
            AppPreferences
                .getInstance().getFloat("byte_dance_forehead_value", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_mouth_zoom, "嘴型",
        new ComposerNode(134144, reshapeTag, "Internal_Deform_ZoomMouth", AppPreferences.getInstance().getFloat("byte_dance_mouth_zoom_value", 0.15f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_mouth_smile, "微笑",
        new ComposerNode( 134400, reshapeTag, "Internal_Deform_MouthCorner",
            AppPreferences.getInstance().getFloat("reshape_mouth_smile", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_eye_space, "眼距",
        new ComposerNode( 134656, reshapeTag, "Internal_Eye_Spacing",
            AppPreferences.getInstance().getFloat("reshape_eye_spacing", 0.15f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_eye_move, "眼移动",
        new ComposerNode( 134912, reshapeTag, "Internal_Deform_Eye_Move",
            AppPreferences.getInstance().getFloat("reshape_eye_move", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_reshape_mouth_move, "缩人中",
        new ComposerNode(135168, reshapeTag, "Internal_Deform_MovMouth", AppPreferences.getInstance().getFloat("reshape_mouth_move", 0.0f))));

    // These four nodes leave the reshape tag for a shared beauty_4Items group, each with its own
    // key.
    list.add(new ButtonItem(R.drawable.ic_beauty_brighten_eye, "亮眼",
        new ComposerNode( 135424, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE",
            AppPreferences.getInstance().getFloat("reshape_brighten_eye", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_remove_pouch, "黑眼圈",
        new ComposerNode( 135680, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH",
            AppPreferences.getInstance().getFloat("reshape_remove_pouch", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_smile_folds, "法令纹",
        new ComposerNode( 135936, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS",
            AppPreferences.getInstance().getFloat("reshape_smile_folds", 0.0f))));
    list.add(new ButtonItem(R.drawable.ic_beauty_whiten_teeth, "白牙",
        new ComposerNode( 136192, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH",
            AppPreferences.getInstance().getFloat("reshape_whiten_teeth", 0.0f))));

    // The eyelid and eye-plump nodes form a separate beauty_eye_surgery group.
    list.add(new ButtonItem(R.drawable.ic_beauty_double_eyelid, "双眼皮",
            new ComposerNode( 136448, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE",
                AppPreferences.getInstance().getFloat("reshape_single_to_double_eyelid", 0.0f))));

    list.add(new ButtonItem(R.drawable.ic_beauty_eye_plump, "卧蚕",
            new ComposerNode( 136704, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP",
                AppPreferences.getInstance().getFloat("reshape_eye_plump", 0.35f))));
  }

  private final void addPlaceholderItems(List<ButtonItem> list) {
  }

  private final void addPlaceholderItemsAlt(List<ButtonItem> list) {
  }

  private final void addPlaceholderItemsWithIndex(List<ButtonItem> list, int i) {
  }

  /**
   * Group tag shared by the three basic beauty nodes.
   */
  private final String getBeautyTag() {
    return "beauty_Android_live";
  }

  /**
   * Group tag shared by the first sixteen reshape nodes.
   */
  private final String getReshapeTag() {
    return "reshape_live";
  }
}
