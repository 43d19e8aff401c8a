/*
 * Holds the vid and status given to the constructor; the empty constructor leaves vid null and
 * status 0.
 */
package com.valvivio.video.mvp.bean;

/** The live a contributor is in: its vid and status. */
public class LiveBean {
    private String vid;
    private int status;

    public LiveBean() {
    }

    public LiveBean(String vid, int status) {
        this.vid = vid;
        this.status = status;
    }
}
