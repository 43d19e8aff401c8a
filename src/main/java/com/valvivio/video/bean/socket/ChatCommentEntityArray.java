/*
 * Wraps fetched comments as a list of NewComment, returned as the stored list itself.
 */
package com.valvivio.video.bean.socket;

import java.util.List;

/** Comments of a room fetched from the chat server (reply of getChatComments). */
public class ChatCommentEntityArray {
    private List<NewComment> comments;

    public List<NewComment> getComments() {
        return comments;
    }
}
