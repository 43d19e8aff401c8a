/*
 * Runs each camera texture through the effect SDK's RenderManager inside a KSY image-filter chain.
 * Frames enter on the sink pin. When effects are on and the SDK is initialized, each frame is
 * processed into a TextureHelper texture; otherwise it is left as is. It then leaves on the source
 * pin, and copies go to an optional Agora frame consumer and a BeautyFrameProvider. Settings
 * (filter path, sticker, intensity, composer node files and per-key values) arrive through the
 * effectCallback adapter, are written to AppPreferences, and are replayed by restoreSettings after
 * each successful SDK init. A format change retries init whenever the RenderManager reports it is
 * not initialized.
 */
package com.valvivio.video.live.rtmp.ksy;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.bytedance.model.ComposerNode;
import com.bytedance.resource.EffectResourcePaths;
import com.bytedance.utils.TextureHelper;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.framework.AVFrameBase;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.valvivio.video.live.rtmp.callback.EffectCallback;
import com.valvivio.video.live.trtc.BeautyFrameProvider;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeautyFilter extends ImgFilterBase {
    /**
     * When non-null, receives every outgoing texture, processed or original, together with the
     * identity textureMatrix.
     */
    IVideoFrameConsumer frameConsumer;
    /**
     * When non-null, receives each frame through onProcessedFrame. Processed frames first pass
     * through textureCache.transform, while bypassed frames go as they are.
     */
    BeautyFrameProvider frameSink;
    Context context;
    private ImgTexSrcPin srcPin; //输出的srcPin
    private SinkPin<ImgTexFrame> sinkPin; //输入的sinkPin
    /**
     * Supplies the texture the SDK renders into, sized from each input frame, plus the transformed
     * copy sent to frameSink.
     */
    private TextureHelper textureCache;

    /**
     * Every setter returns false while this is null, although the constructor always assigns it.
     */
    private RenderManager renderManager;

    /**
     * Reused for every processed frame: its texture id, format and pts are overwritten before it
     * is sent downstream, so no frame object is created per frame.
     */
    ImgTexFrame outputFrame;

    /**
     * Set true only when a RenderManager.init call returns 0. It is volatile because it is written
     * by the constructor and the format-change callback and read for each frame.
     */
    private volatile boolean initialized;
    /**
     * Holds all the byte_dance_* and reshape_* keys. The setters skip saving when it is null.
     */
    private AppPreferences preferences;


    /**
     * Current per-key composer values. They are saved as JSON under byte_dance_composer_value and
     * replayed by restoreSettings, and their uniqueness follows ComposerNode equality because this
     * is a HashSet.
     */
    private Set<ComposerNode> composerItems = new HashSet<>();
    /**
     * 滤镜路径
     */
    private String filterPath;


    /**
     * 滤镜强度
     */
    private float filterIntensity;
    /**
     * 贴纸路径
     */
    private String stickerPath;

    /**
     * Node file names relative to the composer directory, as last passed to setComposerNodes. They
     * are saved as JSON under byte_dance_compose_node.
     */
    private String[] composerNodes;

    /**
     * Identity matrix sent with each texture to frameConsumer and carried by the output frame.
     */
    public float[] textureMatrix = new float[]{
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    /**
     * Adapter for UI code: each call goes to the matching public method, so a UI change is saved
     * and applied at once. A null file becomes an empty path, which is saved and passed to the
     * SDK; restoreSettings skips empty paths on the next replay.
     */
    public EffectCallback effectCallback = new EffectCallback() {
        @Override
        public void setComposerNodes(String[] nodes) {
            BeautyFilter.this.setComposerNodes(nodes);
        }

        @Override
        public void applyComposerNode(ComposerNode composerNode) {
            // shouldSave is true here, so the node replaces its stored copy and the set is saved,
            // unlike the replay in restoreSettings.
            applyComposerItem(composerNode, true);
        }

        @Override
        public void setFilterFile(File localPath) {
            setFilterPath(localPath != null ? localPath.getAbsolutePath() : "");
        }

        @Override
        public void setIntensity(float intensity) {
            setFilterIntensity(intensity);
        }

        @Override
        public void setStickerFile(File filePath) {
            setStickerPath(filePath != null ? filePath.getAbsolutePath() : "");
        }

        @Override
        public void setBeautyEnabled(boolean on) {
            // Only flips the flag read per frame. SDK state and saved settings are untouched, so
            // switching back on resumes with the same effects.
            enabled = on;
        }
    };

    /**
     * Volatile so a change from the UI callback is seen by the next frame callback. It starts
     * true.
     */
    protected volatile boolean enabled = true;


    public BeautyFilter(Context context, GLRender glRender) {
        composerNodes = new String[0];
        filterIntensity = 0.0f;
        this.context = context;
        preferences = AppPreferences.getInstance();
        textureCache = new TextureHelper();
        renderManager = new RenderManager();
        outputFrame = new ImgTexFrame(
                new ImgTexFormat(1, 1, 1),
                1,
                textureMatrix, 1L);
        // A result of 0 means success. On success the saved settings are replayed before pipeline
        // mode is turned on. On failure frames bypass the SDK until a later onFormatChanged init
        // succeeds.
        int resultCode = renderManager.init(this.context, EffectResourcePaths.getModelDir(this.context), EffectResourcePaths.getLicensePath(this.context));
        if (resultCode == 0) {
            restoreSettings();
            LogUtils.log("ssss", "mRenderManager初始化成功!!--");
            initialized = true;
            renderManager.setPipeline(true);
        } else {
            initialized = false;
            LogUtils.log("ssss", "mRenderManager初始化失败!!: " + resultCode);
        }
        // Input side of the filter. It uses srcPin, which is only assigned at the end of this
        // constructor; none of these pin methods are called inside the constructor, so the field
        // is set before they run.
        sinkPin = new SinkPin() {

            @Override
            public void onFormatChanged(Object format) {
                LogUtils.log("ssss", "onFormatChanged");
                // Retries init when the RenderManager reports it is not initialized, for example
                // after release or a failed first init, and replays the settings on success. The
                // format goes downstream in either case.
                if (!renderManager.isInited()) {
                    int initResult = renderManager.init(context, EffectResourcePaths.getModelDir(context), EffectResourcePaths.getLicensePath(context));
                    if (initResult == 0) {
                        restoreSettings();
                        initialized = true;
                        LogUtils.log("ssss", "mRenderManager初始化成功!!");
                    } else {
                        initialized = false;
                        LogUtils.log("ssss", "mRenderManager初始化失败!!: " + initResult);
                    }
                }
                srcPin.onFormatChanged(format);
            }

            @Override
            public void onFrameAvailable(AVFrameBase frame) {
                ImgTexFrame imgTexFrame = (ImgTexFrame) frame;
                // Both conditions gate the SDK. If the panel switch turned effects off or init
                // never succeeded, the original texture goes to every receiver.
                if (enabled && initialized) {
                    // The target texture matches the input size; for example, a 720x1280 frame
                    // gets a 720x1280 output texture.
                    int texId = textureCache.getOutputTexture(imgTexFrame.format.width, imgTexFrame.format.height);
                    // Renders the input texture into texId with the SDK's 180-degree rotation
                    // constant, using wall-clock milliseconds as the timestamp.
                    renderManager.processTexture(imgTexFrame.textureId, texId, imgTexFrame.format.width, imgTexFrame.format.height, BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180, System.currentTimeMillis());
                    if (frameConsumer != null) {
                        frameConsumer.consumeTextureFrame(texId, MediaIO.PixelFormat.TEXTURE_2D.intValue(), imgTexFrame.format.width, imgTexFrame.format.height, 0, System.currentTimeMillis(), textureMatrix);
                    }
                    if (frameSink != null) {
                        // Only frameSink gets this extra copy, made with rotation 180 and both
                        // boolean flags true. frameConsumer and the downstream pin get texId
                        // directly.
                        int snapshotTextureId = textureCache.transform(texId, BytedEffectConstants.TextureFormat.Texure2D, imgTexFrame.format.width, imgTexFrame.format.height, 180, true, true);
                        frameSink.onProcessedFrame(2, imgTexFrame.format.width, imgTexFrame.format.height, 0, System.currentTimeMillis(), snapshotTextureId);
                    }
                    // The output frame keeps the input pts so downstream timing is preserved,
                    // while the side receivers are given wall-clock time.
                    outputFrame.textureId = texId;
                    outputFrame.format = imgTexFrame.format;
                    outputFrame.pts = imgTexFrame.pts;
                    srcPin.onFrameAvailable(outputFrame);
                } else {
                    if (frameConsumer != null) {
                        frameConsumer.consumeTextureFrame(imgTexFrame.textureId, MediaIO.PixelFormat.TEXTURE_2D.intValue(), imgTexFrame.format.width, imgTexFrame.format.height, 0, System.currentTimeMillis(), textureMatrix);
                    }
                    if (frameSink != null) {
                        frameSink.onProcessedFrame(2, imgTexFrame.format.width, imgTexFrame.format.height, 0, System.currentTimeMillis(), imgTexFrame.textureId);
                    }
                    // The bypass path sends the input frame object itself downstream.
                    srcPin.onFrameAvailable(imgTexFrame);
                }
            }


            @Override
            public void onDisconnect(boolean recursive) {
                LogUtils.log("ssss", "onDisconnect");
                // Passes the disconnect downstream with the same recursive flag.
                srcPin.disconnect(recursive);
            }
        };
        srcPin = new ImgTexSrcPin(glRender);
    }

    @Override
    public void release() {
        LogUtils.log("ssss", "release ");
        if (renderManager != null) {
            renderManager.release();
        }

        if (textureCache != null) {
            textureCache.release();
        }
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return sinkPin;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return srcPin;
    }

    @Override
    public int getSinkPinNum() {
        return 2;
    }

    /**
     * Saves the path before calling the SDK, so it is stored even if setFilter returns false, and
     * returns the SDK's result. It returns false without saving only when renderManager is null.
     */
    public boolean setFilterPath(String path) {
        if (renderManager == null) {
            return false;
        }
        if (preferences != null) {
            preferences.put("byte_dance_filter_path", path);
        }
        this.filterPath = path;
        return renderManager.setFilter(this.filterPath);
    }

    /**
     * Same order as setFilterPath, using the sticker key and setSticker.
     */
    public boolean setStickerPath(String path) {
        if (renderManager == null) {
            return false;
        }
        if (preferences != null) {
            preferences.put("byte_dance_sticker_path", path);
        }
        this.stickerPath = path;
        return renderManager.setSticker(this.stickerPath);
    }

    /**
     * Replays saved settings in a fixed order: filter, sticker, composer values, node list,
     * per-key values, intensity. Any exception ends the replay silently and skips the later steps;
     * for example, unparsable composer JSON leaves the nodes and intensity unapplied.
     */
    public void restoreSettings() {
        try {
            filterPath = preferences.get("byte_dance_filter_path", "");
            if (!TextUtils.isEmpty(filterPath)) {
                // setFilterPath also writes the same path back to preferences.
                setFilterPath(filterPath);
            }
            stickerPath = preferences.get("byte_dance_sticker_path", "");
            if (!TextUtils.isEmpty(stickerPath)) {
                setStickerPath(stickerPath);
            }

            final String composeValue = preferences.get("byte_dance_composer_value", "");
            if (!TextUtils.isEmpty(composeValue)) {
                // Adds to the current set instead of replacing it, so items already present stay.
                composerItems.addAll(JsonUtils.fromJson(composeValue, new TypeToken<List<ComposerNode>>() {
                }.getType()));
            }

            // With nothing saved, the full default set is built from the per-key preferences and
            // their built-in defaults.
            if (composerItems.size() == 0) {
                resetDefaults();
            }
            composerNodes = JsonUtils.fromJson(preferences.get("byte_dance_compose_node", ""), String[].class);
            if (composerNodes == null || composerNodes.length == 0) {
                // A missing or empty saved node list falls back to the two live beauty and reshape
                // node files.
                composerNodes = new String[]{"beauty_Android_live", "reshape_live"};
            }
            // The node list is sent before the per-key values below, each of which names a node
            // file path.
            setComposerNodes(composerNodes);

            for (ComposerNode v : composerItems) {
                // shouldSave is false so that replaying does not rewrite the saved composer JSON.
                applyComposerItem(v, false);
            }
            // Uses 0.8 when no intensity was saved; setFilterIntensity saves the value back.
            filterIntensity = preferences.get("byte_dance_filter_value", 0.8f);
            setFilterIntensity(filterIntensity);
        } catch (Exception e) {
        }
    }

    /**
     * The value is saved before the SDK call, but the field changes only when updateIntensity
     * returns true. For example, a rejected 0.5 leaves the preference at 0.5 and filterIntensity
     * at its previous value.
     */
    public boolean setFilterIntensity(float intensity) {
        if (renderManager == null) {
            return false;
        }
        if (preferences != null) {
            preferences.put("byte_dance_filter_value", intensity);
        }
        final boolean b = renderManager.updateIntensity(BytedEffectConstants.IntensityType.Filter.getId(), intensity);
        if (b) {
            this.filterIntensity = intensity;
        }
        return b;
    }

    public boolean setComposerNodes(String[] nodes) {
        if (renderManager == null) {
            return false;
        }

        // nodes must not be null. An empty array clears the in-memory per-key values, while their
        // saved JSON stays until the next applyComposerItem that saves.
        if (nodes.length == 0) {
            composerItems.clear();
        }
        this.composerNodes = nodes;
        if (preferences != null) {
            preferences.put("byte_dance_compose_node", JsonUtils.toJson(this.composerNodes));
        }
        final String composeNodePath = EffectResourcePaths.getComposerDir(context);
        // Absolute paths are built by plain concatenation, so reshape_live becomes the composer
        // directory string followed directly by reshape_live. This local array shadows the field,
        // which keeps the relative names.
        String[] composerNodes = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            composerNodes[i] = composeNodePath + nodes[i];
        }

        // True only when the SDK returns 0.
        return renderManager.setComposerNodes(composerNodes) == 0;
    }

    /**
     * When shouldSave is set it stores the node and saves the set, then records the raw value
     * under a per-key preference, then sends the node's absolute path, key and a scaled value to
     * the SDK. Any exception, such as a null node, returns false.
     */
    public boolean applyComposerItem(ComposerNode composerNode, boolean shouldSave) {
        try {
            if (renderManager == null) {
                return false;
            }

            if (shouldSave) {
                // The remove is needed because HashSet.add keeps an existing equal element;
                // without it the old node and its old value would remain.
                composerItems.remove(composerNode);
                composerItems.add(composerNode);
                if (preferences != null) {
                    final String composeValue = JsonUtils.toJson(composerItems);
                    preferences.put("byte_dance_composer_value", composeValue);
                }
            }

            final String composeNodePath = EffectResourcePaths.getComposerDir(context);
            final String absPath = composeNodePath + composerNode.path;
            // The raw value is saved under the same key that resetDefaults reads, even when
            // shouldSave is false, so a rebuilt default set starts from the last values. Keys not
            // listed here are not saved individually.
            if (preferences != null) {
                if (TextUtils.equals("smooth", composerNode.key)) {
                    preferences.put("byte_dance_smooth_value", composerNode.value);
                } else if (TextUtils.equals("whiten", composerNode.key)) {
                    preferences.put("byte_dance_whiten_value", composerNode.value);
                } else if (TextUtils.equals("sharp", composerNode.key)) {
                    preferences.put("byte_dance_sharpen_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Overall", composerNode.key)) {
                    preferences.put("byte_dance_cheek_reshape_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Eye", composerNode.key)) {
                    preferences.put("byte_dance_eye_reshape_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_CutFace", composerNode.key)) {
                    preferences.put("byte_dance_face_cut_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Face", composerNode.key)) {
                    preferences.put("byte_dance_face_small_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Nose", composerNode.key)) {
                    preferences.put("byte_dance_nose_lean_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Chin", composerNode.key)) {
                    preferences.put("byte_dance_chin_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Forehead", composerNode.key)) {
                    preferences.put("byte_dance_forehead_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_ZoomMouth", composerNode.key)) {
                    preferences.put("byte_dance_mouth_zoom_value", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_RotateEye", composerNode.key)) {
                    preferences.put("reshape_eye_rotate", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Zoom_Cheekbone", composerNode.key)) {
                    preferences.put("reshape_cheek", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Zoom_Jawbone", composerNode.key)) {
                    preferences.put("reshape_jaw", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_MovNose", composerNode.key)) {
                    preferences.put("reshape_nose_long", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_MouthCorner", composerNode.key)) {
                    preferences.put("reshape_mouth_smile", composerNode.value);
                } else if (TextUtils.equals("Internal_Eye_Spacing", composerNode.key)) {
                    preferences.put("reshape_eye_spacing", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_Eye_Move", composerNode.key)) {
                    preferences.put("reshape_eye_move", composerNode.value);
                } else if (TextUtils.equals("Internal_Deform_MovMouth", composerNode.key)) {
                    preferences.put("reshape_mouth_move", composerNode.value);
                } else if (TextUtils.equals("BEF_BEAUTY_BRIGHTEN_EYE", composerNode.key)) {
                    preferences.put("reshape_brighten_eye", composerNode.value);
                } else if (TextUtils.equals("BEF_BEAUTY_REMOVE_POUCH", composerNode.key)) {
                    preferences.put("reshape_remove_pouch", composerNode.value);
                } else if (TextUtils.equals("BEF_BEAUTY_SMILES_FOLDS", composerNode.key)) {
                    preferences.put("reshape_smile_folds", composerNode.value);
                } else if (TextUtils.equals("BEF_BEAUTY_WHITEN_TEETH", composerNode.key)) {
                    preferences.put("reshape_whiten_teeth", composerNode.value);
                } else if (TextUtils.equals("BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", composerNode.key)) {
                    preferences.put("reshape_single_to_double_eyelid", composerNode.value);
                } else if (TextUtils.equals("BEF_BEAUTY_EYE_PLUMP", composerNode.key)) {
                    preferences.put("reshape_eye_plump", composerNode.value);
                }
            }


            float realValue = composerNode.value;
            // The int cast makes every value from 1.0 up to just below 2.0 count as full. For
            // example, Internal_Deform_Eye at 1.0 sends 1.6, at 0.45 sends 0.45, and
            // Internal_Deform_ZoomMouth at 1.3 sends 1.8. Keys not listed send their value
            // unchanged.
            if ((int) realValue == 1) { //满值时按节点换算成传给SDK的值
                if (TextUtils.equals("Internal_Deform_Eye", composerNode.key) || TextUtils.equals("Internal_Deform_Overall", composerNode.key) || TextUtils.equals("Internal_Deform_CutFace", composerNode.key)) {
                    realValue = 1.6f;
                } else if (TextUtils.equals("Internal_Deform_Nose", composerNode.key)) {
                    realValue = 1.5f;
                } else if (TextUtils.equals("Internal_Deform_ZoomMouth", composerNode.key)) {
                    realValue = 1.8f;
                } else if (TextUtils.equals("Internal_Deform_Chin", composerNode.key) || TextUtils.equals("Internal_Deform_Forehead", composerNode.key) || TextUtils.equals("Internal_Deform_Face", composerNode.key)) {
                    realValue = 2.0f;
                }
            }
            // True only when the SDK returns 0.
            return renderManager.updateComposerNodes(absPath, composerNode.key, realValue) == 0;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rebuilds composerItems with one node per key across the beauty_Android_live, reshape_live,
     * beauty_4Items and beauty_eye_surgery node files. Each value is the saved per-key preference
     * if one exists, otherwise a built-in default; for example, smooth is 0.7 unless
     * byte_dance_smooth_value was saved. Nothing is sent to the SDK or saved here; restoreSettings
     * applies the items afterwards.
     */
    private void resetDefaults() {
        composerItems.clear();
        float defSmooth = preferences.get("byte_dance_smooth_value", 0.7f);
        ComposerNode smooth = new ComposerNode(0x10100, "beauty_Android_live", "smooth", defSmooth);
        composerItems.add(smooth);
        float defWhiten = preferences.get("byte_dance_whiten_value", 0.33f);
        ComposerNode whiten = new ComposerNode(0x10200, "beauty_Android_live", "whiten", defWhiten);
        composerItems.add(whiten);
        float defSharp = preferences.get("byte_dance_sharpen_value", 0.45f);
        ComposerNode sharp = new ComposerNode(0x10300, "beauty_Android_live", "sharp", defSharp);
        composerItems.add(sharp);

        float defCheekAll = preferences.get("byte_dance_cheek_reshape_value", 0.45f);
        ComposerNode overall = new ComposerNode(0x20100, "reshape_live", "Internal_Deform_Overall", defCheekAll);
        composerItems.add(overall);

        float defCurry = preferences.get("byte_dance_face_cut_value", 0f);
        ComposerNode cutFace = new ComposerNode(0x20400, "reshape_live", "Internal_Deform_CutFace", defCurry);
        composerItems.add(cutFace);

        float defSmall = preferences.get("byte_dance_face_small_value", 0f);
        ComposerNode smallFace = new ComposerNode(0x20300, "reshape_live", "Internal_Deform_Face", defSmall);
        composerItems.add(smallFace);

        float defEyeEnlarge = preferences.get("byte_dance_eye_reshape_value", 0.45f);
        ComposerNode enlargeEye = new ComposerNode(0x20200, "reshape_live", "Internal_Deform_Eye", defEyeEnlarge);
        composerItems.add(enlargeEye);

        float defEyeRotate = preferences.get("reshape_eye_rotate", 0f);
        ComposerNode rotateEye = new ComposerNode(0x20B00, "reshape_live", "Internal_Deform_RotateEye", defEyeRotate);
        composerItems.add(rotateEye);

        float defCheekReduce = preferences.get("reshape_cheek", 0.2f);
        ComposerNode cheek = new ComposerNode(0x20500, "reshape_live", "Internal_Deform_Zoom_Cheekbone", defCheekReduce);
        composerItems.add(cheek);

        float defJaw = preferences.get("reshape_jaw", 0.4f);
        ComposerNode jaw = new ComposerNode(0x20600, "reshape_live", "Internal_Deform_Zoom_Jawbone", defJaw);
        composerItems.add(jaw);

        float defNose = preferences.get("byte_dance_nose_lean_value", 0.2f);
        ComposerNode nose = new ComposerNode(0x20700, "reshape_live", "Internal_Deform_Nose", defNose);
        composerItems.add(nose);

        float defNoseStretch = preferences.get("reshape_nose_long", 0f);
        ComposerNode noseStretch = new ComposerNode(0x20800, "reshape_live", "Internal_Deform_MovNose", defNoseStretch);
        composerItems.add(noseStretch);

        float defChin = preferences.get("byte_dance_chin_value", 0f);
        ComposerNode chin = new ComposerNode(0x20900, "reshape_live", "Internal_Deform_Chin", defChin);
        composerItems.add(chin);

        float defForhead = preferences.get("byte_dance_forehead_value", 0f);
        ComposerNode forehead = new ComposerNode(0x20A00, "reshape_live", "Internal_Deform_Forehead", defForhead);
        composerItems.add(forehead);

        float defMoutZoom = preferences.get("byte_dance_mouth_zoom_value", 0f);
        ComposerNode mouthZoom = new ComposerNode(0x20C00, "reshape_live", "Internal_Deform_ZoomMouth", defMoutZoom);
        composerItems.add(mouthZoom);

        float defMouthSmile = preferences.get("reshape_mouth_smile", 0f);
        ComposerNode mouthSmile = new ComposerNode(0x20D00, "reshape_live", "Internal_Deform_MouthCorner", defMouthSmile);
        composerItems.add(mouthSmile);

        float defEyeSpace = preferences.get("reshape_eye_spacing", 0.15f);
        ComposerNode eyeSpace = new ComposerNode(0x20E00, "reshape_live", "Internal_Eye_Spacing", defEyeSpace);
        composerItems.add(eyeSpace);

        float defEyeMove = preferences.get("reshape_eye_move", 0f);
        ComposerNode eyeMove = new ComposerNode(0x20F00, "reshape_live", "Internal_Deform_Eye_Move", defEyeMove);
        composerItems.add(eyeMove);

        float defMouthMove = preferences.get("reshape_mouth_move", 0f);
        ComposerNode mouthMove = new ComposerNode(0x21000, "reshape_live", "Internal_Deform_MovMouth", defMouthMove);
        composerItems.add(mouthMove);

        float defEyeBrighten = preferences.get("reshape_brighten_eye", 0f);
        ComposerNode eyeBrighten = new ComposerNode(0x21100, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", defEyeBrighten);
        composerItems.add(eyeBrighten);

        float defPouchRemove = preferences.get("reshape_remove_pouch", 0f);
        ComposerNode pouchRemove = new ComposerNode(0x21200, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", defPouchRemove);
        composerItems.add(pouchRemove);

        float defSmilesFolds = preferences.get("reshape_smile_folds", 0f);
        ComposerNode smilesFolds = new ComposerNode(0x21300, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", defSmilesFolds);
        composerItems.add(smilesFolds);

        float defWhitenTeeth = preferences.get("reshape_whiten_teeth", 0f);
        ComposerNode whitenTeeth = new ComposerNode(0x21400, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", defWhitenTeeth);
        composerItems.add(whitenTeeth);

        float defEyeLid = preferences.get("reshape_single_to_double_eyelid", 0f);
        ComposerNode eyeLid = new ComposerNode(0x21500, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", defEyeLid);
        composerItems.add(eyeLid);

        float defEyePlump = AppPreferences.getInstance().get("reshape_eye_plump", 0.35f);
        ComposerNode eyePlump = new ComposerNode(0x21600, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", defEyePlump);
        composerItems.add(eyePlump);
    }


}
