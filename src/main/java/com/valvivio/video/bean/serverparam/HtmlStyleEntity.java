/*
 * Holds one string piece; LevelMessageEntity keeps a list of these.
 */
package com.valvivio.video.bean.serverparam;

/** A piece of a styled room message. */
public class HtmlStyleEntity {
    private String string;

    public String getString() {
        return string;
    }
}
