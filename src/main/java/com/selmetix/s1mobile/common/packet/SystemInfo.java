package com.selmetix.s1mobile.common.packet;

import java.io.Serializable;

/**
 * WiFi addresses of the phone and of the server. It arrives both as JSON (search answer) and
 * Java-serialized (connect info, handshake), so the field names are its JSON keys.
 */
public class SystemInfo implements Serializable {

	/**
	 * Both ends must hold the same value, or deserializing fails.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Renaming a field changes its JSON key and its serialized form.
	 */
	private String clientWifiAddress;
	private String serverWifiAddress;

	public void setClientWifiAddress(String clientWifiAddress) {
		this.clientWifiAddress = clientWifiAddress;
	}

	public String getServerWifiAddress() {
		return serverWifiAddress;
	}

	public void setServerWifiAddress(String serverWifiAddress) {
		this.serverWifiAddress = serverWifiAddress;
	}
}
