/*
 * Holds what one request task needs: URL, method, parameters, callback and a requester with
 * default timeouts.
 */
package com.selrenix.zssuper.protocol;

public class ZSGameHttpEngineInfo {

	public final String url;

	public final ZSGameHttpMethod httpMethod;

	public final ZSGameHttpSignGenerator requestParams;

	public final ZSGameHttpResponseInterface handler;

	public final ZSGameHttpRequester requester;

	public ZSGameHttpEngineInfo(String url, ZSGameHttpMethod httpMethod, ZSGameHttpSignGenerator requestParams, ZSGameHttpResponseInterface handler) {
		this.handler = handler;
		// Each info builds its own requester, so tasks share no requester instance.
		this.requester = new ZSGameHttpRequester();
		this.url = url;
		this.httpMethod = httpMethod;
		this.requestParams = requestParams;
	}
}
