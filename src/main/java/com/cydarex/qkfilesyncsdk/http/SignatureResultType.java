/*
 * Fastjson type token that parses an app-key check reply into Result<Signature>, keeping the
 * generic type.
 */
package com.cydarex.qkfilesyncsdk.http;

import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkfilesyncsdk.bean.Result;
import com.cydarex.qkfilesyncsdk.bean.Signature;

final class SignatureResultType extends TypeReference<Result<Signature>> {
}
