/*
 * Uploads files, Uris or byte arrays to Qiniu storage through one shared instance. When neither a
 * token argument nor a cached token exists, a start call stores the pending data and its type and
 * asks QiNiuGetTokenDao for a token. onRequestSuccess then caches the token and resumes the stored
 * upload. Empty tokens and failed requests share one retry budget before failure is reported.
 * Uploads go to the SDK UploadManager under a time-and-sequence key inside fileDir. Inner
 * listeners forward progress, poll the shared isCancel flag, and report the result with a URL
 * built from the cached token.
 */
package com.galsatra.jianzhi.qiniu;

import android.net.Uri;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.CameraAndPhotoUtils;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ZLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 七牛云上传助手类
 */
public class QiNiuManager implements OnResponseCall {
    /**
     * 上传七牛的管理类
     */
    private UploadManager uploadManager;
    /**
     * 上传七牛监听类
     */
    private OnQiNiuUploadListener listener;
    /**
     * tokenDao类
     */
    private QiNiuGetTokenDao daoModel;
    /**
     * token类
     */
    private QiNiuToken token;
    /**
     * 单例对象
     */
    private static QiNiuManager instance;
    /**
     * 最大重试次数
     */
    private static final int RETRY_MAX_COUNT = 5;
    /**
     * Per-process sequence appended to upload keys
     */
    private static final AtomicInteger KEY_SEQ = new AtomicInteger();

    /**
     * Setting for runs without Qiniu's servers: "host:port" of an upload server to use instead of
     * the SDK's own zone (plain http). Unset (null) = the SDK's own zone. Read when the instance is
     * made.
     */
    public static String uploadHost;

    /**
     * Request code sent with every token request; neither response handler checks it.
     */
    public final int QINIUTAG = 1;

    // 重试次数
    private int retryCount;

    //文件夹路径
    private String fileDir = "image/";

    //是否取消
    private boolean isCancel;

    //图片文件
    private File uploadFile;

    //图片字节
    private byte[] uploadBytes;

    //图片源类型
    private QiNiuEnum type;

    //上传类型枚举
    enum QiNiuEnum {
        /**
         * Records which pending field, uploadFile or uploadBytes, to resume once a token arrives.
         */
        BYTES, FILE;
    }

    @Override
    public void onRequestSuccess(String response, int requestCode) {
        // Parses the token reply; an empty token string takes the same retry path as a failed
        // request.
        QiNiuToken tempToken = GsonUtils.getInstant().toObject(response, QiNiuToken.class);
        if (!tempToken.getToken().equals("")) {
            // 开始上传
            this.token = tempToken;
            // The new token is non-empty, so these calls take the direct upload branch rather than
            // fetching again. A null type, meaning nothing is pending, is reported as a failure.
            if (type == QiNiuEnum.FILE) {
                startUpload(tempToken.getToken(), uploadFile);
            } else if (type == QiNiuEnum.BYTES) {
                startUpload(tempToken.getToken(), uploadBytes);
            } else {
                if (listener != null)
                    listener.onUploadInfo("", false, "", "");
            }
            // A usable token ends the retry run, so the next fetch starts with the full budget.
            retryCount = 0;
        } else {
            // 获取失败
            if (retryCount < RETRY_MAX_COUNT) {
                // retryCount is checked before it is incremented, so counts 0 to 4 each trigger a
                // new fetch, giving five retries after the first attempt. At 5 the listener gets a
                // failure and the count resets.
                retryCount++;
                daoModel.sendRequest(QINIUTAG);
                // 重试时保留待上传的数据
                return;
            } else {
                if (listener != null)
                    listener.onUploadInfo("", false, "", "");
                retryCount = 0;
            }
        }
        // Runs after the upload is handed to the SDK or a failure is reported; the retry branch
        // returns first so the pending data survives.
        reset();
    }

    @Override
    public void onRequestFailed(String responseString, int httpStatusCode) {
        // Shares retryCount with the empty-token path, so a mix of empty tokens and HTTP failures
        // draws on the same budget of five.
        if (retryCount < RETRY_MAX_COUNT) {
            retryCount++;
            daoModel.sendRequest(QINIUTAG);
            // 重试时保留待上传的数据
            return;
        } else {
            if (listener != null) {
                listener.onUploadInfo("", false, "", "");
            }
            retryCount = 0;
        }
        reset();
    }

