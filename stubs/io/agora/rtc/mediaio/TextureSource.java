// Stand-in for Agora's texture video source (io.agora.rtc.mediaio.TextureSource; its GL thread and
// surface are not rebuilt): turns the engine's initialize/start/stop/dispose calls into the
// capturer hooks a subclass writes, and keeps the consumer the engine hands it.
package io.agora.rtc.mediaio;

import java.lang.ref.WeakReference;

import io.agora.rtc.gl.EglBase;

public abstract class TextureSource implements IVideoSource {
    protected WeakReference<IVideoFrameConsumer> mConsumer = new WeakReference<>(null);
    protected int mPixelFormat = MediaIO.PixelFormat.TEXTURE_2D.intValue();
    protected final int mWidth;
    protected final int mHeight;

    /**
     * sharedContext is ignored here. In the library, the source creates its own EGL context from
     * it, sharing textures with that context.
     */
    public TextureSource(EglBase.Context sharedContext, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public void onStop() {
        onCapturerStopped();
    }

    @Override
    public void onDispose() {
        mConsumer = new WeakReference<>(null);
        onCapturerClosed();
    }
}
