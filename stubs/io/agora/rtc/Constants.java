// Stand-in for Agora's constants (io.agora.rtc.Constants; Agora is served only as Android native code).
package io.agora.rtc;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int RENDER_MODE_HIDDEN = 1;
}
