/*
 * Every field stays a String, so a count like "1200" needs parsing, for example with safeParseInt,
 * which gives 0 for unreadable text.
 */
package com.brivatix.network.bean;

/** The live room of a recommended user: its video id, permission and watching count (as the server writes them). */
public class RecommendUserLiveEntity {
    private String vid;
    private String perm;
    private String watchingCount;

    public String getVid() {
        return vid;
    }

    public String getPerm() {
        return perm;
    }

    public String getWatchingCount() {
        return watchingCount;
    }
}
