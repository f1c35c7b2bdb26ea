package com.selrenix.zssuper.protocol;

/**
 * HTTP verbs the requester switches on; UNKNOWN only logs a warning.
 */
public enum ZSGameHttpMethod {
	GET("GET"),
	POST("POST"),
	UNKNOWN("");
	private String method;
	ZSGameHttpMethod(String method) {
		this.method = method;
	}

}