    /**
     * 构造函数
     */
    private QiNiuManager() {
        // Registers this manager as the response callback, so token replies arrive in
        // onRequestSuccess and onRequestFailed.
        daoModel = new QiNiuGetTokenDao(this);
        //图片上传配置
        Configuration.Builder builder = new Configuration.Builder();
        // uploadHost is read only here, so it must be set before the first init call to take
        // effect. When set, every upload goes to that single host over plain http.
        if (uploadHost != null) {
            builder.zone(new FixedZone(new String[]{uploadHost})).useHttps(false);
        }
        // Files above 512 KiB are sent in 256 KiB chunks; a 1 MiB file, for example, goes up as
        // four chunks.
        Configuration uploadConfig = builder
                .chunkSize(256 * 1024)//分片上传时，每片的大小
                .putThreshhold(512 * 1024)//启用分片上传阀值
                .connectTimeout(10)//链接超时（秒）
                .responseTimeout(60)//服务器响应超时（秒）
                .build();
        uploadManager = new UploadManager(uploadConfig);
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static QiNiuManager init() {
        if (instance == null) {
            instance = new QiNiuManager();
        }
        return instance;
    }


    /**
     * 设置七牛存储目增加的文件夹
     *
     * @param fileDirPath 文件夹路径
     */
    public QiNiuManager setFileDirPath(String fileDirPath) {
        // getKey uses this as the key prefix and adds a slash if one is missing; null or empty
        // means no folder.
        this.fileDir = fileDirPath;
        return this;
    }

    /**
     * 上传七牛云
     * uri 文件程序路径 uri
     */
    public QiNiuManager startUpload(final Uri uri) {
        // An empty token makes the two-argument overload fetch a token before uploading.
        if (token != null)
            return startUpload(token.getToken(), uri);
        return startUpload("", uri);

    }

    /**
     * 上传七牛云
     * filePath 文件路径
     */
    public QiNiuManager startUpload(final String filePath) {
        if (token != null)
            return startUpload(token.getToken(), filePath);
        return startUpload("", filePath);

    }


    /**
     * 上传七牛云
     * bytes 文件字节
     */
    public QiNiuManager startUpload(final byte[] bytes) {
        if (token != null)
            return startUpload(token.getToken(), bytes);
        return startUpload("", bytes);

    }

    /**
     * 上传七牛云
     * filePath 文件路径
     */
    public QiNiuManager startUpload(final String upToken, final String filePath) {
        // Empty paths are rejected before a File is built.
        if (TextUtil.isEmpty(filePath)) {
            throw new NullPointerException("file path  is null");
        }
        return startUpload(upToken, new File(filePath));
    }

    /**
     * 上传七牛云
     * uri 文件程序路径
     */
    public QiNiuManager startUpload(final String upToken, final Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri  is null");
        }
        // The Uri is turned into a file path using the application context.
        return startUpload(upToken, CameraAndPhotoUtils.getPath(ZooerApp.getAppSelf(), uri));
    }

    /**
     * 上传七牛云，token为空时先获取token
     * uploadFile 待上传文件
     */
    public QiNiuManager startUpload(final String upToken, final File uploadFile) {
        // A missing file is reported with the same exception type as a null one.
        if (uploadFile == null) {
            throw new NullPointerException("file is null");
        }
        if (!uploadFile.exists()) {
            throw new NullPointerException("file is not exists");
        }
        // With no token, the file is parked and a token is requested. The call returns at once,
        // and the upload starts later in onRequestSuccess.
        if (TextUtil.isEmpty(upToken)) {
            type = QiNiuEnum.FILE;
            this.uploadFile = uploadFile;
            daoModel.sendRequest(QINIUTAG);
        } else {
            // Clears any earlier setCancel(true), so the new upload is not cancelled on the SDK's
            // first check.
            isCancel = false;
            // The file path goes into the completion listener so it can be passed back to
            // OnQiNiuUploadListener.
            uploadManager.put(uploadFile, getKey(), upToken, new UploadInfoListener(uploadFile.getPath()), new UploadOptions(null, null, false, new
                    UploadProgressListener(), new UploadCancelListener()));
        }

        return instance;
    }

