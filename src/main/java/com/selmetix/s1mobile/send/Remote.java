/*
 * Sends control packets off the caller's thread: queuePacket returns at once, and the daemon
 * thread started in the constructor does all the sending. That thread reads
 * S1Constant.SERVER_ADDRESS and SERVER_PORT anew for each packet, so changing them redirects
 * packets still queued.
 */
package com.selmetix.s1mobile.send;

import android.content.Context;
import android.util.Log;

import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.packet.ControlEventPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends control packets to the server. One background thread sends the queued packets in order,
 * each Java-serialized as one UDP datagram to S1Constant.SERVER_ADDRESS on S1Constant.SERVER_PORT.
 */
public class Remote {

	private static final String TAG = Remote.class.getName();

	private final BlockingQueue<ControlEventPacket> mPackets = new LinkedBlockingQueue<ControlEventPacket>();

	public Remote(Context context) {
		Thread sender = new Thread() {
			@Override
			public void run() {
				sendPackets();
			}
		};
		// Daemon, so the sender blocked in take never keeps the JVM from exiting.
		sender.setDaemon(true);
		sender.start();
	}

	/**
	 * Queues the packet for sending.
	 */
	public void queuePacket(ControlEventPacket packet) {
		// The queue is unbounded, so this never blocks; a null packet throws NullPointerException.
		mPackets.add(packet);
	}

	private void sendPackets() {
		try (DatagramSocket socket = new DatagramSocket()) {
			while (true) {
				ControlEventPacket packet = mPackets.take();
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// A fresh ObjectOutputStream per packet makes each datagram a complete stream
					// with its own header, so the receiver can read any datagram on its own.
					ObjectOutputStream out = new ObjectOutputStream(bytes);
					out.writeObject(packet);
					out.close();
					byte[] data = bytes.toByteArray();
					socket.send(new DatagramPacket(data, data.length,
							InetAddress.getByName(S1Constant.SERVER_ADDRESS), S1Constant.SERVER_PORT));
				} catch (IOException e) {
					// A failure on one packet, such as an address that does not resolve, is
					// logged, and the loop goes on with the next.
					Log.e(TAG, e.toString());
				}
			}
		} catch (SocketException | InterruptedException e) {
			// Reached when the socket cannot be opened or the thread is interrupted in take; after
			// that no queued packet is sent.
			Log.e(TAG, e.toString());
		}
	}
}
