/*
 * Runs each outgoing texture of a live pusher through an effect renderer and sends the result to
 * an optional video-frame consumer and an optional frame listener. The pusher calls
 * onTextureCustomProcess for each frame. When enabled is true, the frame is rendered into an
 * output texture owned by the texture helper; otherwise the input texture passes through
 * unchanged. Effect settings (filter, sticker, composer node list, per-item values and filter
 * intensity) arrive through effectListener or the public setters, are written to app preferences
 * and are pushed to the renderer. restoreSettings replays that saved state after each successful
 * renderer init and falls back to built-in defaults when nothing was saved.
 */
package com.valvivio.video.live.rtmp.beauty;

import android.content.Context;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.bytedance.model.ComposerNode;
import com.bytedance.resource.EffectResourcePaths;
import com.bytedance.utils.ScreenOrientation;
import com.bytedance.utils.TextureHelper;
import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.TXLivePusher;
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

/**
 * Implements the pusher's custom texture hook, so the pusher decides when onTextureCustomProcess
 * and onTextureDestoryed run; the effect setters are separate entry points driven by
 * effectListener or direct calls.
 */
public class BeautyProcessor implements TXLivePusher.VideoCustomProcessListener {
    Context context;
    BeautyFrameProvider frameListener;
    /**
     * Both sinks are optional: each stays null until its setter runs, and a null sink is skipped
     * on every frame.
     */
    IVideoFrameConsumer frameConsumer;
    private AppPreferences settings;
    private TextureHelper textureHelper;

    /**
     * Initialised in the constructor; if that init fails, the next frame processed while enabled
     * retries it.
     */
    private RenderManager renderManager;

    /**
     * Holds the per-item values; updateComposerItem with save=true stores it as JSON under
     * byte_dance_composer_value, and restoreSettings refills it from that JSON or from defaults.
     */
    private Set<ComposerNode> composerItems = new HashSet<>();
    /**
     * Forwards effect changes to this processor; applyComposerNode always saves the node, and
     * setBeautyEnabled only flips the flag the frame path reads.
     */
    public EffectCallback effectListener = new EffectCallback() {

        @Override
        public void setComposerNodes(String[] nodes) {
            BeautyProcessor.this.setComposeNodes(nodes);
        }

        @Override
        public void applyComposerNode(ComposerNode node) {
            BeautyProcessor.this.updateComposerItem(node, true);
        }

        @Override
        public void setFilterFile(File file) {
            // A null file becomes an empty path, so setFilter never receives null; setSticker
            // below gets the same treatment.
            BeautyProcessor.this.setFilter(file != null ? file.getAbsolutePath() : "");
        }

        @Override
        public void setIntensity(float value) {
            BeautyProcessor.this.setFilterIntensity(value);
        }

        @Override
        public void setStickerFile(File file) {
            BeautyProcessor.this.setSticker(file != null ? file.getAbsolutePath() : "");
        }

        @Override
        public void setBeautyEnabled(boolean on) {
            // Takes effect on the next frame; the field is volatile, so the thread running
            // onTextureCustomProcess sees the change.
            enabled = on;
        }
    };
    private String filterPath;
    private String stickerPath;
    /**
     * Holds bare node names without the composer directory prefix; setComposeNodes adds the prefix
     * only when it calls the renderer.
     */
    private String[] composeNodes = new String[0];
    /**
     * Holds the last intensity the renderer accepted; setFilterIntensity leaves it unchanged when
     * the renderer rejects a value.
     */
    private float filterIntensity = 0f;
    private float[] textureMatrix;
    protected volatile boolean enabled = true;

