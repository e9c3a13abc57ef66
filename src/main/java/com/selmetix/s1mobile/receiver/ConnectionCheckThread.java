/*
 * Runs a heartbeat loop. About every 15 seconds it queues a CLIENT_ISCONNECTED packet with this
 * device's WiFi address on Remote. If no reply has reset the shared counter
 * S1Constant.CLIENT_CONNECT_INDEX, it broadcasts a not-connected intent to this app's package.
 * ReceiverServerThead sets that counter back to 0 when a CLIENT_CONNECTED datagram arrives. The
 * loop ends after close, or at once if it was built with a null Remote.
 */
package com.selmetix.s1mobile.receiver;

import android.content.Context;
import android.content.Intent;

import com.selmetix.s1mobile.common.Protocol;
import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.Utils;
import com.selmetix.s1mobile.common.packet.ControlEventPacket;
import com.selmetix.s1mobile.common.packet.SystemInfo;
import com.selmetix.s1mobile.send.Remote;

/**
 * Check the connection thread
 * 
 */
public class ConnectionCheckThread extends Thread {
	
	/** Determine whether the close */
	private volatile boolean isClose = false;
	/** Context */
	private Context mContext = null;
	/**Remote object */
	private Remote mRemote = null;
	/** System Tool */
	private Utils mUtils;
	private Intent clientConnectIntent = null;
	private Intent clientNotConnectIntent = null;

	/**
	 * Constructor ConnectionCheckThread
	 */
	public ConnectionCheckThread(Context con, Remote remote) {
		mContext = con;
		mRemote = remote;
		mUtils = new Utils(mContext);
		
		clientConnectIntent = new Intent();
		clientConnectIntent.setAction(S1Constant.ACTION_SEND_CLIENT_CONNECTED);
		clientConnectIntent.setPackage(mContext.getPackageName());
		
		clientNotConnectIntent = new Intent();
		clientNotConnectIntent.setAction(S1Constant.ACTION_SEND_CLIENT_NOTCONNECTED);
		clientNotConnectIntent.setPackage(mContext.getPackageName());
	}

	/**
	 * override run method
	 */
	@Override
	public void run() {
		
		// Starting at 0, the counter reaches 4 on the fifth pass, so about 60 seconds (four
		// sleeps) without a reset trigger the broadcast; after it the count restarts and the next
		// broadcast again needs four sleeps.
		S1Constant.CLIENT_CONNECT_INDEX = 0;
		while (!isClose && mRemote!=null) {
			checkClientIsConnected();
			if (S1Constant.CLIENT_CONNECT_INDEX >= 4) {
				mContext.sendBroadcast(clientNotConnectIntent);
				S1Constant.CLIENT_CONNECT_INDEX = 0;
			}
			try {
				// An interrupt only ends this sleep early; the loop keeps running until close,
				// which may take up to 15 seconds to be noticed.
				Thread.sleep(15000);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
			S1Constant.CLIENT_CONNECT_INDEX++;
		}
	}

	/** 
	 * Sends this device's WiFi address to the server to check the connection.
	 */
	private void checkClientIsConnected() {

		String wifiIp = mUtils.getWiFiIpAddress();
		// With no WiFi address nothing is sent, yet the counter still rises, so being off WiFi
		// also leads to the not-connected broadcast.
		if (wifiIp!=null && wifiIp.length()>0)
		{
			SystemInfo mSystemInfo = new SystemInfo();
		    mSystemInfo.setClientWifiAddress(wifiIp);
		    ControlEventPacket packet = new ControlEventPacket(Protocol.ControlEvent.CLIENT_ISCONNECTED);
		    packet.setSystemInfo(mSystemInfo);
			mRemote.queuePacket(packet);
		}
	}

	/**
	 * Check threads is closed
	 */
	public boolean isClosed() {
		return isClose;
	}

	/**
	 * Thread closed
	 */
	public void close() {
		this.isClose = true;
	}
}
