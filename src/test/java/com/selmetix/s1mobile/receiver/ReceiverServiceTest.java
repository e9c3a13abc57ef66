/*
 * Runs the real ReceiverService under Robolectric and drives it through StandInServer: UDP
 * datagrams and TCP connections go in on port 1204, and control packets come back from the
 * service's Remote. Results are read in three ways: the handler's log lines, gathered by awaitLog
 * after running the main looper; broadcasts recorded by Robolectric, found by awaitBroadcast; and
 * packets StandInServer received. The static fields live across tests, so a test must tolerate
 * what earlier ones left behind, such as log lines, received packets and S1Constant values.
 */
package com.selmetix.s1mobile.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.selmetix.s1mobile.common.AppDataList;
import com.selmetix.s1mobile.common.AppInfoData;
import com.selmetix.s1mobile.common.BookmarkDataList;
import com.selmetix.s1mobile.common.BookmarkInfoData;
import com.selmetix.s1mobile.common.Protocol.ControlEvent;
import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.ScreenSettingInfo;
import com.selmetix.s1mobile.common.packet.ControlEventPacket;
import com.selmetix.s1mobile.common.packet.SystemInfo;
import com.selmetix.s1mobile.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The service started once for the whole class (port 1204 binds once per JVM), with the stand-in
 * playing the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {

	/**
	 * Same text as ReceiverService's TAG, so getLogsForTag returns the handler's lines.
	 */
	private static final String TAG = ReceiverService.class.getName();

	private static ServiceController<ReceiverService> controller;
	private static StandInServer server;
	/** The first service's: it keeps port 1204 for the whole run */
	private static TcpServiceThread tcp;

	@Before
	public void startOnce() throws Exception {
		ShadowLog.stream = System.out;
		// Only on the first test: the service and StandInServer are created once, and every later
		// test reuses them.
		if (controller == null) {
			server = new StandInServer();
			// Set before the service starts, so its first packets already go to StandInServer's
			// port.
			S1Constant.SERVER_PORT = server.getPort();
			controller = Robolectric.buildService(ReceiverService.class).create();
			// Kept separately because aServiceCreatedAgainReceivesOnUdp1204 replaces controller
			// while this thread stays the one on TCP 1204, and
			// screenScaleIsKeptAndAWrongShapeIsDropped reads it.
			tcp = controller.get().mTcpServiceThread;
			Thread.sleep(1000); // the receivers bind port 1204
		}
		// Clears any address an earlier connect-info test stored, so results don't depend on test
		// order.
		S1Constant.SERVER_ADDRESS = "";
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
	}

	/** Lets the main looper run what the receivers posted until a handler log line holds the text */
	private static List<String> awaitLog(String text) throws InterruptedException {
		// Up to 100 passes 50 ms apart, about 5 s, before failing.
		for (int i = 0; i < 100; i++) {
			// Runs the messages receiver threads posted, so that handleMessage writes its log
			// lines.
			shadowOf(Looper.getMainLooper()).idle();
			List<String> lines = new ArrayList<String>();
			// Collects every matching line logged so far, not just new ones, so callers can count
			// them; because it returns on the first match, a count is complete only after the last
			// expected message has been awaited.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
				if (item.msg.contains(text)) {
					lines.add(item.msg);
				}
			}
			if (!lines.isEmpty()) {
				return lines;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no log line with " + text);
	}

	/** The first broadcast of this action, waiting for it up to the time */
	private static Intent awaitBroadcast(String action, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		do {
			// Iterates a copy because receiver threads may add broadcasts while it is read; the
			// do-while makes at least one pass, even with a zero timeout.
			for (Intent intent : new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
				if (action.equals(intent.getAction())) {
					return intent;
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("no broadcast " + action);
	}

	private static SystemInfo systemInfo(String serverAddress) {
		SystemInfo info = new SystemInfo();
		info.setServerWifiAddress(serverAddress);
		return info;
	}

	private static AppInfoData app(String packageName) {
		AppInfoData app = new AppInfoData();
		app.title = packageName + " title";
		app.packegeName = packageName;
		return app;
	}

	private static BookmarkInfoData bookmark(String url) {
		BookmarkInfoData bookmark = new BookmarkInfoData();
		bookmark.bookmarkTitle = url + " title";
		bookmark.bookmarkUrl = url;
		return bookmark;
	}

	@Test
	public void startListensOnUdpAndTcp1204() {
		// Each bind throws BindException because the service already holds port 1204 for that
		// protocol.
		assertThrows(BindException.class, () -> new DatagramSocket(1204));
		assertThrows(BindException.class, () -> new ServerSocket(1204));
	}

	@Test
	public void editorInfoReachesTheHandler() throws Exception {
		// For payload [3, 6, 'h', 'i'] the handler logs the first two bytes as arg1 and arg2 and
		// the rest as text, which Gson quotes; what=46 is SYNC_EDITORINFO's id.
		server.sendUdp(ControlEvent.SYNC_EDITORINFO, new byte[] { 3, 6, 'h', 'i' });
		awaitLog("what=46 arg1=3 arg2=6 obj=\"hi\"");
	}

	@Test
	public void searchAnswersOfAnyLengthReachTheHandlerAndTextThatIsNotJsonIsDropped() throws Exception {
		// Sends a full answer, text that is not JSON, and a partial answer, in that order.
		server.sendUdp(ControlEvent.SYNC_SERVER_INFO_FOR_SEARCH,
				"{\"serverWifiAddress\":\"10.0.0.123\",\"clientWifiAddress\":\"x\"}".getBytes(StandardCharsets.UTF_8));
		server.sendUdp(ControlEvent.SYNC_SERVER_INFO_FOR_SEARCH, "not json".getBytes(StandardCharsets.UTF_8));
		server.sendUdp(ControlEvent.SYNC_SERVER_INFO_FOR_SEARCH,
				"{\"serverWifiAddress\":\"1.2.3.4\"}".getBytes(StandardCharsets.UTF_8));
		// Awaiting the last datagram first lets the count below cover all three; Gson leaves out
		// the null clientWifiAddress.
		awaitLog("what=7 arg1=0 arg2=0 obj={\"serverWifiAddress\":\"1.2.3.4\"}");
		// Two lines for three datagrams: the text that is not JSON never reaches the handler.
		assertEquals(2, awaitLog("what=7 ").size());
		// The keys come out in SystemInfo's field order, not the order sent, because the payload
		// was parsed into SystemInfo and written again by Gson.
		awaitLog("obj={\"clientWifiAddress\":\"x\",\"serverWifiAddress\":\"10.0.0.123\"}");
	}

	@Test
	public void connectInfoTakesTheServerAddressAndChecksItsReachability() throws Exception {
		server.sendUdp(ControlEvent.SYNC_SERVER_INFO_FOR_CONNECT, StandInServer.serialize(systemInfo("127.0.0.1")));
		awaitLog("what=6 arg1=0 arg2=0 obj={\"serverWifiAddress\":\"127.0.0.1\"}");
		assertEquals("127.0.0.1", S1Constant.SERVER_ADDRESS);
		// Moves the main looper's clock on 2000 ms, the same value the handler passes to the
		// check, before counting the what=9 answer for loopback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, awaitLog("what=9 ").size());

		// a name that does not resolve: the earlier check stops and this one answers 8
		server.sendUdp(ControlEvent.SYNC_SERVER_INFO_FOR_CONNECT, StandInServer.serialize(systemInfo("nohost.invalid")));
		// Waits until the handler has logged the new address, so the old check is stopped before
		// the clock moves.
		awaitLog("nohost.invalid");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(2, awaitLog("what=8 ").size());
		assertEquals(1, awaitLog("what=9 ").size());

		// no class but SystemInfo is deserialized
		server.sendUdp(ControlEvent.SYNC_SERVER_INFO_FOR_CONNECT, StandInServer.serialize(new ArrayList<String>()));
		// The ArrayList arrives as null, so the handler's instanceof test skips it and
		// SERVER_ADDRESS keeps its value.
		awaitLog("what=6 arg1=0 arg2=0 obj=null");
	}

	@Test
	public void handshakeBroadcastsAndAnswersConnected() throws Exception {
		SystemInfo info = systemInfo("127.0.0.1");
		info.setClientWifiAddress("10.0.2.15");
		// ISCONNECTED with both addresses: the service must answer CONNECTED through its Remote
		// and broadcast that the client is connected.
		server.sendUdp(ControlEvent.ISCONNECTED, StandInServer.serialize(info));
		ControlEventPacket connected = server.next(ControlEvent.CONNECTED, 5000);
		assertEquals("127.0.0.1", connected.getSystemInfo().getServerWifiAddress());
		awaitBroadcast(S1Constant.ACTION_SEND_CLIENT_CONNECTED, 5000);
	}

	@Test
	public void keepAliveSendsTheWifiAddressAndTellsWhenTheServerIsGone() throws Exception {
		// no WiFi address: nothing is sent, and after 4 rounds with no answer the phone is not connected
		S1Constant.CLIENT_CONNECT_INDEX = 3;
		awaitBroadcast(S1Constant.ACTION_SEND_CLIENT_NOTCONNECTED, 35000);
		// A zero timeout checks only what has already arrived: no CLIENT_ISCONNECTED was sent
		// while WiFi had no address. next also drops the other packets it passes over.
		assertNull(server.next(ControlEvent.CLIENT_ISCONNECTED, 0));

		Context context = controller.get().getApplicationContext();
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[] { 10, 0, 2, 15 }));
		// Giving WiFi an address makes the next keep-alive round send CLIENT_ISCONNECTED carrying
		// it.
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		ControlEventPacket packet = server.next(ControlEvent.CLIENT_ISCONNECTED, 20000);
		// Checked through Gson because SystemInfo has no getter for the client address.
		assertTrue(new Gson().toJson(packet.getSystemInfo()).contains("\"clientWifiAddress\":\"10.0.2.15\""));
		// the stand-in's CLIENT_CONNECTED starts the count again
		for (int i = 0; i < 100 && S1Constant.CLIENT_CONNECT_INDEX != 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(0, S1Constant.CLIENT_CONNECT_INDEX);
	}

	@Test
	public void screenshotIsBroadcast() throws Exception {
		server.sendTcp(ControlEvent.SCREEN_SHOT, new byte[] { 1, 2, -3 });
		Intent intent = awaitBroadcast(S1Constant.ACTION_RECEIVER_SHOTSCREEN, 5000);
		assertArrayEquals(new byte[] { 1, 2, -3 }, (byte[]) intent.getSerializableExtra(S1Constant.INTENT_EXTRA_SHOTSCREEN));
		// The package check shows the broadcast is limited to this app.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getPackage());
	}

	@Test
	public void screenScaleIsKeptAndAWrongShapeIsDropped() throws Exception {
		// text that is not JSON: the phone closes the connection and serves the next ones
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 1204)) {
			socket.getOutputStream().write("not json".getBytes(StandardCharsets.UTF_8));
			// shutdownOutput ends the stream so the phone reads to its end; read returning -1
			// shows the phone closed the connection, and the 5 s timeout keeps the test from
			// hanging if it doesn't.
			socket.shutdownOutput();
			socket.setSoTimeout(5000);
			assertEquals(-1, socket.getInputStream().read());
		}
		// A String where a ScreenSettingInfo belongs: this wrong shape must be dropped before it
		// reaches the handler.
		server.sendTcp(ControlEvent.SYNC_SCREEN_SCALE_INFO, "not a setting");
		ScreenSettingInfo info = new ScreenSettingInfo();
		info.setScaleValue(95);
		server.sendTcp(ControlEvent.SYNC_SCREEN_SCALE_INFO, info);
		// what=-51 is SYNC_SCREEN_SCALE_INFO's id; one line for two sends shows that only the
		// valid setting got through.
		assertEquals(1, awaitLog("what=-51 ").size());
		assertEquals(95, tcp.getScreenSettingInfo().getScaleValue());
	}

	@Test
	public void screenModeIsBroadcast() throws Exception {
		ScreenSettingInfo info = new ScreenSettingInfo();
		info.setCurrentModeValue("1080p");
		server.sendTcp(ControlEvent.SYNC_SCREEN_MODE_INFO, info);
		Intent intent = awaitBroadcast(S1Constant.ACTION_RECEIVER_SCREEN_MODE_INFO, 5000);
		assertEquals("1080p", ((ScreenSettingInfo) intent.getSerializableExtra(S1Constant.INTENT_BUNDLE_SCREEN_MODE_INFO)).geCurrentModeValue());
	}

	@Test
	public void appListIsBroadcast() throws Exception {
		AppDataList list = new AppDataList();
		list.mappData.add(app("a.b"));
		list.mappData.add(app("c.d"));
		// Two entries, so the check on index 1 shows that the list order survived.
		server.sendTcp(ControlEvent.SYNC_LAUNCHER_LIST_INFO, list);
		Intent intent = awaitBroadcast(S1Constant.ACTION_RECEIVER_APP_INFO, 5000);
		AppDataList received = (AppDataList) intent.getSerializableExtra(S1Constant.INTENT_BUNDLE_APP_INFO);
		assertEquals(2, received.getMappData().size());
		assertEquals("c.d", received.getMappData().get(1).packegeName);
		assertEquals("c.d title", received.getMappData().get(1).title.toString());
	}

	@Test
	public void appAddedChangedAndRemovedAreBroadcast() throws Exception {
		// All three are sent before any wait; awaitBroadcast searches every recorded broadcast, so
		// their arrival order doesn't matter.
		server.sendTcp(ControlEvent.SYNC_LAUNCHER_ADD_INFO, app("add.app"));
		server.sendTcp(ControlEvent.SYNC_LAUNCHER_CHANGE_INFO, app("change.app"));
		server.sendTcp(ControlEvent.SYNC_LAUNCHER_REMOVE_INFO, app("remove.app"));
		assertEquals("add.app", ((AppInfoData) awaitBroadcast(S1Constant.ACTION_LAUNCHER_ADD_INFO, 5000)
				.getSerializableExtra(S1Constant.INTENT_BUNDLE_ADD_APP_INFO)).packegeName);
		assertEquals("change.app", ((AppInfoData) awaitBroadcast(S1Constant.ACTION_LAUNCHER_CHANGE_INFO, 5000)
				.getSerializableExtra(S1Constant.INTENT_BUNDLE_CHANGE_APP_INFO)).packegeName);
		assertEquals("remove.app", ((AppInfoData) awaitBroadcast(S1Constant.ACTION_LAUNCHER_REMOVE_INFO, 5000)
				.getSerializableExtra(S1Constant.INTENT_BUNDLE_REMOVE_INFO)).packegeName);
	}

	@Test
	public void bookmarksAreBroadcast() throws Exception {
		BookmarkDataList list = new BookmarkDataList();
		list.mbookmarkData.add(bookmark("http://a"));
		list.mbookmarkData.add(bookmark("http://b"));
		// Checked like the app list: its size, then the second entry's URL and title.
		server.sendTcp(ControlEvent.BROWSER_REQUEST_BOOKMARK, list);
		Intent intent = awaitBroadcast(S1Constant.ACTION_BROWSER_BOOKMARK_INFO, 5000);
		BookmarkDataList received = (BookmarkDataList) intent.getSerializableExtra(S1Constant.INTENT_BUNDLE_BROWSER_BOOKMARK_INFO);
		assertEquals(2, received.getMbookmarkData().size());
		assertEquals("http://b", received.getMbookmarkData().get(1).bookmarkUrl);
		assertEquals("http://b title", received.getMbookmarkData().get(1).bookmarkTitle.toString());
	}

	@Test
	public void bookmarkDeletedAndAddedAreBroadcast() throws Exception {
		server.sendTcp(ControlEvent.BROWSER_DELETE_BOOKMARK_ITEM_URL, bookmark("http://deleted"));
		server.sendTcp(ControlEvent.BROWSER_ADD_BOOKMARK_ITEM_URL, bookmark("http://added"));
		assertEquals("http://deleted", ((BookmarkInfoData) awaitBroadcast(S1Constant.ACTION_BROWSER_DELETE_BOOKMARK_INFO, 5000)
				.getSerializableExtra(S1Constant.INTENT_BUNDLE_BROWSER_DELETE_BOOKMARK_INFO)).bookmarkUrl);
		assertEquals("http://added", ((BookmarkInfoData) awaitBroadcast(S1Constant.ACTION_BROWSER_ADD_BOOKMARK_INFO, 5000)
				.getSerializableExtra(S1Constant.INTENT_BUNDLE_BROWSER_ADD_BOOKMARK_INFO)).bookmarkUrl);
	}

	@Test
	public void streamHelpersReadTheWholeStream() throws Exception {
		// Values 0 to 249 wrap past 127 into negative bytes, so every byte value must come back
		// unchanged.
		byte[] bytes = new byte[250];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		assertArrayEquals(bytes, ReceiverServerThead.input2byte(new ByteArrayInputStream(bytes)));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 3 by 2 bitmap written as PNG, so the decoded size can be checked.
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Bitmap bitmap = controller.get().mReceiverServerThead.getMyBitmap(new ByteArrayInputStream(png.toByteArray()));
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		// A null stream gives a null bitmap rather than an exception.
		assertNull(controller.get().mReceiverServerThead.getMyBitmap(null));
	}

	@Test
	public void aServiceCreatedAgainReceivesOnUdp1204() throws Exception {
		// onDestroy closes the UDP receiver, so the new service can bind 1204; from here on, later
		// tests see this service through controller.
		controller.destroy();
		controller = Robolectric.buildService(ReceiverService.class).create();
		Thread.sleep(1000); // the new receiver binds port 1204
		// Two datagrams, so the new receiver must keep receiving after the first.
		server.sendUdp(ControlEvent.SYNC_EDITORINFO, new byte[] { 1, 1, 'o', 'n', 'e' });
		server.sendUdp(ControlEvent.SYNC_EDITORINFO, new byte[] { 1, 1, 't', 'w', 'o' });
		awaitLog("obj=\"one\"");
		awaitLog("obj=\"two\"");
	}
}
