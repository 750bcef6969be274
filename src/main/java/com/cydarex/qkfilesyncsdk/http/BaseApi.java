/*
 * Sends POST requests to the sync server and turns each reply into a Result. postJson sends a
 * JSONObject as UTF-8 JSON and postBytes sends raw bytes. Each writes the body, checks for HTTP
 * 200, reads the whole reply through readStream and parses it with JsonParser.parseResult using
 * the caller's TypeReference. Neither method throws: a non-200 status or any exception gives a new
 * Result marked RESULT_NET_FAILED, and a reply that cannot be parsed gives RESULT_PARSE_JSON_FAIL.
 */
package com.cydarex.qkfilesyncsdk.http;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkfilesyncsdk.bean.Result;
import com.cydarex.qkfilesyncsdk.transcode.JsonParser;
import com.cydarex.qkfilesyncsdk.util.SdkLog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class BaseApi {

    /**
     * Every path returns a Result, so callers check its result code instead of catching
     * exceptions; typeReference fixes the generic type that the reply body is parsed into.
     */
    protected static <T> Result<T> postJson(String path, JSONObject requestObj, TypeReference<Result<T>> typeReference) {
        Result<T> result;

        try {
            // 拼接参数
            byte[] jsonBytes = requestObj.toJSONString().getBytes("UTF-8");

            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // setDoOutput must be true before getOutputStream, or writing the request body fails.
            conn.setDoOutput(true);
            // 设置请求方式
            conn.setRequestMethod("POST");
            // 设置请求编码
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(jsonBytes.length)); // 设置正文长度
            // Both the connect timeout and the read timeout are set.
            conn.setConnectTimeout(7000); // 设置连接超时时间
            // The 7000 ms read timeout limits how long getResponseCode and reading the body can
            // wait on a silent server.
            conn.setReadTimeout(7000);
            // 连接
            OutputStream outStream = conn.getOutputStream();
            outStream.write(jsonBytes);
            outStream.flush();
            // Closing the stream completes the body before the response status is asked for.
            outStream.close();

            // 网络请求
            if (conn.getResponseCode() != 200) {
                result = new Result<>();
                result.setResult("RESULT_NET_FAILED");
                SdkLog.warnFormatted("response failed,code=%s", result.getResult());
            } else {
                InputStream inStream = new BufferedInputStream(conn.getInputStream());
                String text = readStream(inStream);
                try {
                    result = JsonParser.parseResult(text, typeReference);
                } catch (Exception e) {
                    SdkLog.error(e);
                    result = new Result<>();
                    result.setResult("RESULT_PARSE_JSON_FAIL");
                    SdkLog.warnFormatted("response failed,code=%s", result.getResult());
                }
            }

        } catch (Exception e) {
            SdkLog.error(e);
            result = new Result<>();
            result.setResult("RESULT_NET_FAILED");
            SdkLog.warnFormatted("response failed,code=%s", result.getResult());
        }

        return result;
    }

    /**
     * Same flow as postJson for a binary body. A null data throws on data.length inside the try,
     * which ends as RESULT_NET_FAILED.
     */
    protected static <T> Result<T> postBytes(String path, byte[] data, TypeReference<Result<T>> typeReference) {
        Result<T> result;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            // 设置请求方式
            conn.setRequestMethod("POST");
            // 设置请求编码
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length)); // 设置正文长度
            conn.setConnectTimeout(7000); // 设置连接超时时间
            // 连接
            OutputStream outStream = conn.getOutputStream();
            outStream.write(data);
            outStream.flush();
            outStream.close();

            // 网络请求
            if (conn.getResponseCode() != 200) {
                result = new Result<>();
                result.setResult("RESULT_NET_FAILED");
                SdkLog.warnFormatted("response failed,code=%s", result.getResult());
            } else {
                InputStream inStream = new BufferedInputStream(conn.getInputStream());
                String text = readStream(inStream);
                try {
                    result = JsonParser.parseResult(text, typeReference);
                } catch (Exception e) {
                    SdkLog.error(e);
                    result = new Result<>();
                    result.setResult("RESULT_PARSE_JSON_FAIL");
                    SdkLog.warnFormatted("response failed,code=%s", result.getResult());
                }
            }

        } catch (Exception e) {
            SdkLog.error(e);
            result = new Result<>();
            result.setResult("RESULT_NET_FAILED");
            SdkLog.warnFormatted("response failed,code=%s", result.getResult());
        }

        return result;
    }

    /**
     * The pattern "\\A" matches only at the start of input, so the whole stream comes back as one
     * token; an empty stream has no token and gives "".
     */
    private static String readStream(InputStream in) {
        Scanner s = new Scanner(in).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
