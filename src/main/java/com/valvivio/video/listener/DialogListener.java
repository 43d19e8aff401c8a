/*
 * Two callbacks, one for each dialog button, that the caller implements.
 */
package com.valvivio.video.listener;

/** What a two-button dialog reports: closed, or confirmed. */
public interface DialogListener {
    void close();

    void ok();
}
