// Stand-in for Agora's CDN mix layout (io.agora.rtc.live.LiveTranscoding): the canvas, codecs,
// background and the users placed on it.
package io.agora.rtc.live;

import java.util.ArrayList;

import io.agora.rtc.video.AgoraImage;

public class LiveTranscoding {
    public enum AudioCodecProfileType {
        LC_AAC
    }

    public enum VideoCodecProfileType {
        BASELINE
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public float alpha;
        public int audioChannel;
    }

    public int width;
    public int height;
    public AgoraImage backgroundImage;
    public AudioCodecProfileType audioCodecProfile;
    public VideoCodecProfileType videoCodecProfile;
    private final ArrayList<TranscodingUser> users = new ArrayList<>();

    /**
     * Always returns 0 and appends even a null user or a repeated uid; Agora's addUser first
     * checks the user it is given.
     */
    public int addUser(TranscodingUser user) {
        users.add(user);
        return 0;
    }

    public ArrayList<TranscodingUser> getUsers() {
        return users;
    }
}
