package com.selmetix.s1mobile.common.packet;

import com.selmetix.s1mobile.common.Protocol;

import java.io.Serializable;

/**
 * Holds the control event that every packet carries. Packets are serializable, so each field a
 * subclass adds is written along with it.
 */
public abstract class AbstractPacket implements Serializable {


	/**
	 * Streams written under a different id fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** Line break representation */
	private static final String LINE_BREAK = "\n";

	/** Control type of the remote maker. */
	public Protocol.ControlEvent controlEvent;

	/**
     *  Sets control type of the remote maker.
     *
	 * @param controlEvent the new control type.
	 */
	public void setControlEvent(Protocol.ControlEvent controlEvent) {
		this.controlEvent = controlEvent;
	}

	/** 
	 * Gets the value of the control type of the remote maker.
	 */
	public Protocol.ControlEvent getControlEvent() {
		return controlEvent;
	}
}
