/*
 * Holds a game's name and page URL. A filler made with new has both fields null, and that is what
 * leaves its grid cell blank.
 */
package com.valvivio.video.bean.video;

/** A game offered in the room; an empty one fills a blank cell of the game grid. */
public class GameInPlayerEntity {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    /** The game's H5 page. */
    public String getUrl() {
        return url;
    }
}
