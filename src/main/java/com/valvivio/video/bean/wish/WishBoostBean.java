/*
 * Read-only record with no setters: the three strings read null, and cost, a long, reads 0 when
 * the reply left them unset.
 */
package com.valvivio.video.bean.wish;

/** A user who helped a wish, and what it cost. */
public class WishBoostBean {
    private String name;
    private String nickname;
    private String logoUrl;
    private long cost;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public long getCost() {
        return cost;
    }
}
