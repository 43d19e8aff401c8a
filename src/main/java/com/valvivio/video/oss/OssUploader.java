/*
 * Uploads one file to OSS. create takes the activity and the folder, the chained setters store
 * options, and upload or setCallback starts the work at once. That work shows progress, posts the
 * folder to the STS token URL through OkGo tagged with this uploader, and then builds an OSS
 * client from the temporary credentials in the reply and puts the file asynchronously with a
 * server callback. The SDK's success or failure is posted to the main thread with hideProgress
 * first. cancel sets a flag checked before the put starts, drops the token request by tag, and
 * cancels the put task if one exists.
 */
package com.valvivio.video.oss;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file to OSS under a folder: asks the server for a temporary (STS) token, puts the
 * file, and hands on the server callback's answer. The upload starts when the callback is set.
 */
public class OssUploader {

    public interface UploadCallback {
        void showProgress();

        void hideProgress();

        void onSuccess(PutObjectResult result);

        void onError();
    }

    /** The server's answer to the token request. */
    static class StsToken {
        /**
         * put reads all six fields: the endpoint and three credentials build the client, and the
         * bucket and callbackUrl shape the request.
         */
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        String endpoint;
        String bucket;
        String callbackUrl;
    }

    private final Activity activity;
    private final String dir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private File file;
    /**
     * Defaults to 1 until setLimit is called.
     */
    private int limit = 1;
    private boolean compress;
    private int priority;
    /**
     * Null until the token arrives and put starts, which is why cancel checks it.
     */
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Read only when the token reply arrives. A cancel after that point is handled through task
     * instead.
     */
    private boolean cancelled;
    private boolean overwrite;
    private String vid;
    private int type;

    private OssUploader(Activity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    public static OssUploader create(Activity activity, String dir) {
        return new OssUploader(activity, dir);
    }

    public OssUploader setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public OssUploader setFile(File file) {
        this.file = file;
        return this;
    }

    public OssUploader setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public OssUploader setCompressed(boolean compressed) {
        return setCompress(compressed);
    }

    /** The cover of a live (vid, type 1): stored under a new name unless overwrite is asked. */
    public OssUploader setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public OssUploader setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public OssUploader setType(int type) {
        this.type = type;
        return this;
    }

    /** Starts the upload, as setCallback does. */
    public OssUploader upload(UploadCallback callback) {
        return setCallback(callback);
    }

    public OssUploader setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Sets the callback and starts the upload. */
    public OssUploader setCallback(UploadCallback callback) {
        // Progress is shown synchronously, before the token request leaves.
        callback.showProgress();
        // Tagging with this uploader lets cancel drop exactly this request through cancelTag.
        OkGo.<StsToken>post(ApiUrls.getStsImageTokenUrl()).tag(this).params("dir", dir)
                .executeLotus(new f<StsToken>() {
                    @Override
                    public void onSuccess(Response<StsToken> response) {
                        // If cancel ran while the token was pending, nothing is put.
                        if (!cancelled) put(response.body(), callback);
                    }

                    @Override
                    public void onError(Response<StsToken> response) {
                        super.onError(response);
                        callback.hideProgress();
                        callback.onError();
                    }
                });
        return this;
    }

    private void put(StsToken token, UploadCallback callback) {
        // A new client is built for each upload from the temporary credentials and the endpoint
        // the server returned.
        OSSClient client = new OSSClient(activity.getApplicationContext(), token.endpoint,
                new OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken));
        PutObjectRequest request = new PutObjectRequest(token.bucket,
                dir + "/" + (overwrite ? vid : String.valueOf(System.currentTimeMillis())) + "_" + file.getName(), file.getPath());
        Map<String, String> callbackParam = new HashMap<>();
        callbackParam.put("callbackUrl", token.callbackUrl);
        // ${object} is a system variable of OSS callbacks that expands to the object key, so the
        // callback server receives filename=<key>.
        callbackParam.put("callbackBody", "filename=${object}");
        request.setCallbackParam(callbackParam);
        task = client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                // The SDK calls back on its own thread, so the UI callbacks are posted to the main
                // looper.
                main.post(() -> {
                    callback.hideProgress();
                    callback.onSuccess(result);
                });
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException client, ServiceException service) {
                main.post(() -> {
                    callback.hideProgress();
                    callback.onError();
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
        OkGo.getInstance().cancelTag(this);
        // If the token has not come back yet, task is null, and only the flag and the tag cancel
        // apply.
        if (task != null) task.cancel();
    }
}
