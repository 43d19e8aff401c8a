/*
 * Holds a read-only list of CooperationEntity items, each a title and url pair with getters only.
 * A list or field that is never filled stays null.
 */
package com.valvivio.video.bean;

import java.util.List;

/** A page of cooperation entries. */
public class CooperationEntityArray {
    private List<CooperationEntity> list;

    public List<CooperationEntity> getList() {
        return list;
    }

    /** One cooperation channel: its title and the page it links to. */
    public static class CooperationEntity {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
