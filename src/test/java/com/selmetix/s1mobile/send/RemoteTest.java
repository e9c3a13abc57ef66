/*
 * Checks that Remote sends queued packets to the UDP port set in S1Constant, in queue order and
 * with their fields intact, with StandInServer receiving them.
 */
package com.selmetix.s1mobile.send;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmetix.s1mobile.common.Protocol;
import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.packet.ControlEventPacket;
import com.selmetix.s1mobile.common.packet.SensorPacket;
import com.selmetix.s1mobile.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

	@Test
	public void queuedPacketsReachTheServerInOrder() throws Exception {
		StandInServer server = new StandInServer();
		// Remote reads these at each send, so they only need to be set before the first packet is
		// taken.
		S1Constant.SERVER_ADDRESS = "127.0.0.1";
		S1Constant.SERVER_PORT = server.getPort();
		Remote remote = new Remote(RuntimeEnvironment.getApplication());

		ControlEventPacket click = new ControlEventPacket();
		click.setTouchInfo(Protocol.ControlEvent.SINGLE_CLICK, 1.5f, -2f);
		remote.queuePacket(click);
		remote.queuePacket(new ControlEventPacket(Protocol.ControlEvent.SENSOR_TYPE,
				new SensorPacket(1, new float[] { 0.5f, 9.8f, 0f })));
		remote.queuePacket(new ControlEventPacket(Protocol.ControlEvent.SEND_KEY_BACK));

		// next drops packets of other types as it passes them, so asking for the types in queue
		// order also checks that order; a sensor packet ahead of the click would be dropped, and
		// the second next would return null.
		ControlEventPacket received = server.next(Protocol.ControlEvent.SINGLE_CLICK, 5000);
		// A delta of 0 demands exact floats, which Java serialization keeps bit for bit.
		assertEquals(1.5f, received.getDeltaX(), 0f);
		assertEquals(-2f, received.getDeltaY(), 0f);
		received = server.next(Protocol.ControlEvent.SENSOR_TYPE, 5000);
		assertEquals(1, received.mSensorPacket.sensor);
		assertArrayEquals(new float[] { 0.5f, 9.8f, 0f }, received.mSensorPacket.values, 0f);
		assertNotNull(server.next(Protocol.ControlEvent.SEND_KEY_BACK, 5000));
	}
}
