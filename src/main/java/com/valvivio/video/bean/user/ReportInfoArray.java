/*
 * Wraps a list of ReportInfoEntity items and returns that same list instance.
 */
package com.valvivio.video.bean.user;

import java.util.List;

/** The report reasons that can be chosen. */
public class ReportInfoArray {
    private List<ReportInfoEntity> list;

    public List<ReportInfoEntity> getList() {
        return list;
    }
}
