/*
 * Supplies one lazily created shared instance of this class. getInstance is synchronized, so
 * concurrent first calls still create only one object.
 */
package com.galsatra.jianzhi.protocol.environment;

import com.galsatra.jianzhi.protocol.environment.model.ProtocolNetInfo;

public class ProtocolEnvironment {

	private static ProtocolEnvironment instance;

	public synchronized static ProtocolEnvironment getInstance() {
		if (instance == null) {
			instance = new ProtocolEnvironment();
		}
		return instance;
	}

	public ProtocolNetInfo getProtocolNetInfo() {
		return null;
	}

}
