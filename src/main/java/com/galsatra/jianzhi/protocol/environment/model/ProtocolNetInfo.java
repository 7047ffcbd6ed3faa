/*
 * Plain data holder for the address or IP used for post requests.
 */
package com.galsatra.jianzhi.protocol.environment.model;

public class ProtocolNetInfo {
	// post request
	public String mPostUrlOrIp;
}
