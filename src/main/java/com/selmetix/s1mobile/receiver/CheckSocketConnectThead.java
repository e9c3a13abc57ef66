/*
 * Repeatedly pings a host and reports each result to a handler as a connect-true or connect-false
 * message. run only schedules the first check after the delay; each check then schedules the next
 * one, until stop removes the pending post.
 */
package com.selmetix.s1mobile.receiver;

import android.content.Context;
import android.os.Handler;

import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.Utils;

/**
 * Check Socket connect thread
 * 
 */
public class CheckSocketConnectThead implements Runnable {

	/** IP address */
	private String ip;
	/** status */
	private boolean connectStatus;
	/** context */
	private Context mContext;
	private long delayMillis = 2000;
	/**Handler */
	private Handler handler = new Handler();
	private Handler mSyncHandler;

	/**
	 * Constructor
	 */
	public CheckSocketConnectThead(Context context, String ip, long delayMillis, Handler syncHandler) {
		mContext = context;
		this.delayMillis = delayMillis;
		this.ip = ip;
		this.mSyncHandler = syncHandler;
	}

	/** 
	 * override run method 
	 */
	@Override
	public void run() {
		
		// Checks run on the Looper of the thread that constructed this object, since handler was
		// created there; calling run twice starts two chains.
		handler.postDelayed(runnable, delayMillis);
	}
    /**The definition of Runnable */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			
			connectStatus = Utils.pingHost(ip);
			System.out.println("CheckConnectThead->connectStatus:"+connectStatus);
			if (connectStatus) {
				mSyncHandler.sendEmptyMessage(S1Constant.HANDLER_MESSAGE_SOCKET_CONNECT_TRUE);
			} else {
				mSyncHandler.sendEmptyMessage(S1Constant.HANDLER_MESSAGE_SOCKET_CONNECT_FALSE);
			}
			handler.postDelayed(this, delayMillis);
		}
	};

	/**
	 * Stop run method 
	 */
	public void stop() {
		// Cancels the next scheduled check; if run was called more than once, every pending post
		// of the runnable is removed.
		handler.removeCallbacks(runnable);
	}
}