    /**
     * 上传七牛云，token为空时先获取token
     * bytes 文件字节
     */
    public QiNiuManager startUpload(String upToken, byte[] bytes) {
        // Empty arrays are rejected just like null.
        if (bytes == null || bytes.length == 0) {
            throw new NullPointerException("bytes is null");
        }
        if (TextUtil.isEmpty(upToken)) {
            type = QiNiuEnum.BYTES;
            this.uploadBytes = bytes;
            daoModel.sendRequest(QINIUTAG);
        } else {
            isCancel = false;
            // The byte upload uses the no-path listener, so the reported path is an empty string.
            uploadManager.put(bytes, getKey(), upToken, new UploadInfoListener(), new UploadOptions(null, null, false, new UploadProgressListener(), new
                    UploadCancelListener()));
        }
        return instance;
    }

    /**
     * Only one listener is kept, and it receives events for every upload made through the shared
     * instance.
     */
    public QiNiuManager setOnUploadListener(OnQiNiuUploadListener listener) {
        this.listener = listener;
        return instance;
    }

    /**
     * 获得七牛上传的key
     */
    private String getKey() {
        // With fileDir "image/", millis 1234 and sequence 0 the key is "image/img_1234_0"; "photos"
        // gets a slash added, and an empty fileDir gives "img_1234_0".
        String key = "img_" + System.currentTimeMillis() + "_" + KEY_SEQ.getAndIncrement();
        // TextUtils.isEmpty treats null as empty, so a null fileDir also gives a bare key.
        if (!TextUtils.isEmpty(fileDir)) {
            if (fileDir.endsWith("/")) {
                key = fileDir + key;
            } else {
                key = fileDir + "/" + key;
            }
        }
        return key;
    }

    /**
     * 描述：上传进度更新监听.
     */
    class UploadProgressListener implements UpProgressHandler {

        @Override
        public void progress(String key, double percent) {
            // The SDK fraction from 0.0 to 1.0 is scaled and truncated, so 0.456 is reported as
            // 45.
            if (listener != null)
                listener.onUploadProgress(key, (int) (percent * 100));
        }
    }

    /**
     * One flag covers every upload in flight on the shared instance; the next startUpload clears
     * it.
     */
    public QiNiuManager setCancel(boolean isCancel) {
        this.isCancel = isCancel;
        return instance;
    }

    class UploadCancelListener implements UpCancellationSignal {

        @Override
        public boolean isCancelled() {
            // The SDK polls this during the transfer and stops when it returns true.
            return isCancel;
        }

    }

    class UploadInfoListener implements UpCompletionHandler {
        /**
         * Holds the source file path for file uploads and stays an empty string for byte uploads.
         */
        String path = "";

        public UploadInfoListener() {

        }

        public UploadInfoListener(String path) {
            this.path = path;

        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject result) {

            ZLog.d("qiniu", key + ",\r\n " + info + ",\r\n " + result);
            // Nothing reaches the listener unless info exists; without a cached token the url is "".
            if (info != null) { // 判断返回时否为null
                if (info.isOK()) {
                    ZLog.d("上传成功");
                } else {
                    ZLog.d("上传失败");
                }
                if (listener != null)
                    listener.onUploadInfo(key, info.isOK(), token != null ? token.getUrl() + "/" + key : "", path);
                // Clears pending token-wait state after any completed upload; the cached token is
                // kept.
                reset();
                StringBuffer contantBuffer = new StringBuffer("\n");
                contantBuffer.append("==============================================================")
                        .append("\n")
                        .append("file:->")
                        .append(key)
                        .append("\n")
                        .append("ResponseInfo:->")
                        .append(info)
                        .append("\n")
                        .append("JSONObject:->")
                        .append(result);
                // Passes a separator line plus the key, response and result to ZLog.f under the
                // name qn.txt.
                ZLog.f(contantBuffer.toString(), "qn.txt", true);
            }
        }

    }

    /**
     * Leaves token and retryCount alone, so later uploads reuse the cached token without fetching.
     */
    private void reset() {
        type = null;
        uploadBytes = null;
        uploadFile = null;
    }
}