    public BeautyProcessor(Context context) {
        this.context = context;
        settings = AppPreferences.getInstance();
        textureHelper = new TextureHelper();
        renderManager = new RenderManager();

        // Vertically flipped texture transform handed to the frame consumer
        textureMatrix = new float[16];
        Matrix.setIdentityM(textureMatrix, 0);
        // Translating and then scaling gives y' = 1 - y: a texture v of 0 maps to 1 and 0.25 maps
        // to 0.75, while x is untouched.
        Matrix.translateM(textureMatrix, 0, 0, 1, 0);
        Matrix.scaleM(textureMatrix, 0, 1, -1, 1);

        // Init returns 0 on success, and only then are saved settings replayed and pipeline mode
        // turned on. On failure the renderer stays uninitialised until a frame processed while
        // enabled retries it.
        int ret = renderManager.init(this.context, EffectResourcePaths.getModelDir(this.context), EffectResourcePaths.getLicensePath(this.context));
        if (ret == 0) {
            restoreSettings();
            LogUtils.log("ssss", "mRenderManager初始化成功!!--");
            renderManager.setPipeline(true);
        } else {
            LogUtils.log("ssss", "mRenderManager初始化失败!!: " + ret);
        }
    }

    /**
     * Called by the pusher once per frame with its texture; the returned id is what the pusher
     * sends on. Each branch gives the consumer and the listener the same id it returns, stamped
     * with the current time in milliseconds.
     */
    @Override
    public int onTextureCustomProcess(int textureId, int width, int height) {
        if (enabled) {
            // Lazy retry: a nonzero result from the constructor's init is retried here, and on
            // success restoreSettings replays the saved effects. A failed retry is only logged,
            // and the frame is still processed.
            if (!renderManager.isInited()) {
                int ret = renderManager.init(context, EffectResourcePaths.getModelDir(context), EffectResourcePaths.getLicensePath(context));
                if (ret == 0) {
                    restoreSettings();
                    LogUtils.log("ssss", "mRenderManager初始化成功!!");
                } else {
                    LogUtils.log("ssss", "mRenderManager初始化失败!!: " + ret);
                }
            }
            // The output texture is requested at this frame's size on every call, so size changes
            // reach the helper. The renderer draws into it and leaves the input texture as it was.
            int re = textureHelper.getOutputTexture(width, height);
            renderManager.processTexture(textureId, re, width, height, ScreenOrientation.getRotation(), System.currentTimeMillis());
            // The consumer receives the processed texture together with the flipped matrix built
            // in the constructor.
            if (frameConsumer != null) {
                frameConsumer.consumeTextureFrame(re, MediaIO.PixelFormat.TEXTURE_2D.intValue(), width, height, 0, System.currentTimeMillis(), textureMatrix);
            }
            if (frameListener != null) {
                // The listener gets the same processed id and size; its first argument is the same
                // fixed value on every frame.
                frameListener.onProcessedFrame(2, width, height, 0, System.currentTimeMillis(), re);
            }
            return re;
        } else {
            // With beauty disabled, the input texture goes unprocessed to both sinks and back to
            // the pusher.
            if (frameConsumer != null) {
                frameConsumer.consumeTextureFrame(textureId, MediaIO.PixelFormat.TEXTURE_2D.intValue(), width, height, 0, System.currentTimeMillis(), textureMatrix);
            }
            if (frameListener != null) {
                frameListener.onProcessedFrame(2, width, height, 0, System.currentTimeMillis(), textureId);
            }
            return textureId;
        }
    }

    @Override
    public void onTextureDestoryed() {
        LogUtils.log("ssss", "onTextureDestoryed ");
        if (renderManager != null) {
            renderManager.release();
        }
        if (textureHelper != null) {
            textureHelper.release();
        }
    }

    @Override
    public void onDetectFacePoints(float[] floats) {
        // Only logs the number of floats received; the points themselves are not used.
        LogUtils.log("ssss", "floats" + floats.length);
    }


    /**
     * A new consumer takes effect from the next frame; passing null stops delivery to it.
     */
    public void setFrameConsumer(IVideoFrameConsumer frameConsumer) {
        this.frameConsumer = frameConsumer;
    }

