/*
 * Fastjson type token that parses a cancel-upload reply into Result<String>.
 */
package com.cydarex.qkfilesyncsdk.http;

import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkfilesyncsdk.bean.Result;

final class CancelUploadResultType extends TypeReference<Result<String>> {
}
