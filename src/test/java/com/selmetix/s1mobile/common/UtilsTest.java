/*
 * Checks Utils under Robolectric: the WiFi address conversion and the text read up to a zero byte.
 */
package com.selmetix.s1mobile.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void wifiAddressIsDottedWithItsFirstByteFirst() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 23 }));
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		assertEquals("192.168.1.23", new Utils(context).getWiFiIpAddress());
	}

	@Test
	public void textStopsAtTheFirstZeroByte() {
		byte[] bytes = new byte[16];
		byte[] text = "café".getBytes(StandardCharsets.UTF_8);
		System.arraycopy(text, 0, bytes, 0, text.length);
		// "café" is 5 UTF-8 bytes, so bytes[5] stays 0 and the 'x' at index 6 lies past it; the
		// result must stop before the x and decode é whole.
		bytes[text.length + 1] = 'x';
		assertEquals("café", Utils.getStringFromByteArray(bytes));
	}
}
