/*
 * Serializable envelope pairing an integer type tag with an untyped payload, starting as type 0
 * with a null payload.
 */
package com.selmetix.s1mobile.common;

import java.io.Serializable;

public class StreamData implements Serializable {

	private static final long serialVersionUID = -2623491042486044332L;
	private int Data_Type = 0;
	/**
	 * Serializing fails unless the payload object is itself serializable.
	 */
	private Object Data = null;

	public int getData_Type() {
		return Data_Type;
	}

	public void setData_Type(int data_type) {
		this.Data_Type = data_type;
	}

	public Object getData() {
		return Data;
	}

	public void setData(Object data) {
		this.Data = data;
	}

}
