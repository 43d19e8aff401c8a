/*
 * Supplies the effect engine with composer paths and per-node intensities for the beauty and
 * reshape effects. A static initializer reads each intensity once from app preferences and falls
 * back to built-in defaults when nothing is stored. The values go into an unmodifiable table keyed
 * by node id, and its keys and defaults match the nodes built in BeautyItemProvider.
 * getComposerPaths orders distinct node paths with priority nodes first. getComposerValue answers
 * lookups from the table.
 */
package com.bytedance.beauty;

import android.util.SparseArray;

import com.bytedance.model.ComposerNode;
import com.bytedance.provider.composer.ComposerProvider;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeautyEffectProvider extends ComposerProvider {
  /**
   * This is a snapshot taken at class load, so getComposerValue does not see preference changes
   * made later.
   */
  private static final Map<Integer, Float> beautyDefaults;

  static {
    Map<Integer, Float> map = new HashMap<>();
    AppPreferences beautyParams = AppPreferences.getInstance(YZBApplication.getContext());

    map.put(65792, beautyParams.getFloat("byte_dance_smooth_value", 0.7f));
    map.put(66048, beautyParams.getFloat("byte_dance_whiten_value", 0.33f));
    map.put(66304, beautyParams.getFloat("byte_dance_sharpen_value", 0.45f));

    map.put(131328, beautyParams.getFloat("byte_dance_cheek_reshape_value", 0.45f));
    map.put(132096, beautyParams.getFloat("byte_dance_face_cut_value", 0.0f));
    map.put(131840, beautyParams.getFloat("byte_dance_face_small_value", 0.0f));
    map.put(131584, beautyParams.getFloat("byte_dance_eye_reshape_value", 0.45f));
    map.put(133888, beautyParams.getFloat("reshape_eye_rotate", 0.0f));
    map.put(132352, beautyParams.getFloat("reshape_cheek", 0.20f));
    map.put(132608, beautyParams.getFloat("reshape_jaw", 0.40f));
    map.put(132864, beautyParams.getFloat("byte_dance_nose_lean_value", 0.20f));
    map.put(133120, beautyParams.getFloat("reshape_nose_long", 0.0f));
    map.put(133376, beautyParams.getFloat("byte_dance_chin_value", 0.0f));
    map.put(133632, beautyParams.getFloat("byte_dance_forehead_value", 0.0f));
    map.put(134144, beautyParams.getFloat("byte_dance_mouth_zoom_value", 0.15f));
    map.put(134400, beautyParams.getFloat("reshape_mouth_smile", 0.0f));
    map.put(134656, beautyParams.getFloat("reshape_eye_spacing", 0.15f));
    map.put(134912, beautyParams.getFloat("reshape_eye_move", 0.0f));
    map.put(135168, beautyParams.getFloat("reshape_mouth_move", 0.0f));
    map.put(135424, beautyParams.getFloat("reshape_brighten_eye", 0.0f));
    map.put(135680, beautyParams.getFloat("reshape_remove_pouch", 0.0f));
    map.put(135936, beautyParams.getFloat("reshape_smile_folds", 0.0f));
    map.put(136192, beautyParams.getFloat("reshape_whiten_teeth", 0.0f));
    map.put(136448, beautyParams.getFloat("reshape_single_to_double_eyelid", 0.0f));
    map.put(136704, AppPreferences.getInstance().getFloat("reshape_eye_plump", 0.35f));

    // This id is fixed at zero instead of being read from preferences.
    map.put(327680, 0.0f);
    beautyDefaults = Collections.unmodifiableMap(map);
  }

  @Override
  public String[] getComposerPaths(SparseArray<ComposerNode> sparseArray) {
    // The set rejects repeated paths, while the list keeps their output order.
    List arrayList = new ArrayList();
    Set hashSet = new HashSet();
    int i = 0;
    while (true) {
      int i2 = i;
      if (i2 >= sparseArray.size()) {
        return (String[]) arrayList.toArray(new String[0]);
      }
      ComposerNode composerNode = (ComposerNode) sparseArray.valueAt(i2);
      // A first-seen non-priority path is appended, and a first-seen priority path is inserted at
      // index 0, so priority paths end up in reverse order of appearance. Example: normal A,
      // priority P1, normal B, priority P2 give [P2, P1, A, B]. A path already seen is skipped.
      if (!(hashSet.contains(composerNode.path) || isPriorityNode(composerNode))) {
        hashSet.add(composerNode.path);
        arrayList.add(composerNode.path);
      } else if (!(hashSet.contains(composerNode.path) || !isPriorityNode(
          composerNode))) {
        hashSet.add(composerNode.path);
        arrayList.add(0, composerNode.path);
      }
      i = i2 + 1;
    }
  }

  // Nodes of type 0x60000 are placed before all other nodes.
  private final boolean isPriorityNode(ComposerNode composerNode) {
    // The mask 65535 ^ -1 is 0xFFFF0000, which keeps only the high 16 bits. For example, id 393217
    // masks to 393216 and counts as priority.
    return ((65535 ^ -1) & composerNode.id) == 393216;
  }

  @Override
  public float getComposerValue(int i) {
    Float value = beautyDefaults.get(i);
    // Ids absent from the table, such as reset nodes with id -1, yield 0 instead of failing on
    // unboxing null.
    return value == null ? 0f : value.floatValue();
  }
}
