package com.selmetix.s1mobile.common.packet;

import java.io.Serializable;

/**
 * Browser information carried by a ControlEventPacket.
 */
public class BrowserInfo implements Serializable {

	/**
	 * Both ends must hold the same value, or deserializing fails.
	 */
	private static final long serialVersionUID = 1L;
}
