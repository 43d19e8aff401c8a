// Stand-in for Agora's image placement (io.agora.rtc.video.AgoraImage): an image URL and its box.
package io.agora.rtc.video;

public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
