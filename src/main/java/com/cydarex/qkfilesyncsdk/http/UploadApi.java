/*
 * Builds upload requests against the server URL from AppConfig and sends them through BaseApi. An
 * upload is started for a file name, its parts are posted by id and part number, and it is then
 * completed or cancelled with the same id. checkAppKey sends a nonce and expects a Signature back.
 */
package com.cydarex.qkfilesyncsdk.http;

import com.alibaba.fastjson.JSONObject;
import com.cydarex.qkfilesyncsdk.AppConfig;
import com.cydarex.qkfilesyncsdk.bean.Result;
import com.cydarex.qkfilesyncsdk.bean.Signature;
import com.cydarex.qkfilesyncsdk.bean.UploadId;
import com.cydarex.qkfilesyncsdk.util.SdkLog;

public final class UploadApi extends BaseApi {

    public static Result<String> completeUpload(long id) {
        JSONObject requestObj = new JSONObject();

        requestObj.put("id", id);

        return postJson(AppConfig.getInstance().getServerUrl() + "/upload/complete", requestObj, new CompleteUploadResultType());
    }

    /**
     * The id and part number go in the query string and the bytes are the body; id 5 and number 2
     * give "<server>/upload/part?Id=5&number=2".
     */
    public static Result<String> uploadPart(final long id, final int number, byte[] data) {
        String url = String.format("%s/upload/part?Id=%d&number=%d", AppConfig.getInstance().getServerUrl(), id, number);
        return postBytes(url, data, new PartUploadResultType());
    }

    public static Result<Signature> checkAppKey(final String nonce) {
        JSONObject requestObj = new JSONObject();

        requestObj.put("nonce", nonce);

        return postJson(AppConfig.getInstance().getServerUrl() + "/app_key/check",
                requestObj, new SignatureResultType());
    }

    /**
     * Returns null without sending anything when filePath has no '/'. The part before the last '/'
     * is only logged, because the request path comes from AppConfig's upload path. For
     * "/sdcard/a/v.mp4" the name sent is "v.mp4", and a path ending in '/' sends an empty name.
     */
    public static Result<UploadId> initiateUpload(final String filePath, boolean isProcess) {
        Result<UploadId> uploadIdResult = null;

        final int posSplit = filePath.lastIndexOf('/');
        if (posSplit < 0) {
            SdkLog.warnFormatted("param is failed,%s", filePath);
        } else {
            final String path = filePath.substring(0, posSplit);
            final String fileName = filePath.substring(posSplit + 1);
            SdkLog.infoFormatted("filePath=%s,fileName=%s", path, fileName);

            JSONObject requestObj = new JSONObject();

            requestObj.put("path", AppConfig.getInstance().getUploadPath());
            requestObj.put("name", fileName);
            requestObj.put("need_transcode", isProcess);

            uploadIdResult = postJson(AppConfig.getInstance().getServerUrl() + "/upload/initiate",
                    requestObj, new UploadIdResultType());
        }

        return uploadIdResult;
    }

    public static Result<String> cancelUpload(long id) {
        JSONObject requestObj = new JSONObject();

        requestObj.put("id", id);

        return postJson(AppConfig.getInstance().getServerUrl() + "/upload/cancel", requestObj, new CancelUploadResultType());
    }
}
