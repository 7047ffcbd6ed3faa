/*
 * Serializable holder of a text and a long, starting as an empty string and 0 rather than null.
 */
package com.galsatra.jianzhi.response;

import java.io.Serializable;

public class OrderProcessBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible edits.
	 */
	private static final long serialVersionUID = 350771621232144051L;
	private String desc_text = "";
	private long createtime = 0;

	public String getDesc_text() {
		return desc_text;
	}

	public void setDesc_text(String desc_text) {
		this.desc_text = desc_text;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

}
