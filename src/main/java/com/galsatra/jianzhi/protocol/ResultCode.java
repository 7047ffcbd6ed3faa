/*
 * Integer result codes, with zero as OK and negative values as failure or null content.
 */
package com.galsatra.jianzhi.protocol;

public class ResultCode {

	public final static int Code_Fail = -1;

	public final static int Code_Request_Content_null = -2;

	public final static int Code_OK = 0;
}
