package com.cydarex.qkfilesyncsdk.http;

import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkfilesyncsdk.bean.Result;
import com.cydarex.qkfilesyncsdk.bean.UploadId;

/**
 * Subclass keeps Result<UploadId> at runtime for fastjson parsing.
 */
final class UploadIdResultType extends TypeReference<Result<UploadId>> {
}
