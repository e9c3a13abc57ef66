package com.selmetix.s1mobile.common;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * System tool
 *
 */
public class Utils {

	/** How long pingHost waits for an answer */
	private static final int PING_TIMEOUT_MILLIS = 1000;

	private Context mContext;

	public Utils(Context context) {
		mContext = context;
	}

	/**
	 * Gets this device's WiFi IPv4 address as dotted text.
	 *
	 * @return the address, or "" when WiFi has none
	 */
	public String getWiFiIpAddress() {
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// WifiInfo gives the address with its first byte lowest
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		if (ip == 0) {
			return "";
		}
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
	}

	/**
	 * Checks whether the host answers within a short time.
	 *
	 * @return false when it doesn't answer or its name doesn't resolve
	 */
	public static boolean pingHost(String ip) {
		try {
			return InetAddress.getByName(ip).isReachable(PING_TIMEOUT_MILLIS);
		} catch (IOException e) {
			// An unresolvable name throws UnknownHostException, an IOException, so it also gives
			// false.
			return false;
		}
	}

	/**
	 * Gets the UTF-8 text of the bytes up to the first zero byte.
	 */
	public static String getStringFromByteArray(byte[] bytes) {
		int length = 0;
		// With no zero byte, the whole array is decoded.
		while (length < bytes.length && bytes[length] != 0) {
			length++;
		}
		return new String(bytes, 0, length, StandardCharsets.UTF_8);
	}
}