    public void setFrameListener(BeautyFrameProvider frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Saves the path before calling the renderer, so it stays saved even when the renderer returns
     * false; restoreSettings reapplies it on the next init.
     */
    public boolean setFilter(String path) {
        if (renderManager == null) return false;
        if (settings != null)
            settings.putString("byte_dance_filter_path", path);
        filterPath = path;
        return renderManager.setFilter(path);
    }

    /**
     * Behaves like setFilter, using the sticker path key and the renderer's sticker call.
     */
    public boolean setSticker(String path) {
        if (renderManager == null) return false;
        if (settings != null)
            settings.putString("byte_dance_sticker_path", path);
        stickerPath = path;
        return renderManager.setSticker(path);
    }

    /**
     * Replays saved state in a fixed order: filter, sticker, composer items, node list, per-item
     * values, then filter intensity. Any exception ends the replay silently and leaves the later
     * steps unapplied.
     */
    public void restoreSettings() {
        try {
            filterPath = settings.getString("byte_dance_filter_path", "");
            if (!TextUtils.isEmpty(filterPath)) {
                setFilter(filterPath);
            }
            stickerPath = settings.getString("byte_dance_sticker_path", "");
            if (!TextUtils.isEmpty(stickerPath)) {
                setSticker(stickerPath);
            }
            String composeNodesJson = settings.getString("byte_dance_composer_value", "");
            if (!TextUtils.isEmpty(composeNodesJson)) {
                // addAll merges into the existing set without clearing it, so a second call, such
                // as the lazy retry, keeps the earlier items; duplicates collapse according to
                // ComposerNode equality.
                composerItems.addAll(JsonUtils.fromJson(composeNodesJson, new TypeToken<List<ComposerNode>>() {
                }.getType()));
            }
            // Defaults are used only when nothing was saved or the saved JSON held no items.
            if (composerItems.size() == 0) {
                initDefaultComposerItems();
            }
            composeNodes = JsonUtils.fromJson(settings.getString("byte_dance_compose_node", ""), String[].class);
            // A null or empty result, for example when the key was never written, falls back to
            // the two default node names.
            if (composeNodes == null || composeNodes.length == 0) {
                composeNodes = new String[2];
                composeNodes[0] = "beauty_Android_live";
                composeNodes[1] = "reshape_live";
            }
            // The node list is registered before any item values are pushed, so each item update
            // targets a node that is already set; setComposeNodes also saves the list again.
            setComposeNodes(composeNodes);
            for (ComposerNode item : composerItems) {
                // save=false because these values come from storage, so the set and its JSON are
                // not rewritten; the per-item keys are still written, because that write does not
                // depend on save.
                updateComposerItem(item, false);
            }
            // The 0.8 default applies only when no intensity was ever saved.
            filterIntensity = settings.getFloat("byte_dance_filter_value", 0.8f);
            setFilterIntensity(filterIntensity);
        } catch (Exception e) {
        }
    }

    /**
     * Saves the value first, then updates the renderer's filter intensity; the field follows only
     * when the renderer accepts the value.
     */
    public boolean setFilterIntensity(float intensity) {
        if (renderManager == null) return false;
        if (settings != null)
            settings.putFloat("byte_dance_filter_value", intensity);
        boolean ret = renderManager.updateIntensity(BytedEffectConstants.IntensityType.Filter.getId(), intensity);
        if (ret) filterIntensity = intensity;
        return ret;
    }

    /**
     * Replaces the whole node list. An empty array also clears composerItems, which drops every
     * per-item value held in memory. A null array throws at nodes.length.
     */
    public boolean setComposeNodes(String[] nodes) {
        LogUtils.log("ssss","setComposeNodes 1");
        if (renderManager == null) return false;
        LogUtils.log("ssss","setComposeNodes 2");
        if (nodes.length == 0) {
            composerItems.clear();
        }
        composeNodes = nodes;
        if (settings != null) {
            settings.putString("byte_dance_compose_node", JsonUtils.toJson(composeNodes));
        }
        String path = EffectResourcePaths.getComposerDir(context);
        // Builds a prefixed copy: with nodes {"beauty_Android_live", "reshape_live"}, the renderer
        // receives the composer directory followed by each name. The caller's array is left
        // unchanged and is what gets saved.
        String[] newNodes = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            newNodes[i] = path + nodes[i];
        }
        LogUtils.log("ssss","setComposeNodes");
        // Success means the renderer returned 0; the list was already saved either way.
        return renderManager.setComposerNodes(newNodes) == 0;
    }

