// Stand-in for Agora's EGL helper (io.agora.rtc.gl.EglBase; native-backed): the shared-context type.
package io.agora.rtc.gl;

public abstract class EglBase {
    public interface Context {
    }
}
