/*
 * Publishes a short clip in three chained steps: upload the video file, then the thumbnail, then
 * post the filled VideoPushBean to the server. The same params object travels along the chain and
 * is written in place, playUrl after the first upload and thumb after the second, so the publish
 * request carries both. Each upload reads its stored filename from the upload server's callback
 * body, and a missing result or filename ends the chain with no message. Upload failures and
 * publish errors toast when a view is attached; success calls onPublished.
 */
package com.valvivio.video.mvp.ranking;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.mvp.Presenter;
import com.valvivio.video.bean.VideoPushBean;
import com.valvivio.video.mvp.contract.VideoPushContract;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;

public class VideoPushPresenter extends Presenter<VideoPushContract.View> {

    /**
     * Nothing starts if no view is attached. The video goes to the "clipsVideo" upload with
     * compression on and priority 2, and the thumbnail upload begins only after this succeeds.
     */
    public void uploadClipsVideo(Activity activity, File videoFile, File thumbFile, VideoPushBean params) {
        if(getView() != null) {
            OssUploader.create(activity, "clipsVideo")
                    .setFile(videoFile)
                    .setCompressed(true)
                    .setPriority(2)
                    .setCallback(new OssUploader.UploadCallback() {
                        @Override
                        public void onSuccess(PutObjectResult putObjectResult) {
                            // The callback body is parsed as JSON. If parsing fails or the
                            // filename is empty, neither the thumbnail upload nor the publish step
                            // runs, and the user sees no error.
                            OssUploadResult result = (OssUploadResult) JsonUtils.fromJson(putObjectResult.getServerCallbackReturnBody(), OssUploadResult.class);
                            if(result != null && !TextUtils.isEmpty(result.getFilename())) {
                                params.playUrl = result.getFilename();
                                uploadThumb(activity, thumbFile, params);
                            }
                        }

                        @Override
                        public void onError() {
                            if(getView() != null) {
                                ToastUtils.show(getView().getContext(), getView().getContext().getString(R.string.upload_error));
                            }
                        }

                        @Override
                        public void showProgress() {
                        }

                        @Override
                        public void hideProgress() {

                        }
                    });
        }
    }

    /**
     * Success goes straight to publishVideo, so a direct call needs playUrl already set in params.
     * Thumbnails are uploaded uncompressed with priority 1.
     */
    public void uploadThumb(Activity activity, File file, VideoPushBean params) {
        if(getView() != null) {
            OssUploader.create(activity, "clipsThumb")
                    .setFile(file)
                    .setCompressed(false)
                    .setPriority(1)
                    .setCallback(new OssUploader.UploadCallback() {
                        @Override
                        public void onSuccess(PutObjectResult putObjectResult) {
                            // Same parsing as the video step; only a non-empty filename lets the
                            // chain reach publishVideo.
                            OssUploadResult result = (OssUploadResult) JsonUtils.fromJson(putObjectResult.getServerCallbackReturnBody(), OssUploadResult.class);
                            if(result != null && !TextUtils.isEmpty(result.getFilename())) {
                                params.thumb = result.getFilename();
                                //两个文件都上传后再发布
                                publishVideo(params);
                            }
                        }

                        @Override
                        public void onError() {
                            if(getView() != null) {
                                ToastUtils.show(getView().getContext(), getView().getContext().getString(R.string.upload_error));
                            }
                        }

                        @Override
                        public void showProgress() {
                        }

                        @Override
                        public void hideProgress() {

                        }
                    });
        }
    }

    /**
     * Posts the completed bean. A failed response shows the generic upload_error text, while
     * onLotusError shows the server's own message.
     */
    public void publishVideo(VideoPushBean params) {
        ApiHelper.pushShortVideo(this, params, new f<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if(getView() != null) {
                    getView().onPublished();
                }
            }

            @Override
            public void onError(Response<String> response) {
                if(getView() != null) {
                    ToastUtils.show(getView().getContext(), getView().getContext().getString(R.string.upload_error));
                }
            }

            @Override
            public void onLotusError(int result, String message) {
                if(getView() != null) {
                    ToastUtils.show(getView().getContext(), message);
                }
            }


        });
    }
}