    /**
     * Applies one item's value to the renderer. With save=true it also updates the set and its
     * JSON; the per-item preference key is written whenever settings is non-null. Any exception
     * makes it return false.
     */
    public boolean updateComposerItem(ComposerNode item, boolean save) {
        try {
            if (renderManager == null) return false;
            if (save) {
                // HashSet.add keeps an existing equal element, so removing first makes the set
                // hold this instance and its new value.
                composerItems.remove(item);
                composerItems.add(item);
                if (settings != null) {
                    String composeJson = JsonUtils.toJson(composerItems);
                    settings.putString("byte_dance_composer_value", composeJson);
                }
            }
            String path = EffectResourcePaths.getComposerDir(context);
            // Uses the same prefix as setComposeNodes, followed by item.path.
            String resource = path + item.path;
            if (settings != null) {
                // Each item.key is saved under its own key, which initDefaultComposerItems reads
                // back. Both lists must use the same key names. An item.key that matches none of
                // these is still applied but gets no per-item key.
                if (TextUtils.equals("smooth", item.key)) {
                    settings.putFloat("byte_dance_smooth_value", item.value);
                } else if (TextUtils.equals("whiten", item.key)) {
                    settings.putFloat("byte_dance_whiten_value", item.value);
                } else if (TextUtils.equals("sharp", item.key)) {
                    settings.putFloat("byte_dance_sharpen_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_Overall", item.key)) {
                    settings.putFloat("byte_dance_cheek_reshape_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_Eye", item.key)) {
                    settings.putFloat("byte_dance_eye_reshape_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_CutFace", item.key)) {
                    settings.putFloat("byte_dance_face_cut_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_Face", item.key)) {
                    settings.putFloat("byte_dance_face_small_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_Nose", item.key)) {
                    settings.putFloat("byte_dance_nose_lean_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_Chin", item.key)) {
                    settings.putFloat("byte_dance_chin_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_Forehead", item.key)) {
                    settings.putFloat("byte_dance_forehead_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_ZoomMouth", item.key)) {
                    settings.putFloat("byte_dance_mouth_zoom_value", item.value);
                } else if (TextUtils.equals("Internal_Deform_RotateEye", item.key)) {
                    settings.putFloat("reshape_eye_rotate", item.value);
                } else if (TextUtils.equals("Internal_Deform_Zoom_Cheekbone", item.key)) {
                    settings.putFloat("reshape_cheek", item.value);
                } else if (TextUtils.equals("Internal_Deform_Zoom_Jawbone", item.key)) {
                    settings.putFloat("reshape_jaw", item.value);
                } else if (TextUtils.equals("Internal_Deform_MovNose", item.key)) {
                    settings.putFloat("reshape_nose_long", item.value);
                } else if (TextUtils.equals("Internal_Deform_MouthCorner", item.key)) {
                    settings.putFloat("reshape_mouth_smile", item.value);
                } else if (TextUtils.equals("Internal_Eye_Spacing", item.key)) {
                    settings.putFloat("reshape_eye_spacing", item.value);
                } else if (TextUtils.equals("Internal_Deform_Eye_Move", item.key)) {
                    settings.putFloat("reshape_eye_move", item.value);
                } else if (TextUtils.equals("Internal_Deform_MovMouth", item.key)) {
                    settings.putFloat("reshape_mouth_move", item.value);
                } else if (TextUtils.equals("BEF_BEAUTY_BRIGHTEN_EYE", item.key)) {
                    settings.putFloat("reshape_brighten_eye", item.value);
                } else if (TextUtils.equals("BEF_BEAUTY_REMOVE_POUCH", item.key)) {
                    settings.putFloat("reshape_remove_pouch", item.value);
                } else if (TextUtils.equals("BEF_BEAUTY_SMILES_FOLDS", item.key)) {
                    settings.putFloat("reshape_smile_folds", item.value);
                } else if (TextUtils.equals("BEF_BEAUTY_WHITEN_TEETH", item.key)) {
                    settings.putFloat("reshape_whiten_teeth", item.value);
                } else if (TextUtils.equals("BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", item.key)) {
                    settings.putFloat("reshape_single_to_double_eyelid", item.value);
                } else if (TextUtils.equals("BEF_BEAUTY_EYE_PLUMP", item.key)) {
                    settings.putFloat("reshape_eye_plump", item.value);
                }
            }
            // At full strength some reshape items get a stronger value
            float value = item.value;
            // (int) truncates, so this matches any value from 1.0 up to but not including 2.0. For
            // example, an Internal_Deform_Eye value of 1.0 is sent as 1.6, while 0.99 is sent
            // unchanged. Only the value sent to the renderer changes; the saved value stays
            // item.value.
            if ((int) value == 1) {
                if (TextUtils.equals("Internal_Deform_Eye", item.key) || TextUtils.equals("Internal_Deform_Overall", item.key) || TextUtils.equals("Internal_Deform_CutFace", item.key)) {
                    value = 1.6f;
                } else if (TextUtils.equals("Internal_Deform_Nose", item.key)) {
                    value = 1.5f;
                } else if (TextUtils.equals("Internal_Deform_ZoomMouth", item.key)) {
                    value = 1.8f;
                } else if (TextUtils.equals("Internal_Deform_Chin", item.key) || TextUtils.equals("Internal_Deform_Forehead", item.key) || TextUtils.equals("Internal_Deform_Face", item.key)) {
                    value = 2f;
                }
            }
            // Returns true only when the renderer reports 0.
            return renderManager.updateComposerNodes(resource, item.key, value) == 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Rebuilds the set from scratch with built-in items. Each value is read from the same per-item
     * key that updateComposerItem writes, so a saved value wins and the literal is only a default;
     * for example, with byte_dance_smooth_value unset, smooth starts at 0.7.
     */
    private void initDefaultComposerItems() {
        composerItems.clear();
        float smoothValue = settings.getFloat("byte_dance_smooth_value", 0.7f);
        composerItems.add(new ComposerNode(65792, "beauty_Android_live",
                "smooth", smoothValue));
        float whitenValue = settings.getFloat("byte_dance_whiten_value", 0.33f);
        composerItems.add(new ComposerNode(66048, "beauty_Android_live",
                "whiten", whitenValue));
        float sharpenValue = settings.getFloat("byte_dance_sharpen_value", 0.45f);
        composerItems.add(new ComposerNode(66304, "beauty_Android_live",
                "sharp", sharpenValue));
        float cheekReshapeValue = settings.getFloat("byte_dance_cheek_reshape_value", 0.45f);
        composerItems.add(new ComposerNode(131328, "reshape_live",
                "Internal_Deform_Overall", cheekReshapeValue));
        float faceCutValue = settings.getFloat("byte_dance_face_cut_value", 0f);
        composerItems.add(new ComposerNode(132096, "reshape_live",
                "Internal_Deform_CutFace", faceCutValue));
        float faceSmallValue = settings.getFloat("byte_dance_face_small_value", 0.0f);
        composerItems.add(new ComposerNode(131840, "reshape_live",
                "Internal_Deform_Face", faceSmallValue));
        float eyeReshapeValue = settings.getFloat("byte_dance_eye_reshape_value", 0.45f);
        composerItems.add(new ComposerNode(131584, "reshape_live",
                "Internal_Deform_Eye", eyeReshapeValue));

        float eyeRotateValue = settings.getFloat("reshape_eye_rotate", 0f);
        composerItems.add(new ComposerNode(133888, "reshape_live",
                "Internal_Deform_RotateEye", eyeRotateValue));
        float cheekBoneValue = settings.getFloat("reshape_cheek", 0.2f);
        composerItems.add(new ComposerNode(132352, "reshape_live",
                "Internal_Deform_Zoom_Cheekbone", cheekBoneValue));
        float jawBoneValue = settings.getFloat("reshape_jaw", 0.4f);
        composerItems.add(new ComposerNode(132608, "reshape_live",
                "Internal_Deform_Zoom_Jawbone", jawBoneValue));
        float noseLeanValue = settings.getFloat("byte_dance_nose_lean_value", 0.2f);
        composerItems.add(new ComposerNode(132864, "reshape_live",
                "Internal_Deform_Nose", noseLeanValue));
        float noseLongValue = settings.getFloat("reshape_nose_long", 0f);
        composerItems.add(new ComposerNode(133120, "reshape_live",
                "Internal_Deform_MovNose", noseLongValue));
        float chinValue = settings.getFloat("byte_dance_chin_value", 0.0f);
        composerItems.add(new ComposerNode(133376, "reshape_live",
                "Internal_Deform_Chin", chinValue));
        float foreHeadValue = settings.getFloat("byte_dance_forehead_value", 0.0f);
        composerItems.add(new ComposerNode(133632, "reshape_live",
                "Internal_Deform_Forehead", foreHeadValue));
        float mouthZoomValue = settings.getFloat("byte_dance_mouth_zoom_value", 0.0f);
        composerItems.add(new ComposerNode(134144, "reshape_live",
                "Internal_Deform_ZoomMouth", mouthZoomValue));
        float mouthSmileValue = settings.getFloat("reshape_mouth_smile", 0f);
        composerItems.add(new ComposerNode(134400, "reshape_live",
                "Internal_Deform_MouthCorner", mouthSmileValue));
        float eyeSpacingValue = settings.getFloat("reshape_eye_spacing", 0.15f);
        composerItems.add(new ComposerNode(134656, "reshape_live",
                "Internal_Eye_Spacing", eyeSpacingValue));
        float eyeMoveValue = settings.getFloat("reshape_eye_move", 0f);
        composerItems.add(new ComposerNode(134912, "reshape_live",
                "Internal_Deform_Eye_Move", eyeMoveValue));
        float mouthMoveValue = settings.getFloat("reshape_mouth_move", 0f);
        composerItems.add(new ComposerNode(135168, "reshape_live",
                "Internal_Deform_MovMouth", mouthMoveValue));
        float brightenEyeValue = settings.getFloat("reshape_brighten_eye", 0f);
        // The next four items use the beauty_4Items resource, not the reshape_live or
        // beauty_Android_live resources used above.
        composerItems.add(new ComposerNode(135424, "beauty_4Items",
                "BEF_BEAUTY_BRIGHTEN_EYE", brightenEyeValue));
        float removePouchValue = settings.getFloat("reshape_remove_pouch", 0f);
        composerItems.add(new ComposerNode(135680, "beauty_4Items",
                "BEF_BEAUTY_REMOVE_POUCH", removePouchValue));
        float smileFoldsValue = settings.getFloat("reshape_smile_folds", 0f);
        composerItems.add(new ComposerNode(135936, "beauty_4Items",
                "BEF_BEAUTY_SMILES_FOLDS", smileFoldsValue));
        float whitenTeethValue = settings.getFloat("reshape_whiten_teeth", 0f);
        composerItems.add(new ComposerNode(136192, "beauty_4Items",
                "BEF_BEAUTY_WHITEN_TEETH", whitenTeethValue));

        float singleToDoubleEyelidValue = settings.getFloat("reshape_single_to_double_eyelid", 0f);
        // The last two items use the beauty_eye_surgery resource.
        composerItems.add(new ComposerNode(136448, "beauty_eye_surgery",
                "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", singleToDoubleEyelidValue));
        float eyePlumpValue = AppPreferences.getInstance().getFloat("reshape_eye_plump", 0.35f);
        composerItems.add(new ComposerNode(136704, "beauty_eye_surgery",
                "BEF_BEAUTY_EYE_PLUMP", eyePlumpValue));

    }
}
