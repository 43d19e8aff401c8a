/*
 * Builds the filter list shown to the user from the filter files found on the device, plus a
 * leading reset entry. The files are sorted by the number in their names, and each entry gets a
 * title and icon chosen by that number. Only the entry at the saved position receives the saved
 * intensity. The list is kept in a field and rebuilt on each getFilterItems call.
 */
package com.bytedance.beauty;

import android.content.Context;
import android.util.Log;

import com.bytedance.model.FilterItem;
import com.bytedance.provider.filter.FilterProvider;
import com.bytedance.resource.EffectResourcePaths;
import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterItemProvider extends FilterProvider {
  /**
   * The list is replaced on every getFilterItems call, and the previous list is cleared first, so
   * anyone still holding it sees it empty.
   */
  private List<FilterItem> filterItems;

  // Orders filter files by the number after the first '_' in their names; null comes first.
  static final class FilterFileComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
      return compareFiles((File) obj, (File) obj2);
    }

    public int compareFiles(File file, File file2) {
      if (file == null) {
        return -1;
      }
      if (file2 == null) {
        return 1;
      }
      // getName() holds no separators, so the last '/' part is the whole name, and index 1 after
      // splitting on '_' is the number. Example: names x_2 and x_1 compare as 2 - 1 = 1, placing
      // x_1 first.
      String[] pathParts = file.getName().split("/");
      String[] pathParts2 = file2.getName().split("/");
      String[] nameParts = pathParts[pathParts.length - 1].split("_");
      String[] nameParts2 = pathParts2[pathParts2.length - 1].split("_");
      String number = nameParts[1];
      String number2 = nameParts2[1];
      return Integer.valueOf(number).intValue() - Integer.valueOf(number2).intValue();
    }
  }

  @Override
  public List<FilterItem> getFilterItems() {
    List list = this.filterItems;
    if (list != null) {
      list.clear();
    }
    this.filterItems = new ArrayList();
    Context context = YZBApplication.getContext();
    int[] filterIcons = new int[]{R.drawable.icon_beauty_reset, R.drawable.qingtou, R.drawable.roubai};
    AppPreferences prefs = AppPreferences.getInstance(context);
    String[] titles = {context.getString(R.string.setting_reset), context.getString(R.string.filter_normal),
        context.getString(R.string.filter_chalk)};
    List arrayList = new ArrayList();
    // The null entry stands for reset and sorts to index 0, where it gets number 0 and an empty
    // path.
    arrayList.add(null);
    arrayList.addAll(Arrays.asList(EffectResourcePaths.getFilterFiles(context)));
    Collections.sort(arrayList, new FilterFileComparator());
    // Position and intensity default to 0 and 0.8 when nothing is stored.
    int savedPosition = prefs.getInt("byte_dance_filter_position", 0);
    float filterValue = prefs.getFloat("byte_dance_filter_value", 0.8f);
    Log.e("\u6ee4\u955c\u503c", " ---> " + filterValue + " \u4fdd\u5b58\u7684position: " + savedPosition);
    for (int i = 0; i < arrayList.size(); i++) {
      int fileNum;
      if (arrayList.get(i) == null) {
        fileNum = 0;
      } else {
        // The number picks the title and icon, so it must be 0, 1 or 2 to index the three-element
        // arrays.
        fileNum = Integer.valueOf(((File) arrayList.get(i)).getName().split("_")[1]);
      }
      // Only the entry whose index equals the saved position gets the saved intensity. The
      // exception is position 0, the reset entry, which always gets 0. Example: position 2 with
      // 0.8 stored gives entry 2 intensity 0.8 and every other entry 0.
      if (savedPosition == 0 && i == 0) {
        this.filterItems.add(new FilterItem(titles[fileNum], filterIcons[fileNum],
            arrayList.get(i) == null ? "" : ((File) arrayList.get(i)).getAbsolutePath(), 0.0f));
        Log.e("\u6ee4\u955c\u503c0", "\u6ee4\u955c\u7684fileNum: " + fileNum);
      } else if (savedPosition == 1 && i == 1) {
        this.filterItems.add(new FilterItem(titles[fileNum], filterIcons[fileNum],
            arrayList.get(i) == null ? "" : ((File) arrayList.get(i)).getAbsolutePath(), filterValue));
        Log.e("\u6ee4\u955c\u503c1", "\u6ee4\u955c\u7684fileNum: " + fileNum);
      } else if (savedPosition == 2 && i == 2) {
        this.filterItems.add(new FilterItem(titles[fileNum], filterIcons[fileNum],
            arrayList.get(i) == null ? "" : ((File) arrayList.get(i)).getAbsolutePath(), filterValue));
        Log.e("\u6ee4\u955c\u503c2", "\u6ee4\u955c\u7684fileNum: " + fileNum);
      } else {
        this.filterItems.add(new FilterItem(titles[fileNum], filterIcons[fileNum],
            arrayList.get(i) == null ? "" : ((File) arrayList.get(i)).getAbsolutePath(), 0.0f));
        Log.e("\u6ee4\u955c\u503celse", "\u6ee4\u955c\u7684fileNum: " + fileNum);
      }
    }
    return this.filterItems;
  }
}
