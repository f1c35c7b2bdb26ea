/*
 * Contract for request parameters that sign themselves from a salt and a time and serialize to
 * JSON.
 */
package com.selrenix.zssuper.protocol;

/**
 * 请求参数签名接口
 */
public interface IZSGameHttpSignGenerator {

	String generateSignString(String salt, String time);

	String toJsonObject();
}
