/*
 * Holds a filter's md5 in a public field with no accessor.
 */
package com.valvivio.video.bean.serverparam;

/** A beauty filter offered by the server, known by its md5. */
public class STFilterEntity {
    public String md5;
}
