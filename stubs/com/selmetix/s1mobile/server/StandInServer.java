/*
 * A stand-in for the PC/TV server, for the tests and the start command; it is not the real server.
 * It sends the phone what the server sends, to loopback port 1204: UDP datagrams
 * [ControlEvent id][payload] and TCP connections carrying one StreamData as Gson writes it. On a
 * UDP port of its own it receives the phone's ControlEventPackets, and answers CLIENT_ISCONNECTED
 * with CLIENT_CONNECTED to the sender, as the server does.
 */
package com.selmetix.s1mobile.server;

import com.google.gson.Gson;
import com.selmetix.s1mobile.common.Protocol;
import com.selmetix.s1mobile.common.StreamData;
import com.selmetix.s1mobile.common.packet.ControlEventPacket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StandInServer {

	/** The phone's UDP and TCP port */
	private static final int PHONE_PORT = 1204;

	private final DatagramSocket mSocket;
	private final BlockingQueue<ControlEventPacket> mReceived = new LinkedBlockingQueue<ControlEventPacket>();

	public StandInServer() throws IOException {
		mSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		Thread receiver = new Thread() {
			@Override
			public void run() {
				receivePackets();
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}

	/** The UDP port on which it receives the phone's packets */
	public int getPort() {
		return mSocket.getLocalPort();
	}

	/** Sends the phone one UDP datagram [type id][payload] */
	public void sendUdp(Protocol.ControlEvent type, byte[] payload) throws IOException {
		byte[] data = new byte[payload.length + 1];
		data[0] = type.getId();
		System.arraycopy(payload, 0, data, 1, payload.length);
		mSocket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), PHONE_PORT));
	}

	/** Java-serializes one object, as the server sends it in a datagram */
	public static byte[] serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return bytes.toByteArray();
	}

	/** Sends the phone one StreamData of this type over a TCP connection, then closes it */
	public void sendTcp(Protocol.ControlEvent type, Object data) throws IOException {
		StreamData streamData = new StreamData();
		streamData.setData_Type(type.getId());
		streamData.setData(data);
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), PHONE_PORT)) {
			socket.getOutputStream().write(new Gson().toJson(streamData).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The next packet of this type that the phone sent, passing over the others, or null when none
	 * arrives within the time.
	 */
	public ControlEventPacket next(Protocol.ControlEvent type, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		ControlEventPacket packet;
		do {
			packet = mReceived.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		} while (packet != null && packet.getControlEvent() != type);
		return packet;
	}

	private void receivePackets() {
		byte[] buffer = new byte[65536];
		while (true) {
			try {
				DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
				mSocket.receive(datagram);
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buffer, 0, datagram.getLength()));
				ControlEventPacket packet = (ControlEventPacket) in.readObject();
				System.out.println("StandInServer received " + packet.getControlEvent());
				mReceived.add(packet);
				if (packet.getControlEvent() == Protocol.ControlEvent.CLIENT_ISCONNECTED) {
					byte[] answer = { Protocol.ControlEvent.CLIENT_CONNECTED.getId() };
					mSocket.send(new DatagramPacket(answer, answer.length, datagram.getAddress(), PHONE_PORT));
				}
			} catch (IOException | ClassNotFoundException e) {
				System.out.println("StandInServer: " + e);
			}
		}
	}
}
