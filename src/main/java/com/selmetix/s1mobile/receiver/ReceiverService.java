/*
 * Starts the phone side of the link: onCreate builds a Remote sender, the UDP and TCP receiver
 * threads and a keep-alive check, passing them mSyncHandler or the Remote. Receivers post what
 * they get to mSyncHandler on the main thread. For a connect info carrying a SystemInfo, the
 * handler stores the server address in S1Constant.SERVER_ADDRESS, which Remote reads for every
 * send, and starts a reachability check. onDestroy closes the UDP receiver, the keep-alive check
 * and any reachability check.
 */
package com.selmetix.s1mobile.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.selmetix.s1mobile.common.Protocol;
import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.packet.SystemInfo;
import com.selmetix.s1mobile.send.Remote;

/**
 * The app's start: creates the receivers and the connection checks and sets them going.
 *
 */
public class ReceiverService extends Service {

	private static final String TAG = ReceiverService.class.getName();
	private static final Gson GSON = new Gson();

	ReceiverServerThead mReceiverServerThead;
	TcpServiceThread mTcpServiceThread;
	private ConnectionCheckThread mConnectionCheckThread;
	private CheckSocketConnectThead mCheckSocketConnectThead;

	/** Logs what the receivers hand on, and checks the server that a connect info names */
	private Handler mSyncHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// ReceiverServiceTest finds these lines by their text, so changing the "what= arg1=
			// arg2= obj=" format breaks its checks; obj goes through Gson, so a null obj logs as
			// null.
			Log.d(TAG, "what=" + msg.what + " arg1=" + msg.arg1 + " arg2=" + msg.arg2
					+ " obj=" + GSON.toJson(msg.obj));
			// Any other object, including the null that a payload without a SystemInfo yields,
			// leaves the address as it was.
			if (msg.what == Protocol.ControlEvent.SYNC_SERVER_INFO_FOR_CONNECT.getId()
					&& msg.obj instanceof SystemInfo) {
				S1Constant.SERVER_ADDRESS = ((SystemInfo) msg.obj).getServerWifiAddress();
				// The check for the earlier address is stopped before a new one replaces it.
				if (mCheckSocketConnectThead != null) {
					mCheckSocketConnectThead.stop();
				}
				mCheckSocketConnectThead = new CheckSocketConnectThead(ReceiverService.this,
						S1Constant.SERVER_ADDRESS, 2000, mSyncHandler);
				mCheckSocketConnectThead.run();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Remote remote = new Remote(this);
		mReceiverServerThead = new ReceiverServerThead(this, mSyncHandler);
		mReceiverServerThead.start();
		mTcpServiceThread = new TcpServiceThread(this, mSyncHandler);
		// TcpServiceThread is a Runnable, so it gets its own Thread; ReceiverServerThead is a
		// Thread started directly.
		new Thread(mTcpServiceThread).start();
		mConnectionCheckThread = new ConnectionCheckThread(this, remote);
		mConnectionCheckThread.start();
	}

	@Override
	public void onDestroy() {
		mReceiverServerThead.close();
		mConnectionCheckThread.close();
		if (mCheckSocketConnectThead != null) {
			mCheckSocketConnectThead.stop();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
