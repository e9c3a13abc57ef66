/*
 * Listens for UDP datagrams from the PC side on port 1204 and turns each one into a handler
 * message, a broadcast or a reply packet. The first byte of a datagram is its type, matched
 * against Protocol.ControlEvent ids; the rest is plain text, JSON or a serialized SystemInfo,
 * depending on that type. Replies go out through a Remote created in the constructor. run blocks
 * in the receive loop until close sets the flag and closes the socket, which makes the pending
 * receive fail and ends the loop. A CLIENT_CONNECTED datagram resets the counter that
 * ConnectionCheckThread uses to detect a lost client.
 */
package com.selmetix.s1mobile.receiver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selmetix.s1mobile.common.Protocol;
import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.Utils;
import com.selmetix.s1mobile.common.json.CharSequenceDeserializer;
import com.selmetix.s1mobile.common.packet.ControlEventPacket;
import com.selmetix.s1mobile.common.packet.SystemInfo;
import com.selmetix.s1mobile.send.Remote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Receiver information which comes from PC server
 * 
 */
public class ReceiverServerThead extends Thread {

	private static final Logger LOGGER = Logger.getLogger(ReceiverServerThead.class.getName());
	/**socket */
	private Socket clientSocket;
	private DatagramSocket mDatagramSocket = null;
	private Context mContext;
	private Remote mRemote;

	private Intent clientConnectIntent;
	private Intent clientNotConnectIntent;

	/** Determine whether the close */
	private volatile boolean isClose = false;

	private Handler mSyncHandler;
	/** System Tool */
	private Utils mUtils;
	/**
	 * Constructor
	 */
	public ReceiverServerThead(Context context, Handler syncHandler) {

		this.mContext = context;
		mUtils = new Utils(mContext);
		mSyncHandler = syncHandler;

		clientConnectIntent = new Intent();
		clientConnectIntent.setAction(S1Constant.ACTION_SEND_CLIENT_CONNECTED);
		clientConnectIntent.setPackage(mContext.getPackageName());

		clientNotConnectIntent = new Intent();
		clientNotConnectIntent.setAction(S1Constant.ACTION_SEND_CLIENT_NOTCONNECTED);
		clientNotConnectIntent.setPackage(mContext.getPackageName());

		if (mRemote == null) {
			// Each thread gets its own Remote, which carries the CONNECTED replies.
			mRemote = new Remote(mContext);
		}
	}

	/**
	 * override run method
	 */
	@Override
	public void run() {
		UDPServer();
	}

	/**
	 * Input stream data transfer
	 * 
	 * @param in
	 * @return bitmap
	 */

	public Bitmap getMyBitmap(InputStream in) {
		if (in != null) {
			// decodeStream returns null when the bytes cannot be decoded as an image.
			return BitmapFactory.decodeStream(in);
		}
		return null;
	}

	/**
	 * Reads the whole stream into a byte array.
	 * 
	 * @param inStream
	 * @return
	 * @throws IOException
	 */
	public static final byte[] input2byte(InputStream inStream)
			throws IOException {
		// Reads in 100-byte chunks until read returns 0 or -1; a 250-byte stream is copied as 100,
		// 100 and 50 bytes.
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		while ((rc = inStream.read(buff, 0, 100)) > 0) {
			swapStream.write(buff, 0, rc);
		}
		return swapStream.toByteArray();
	}

	private void UDPServer() {

		// One buffer is reused for every datagram, so bytes past the current datagram's length can
		// be left over from earlier ones.
		byte[] inBuffer = new byte[799999];
		try {
			// UDP port on which the server's packets are received
			mDatagramSocket = new DatagramSocket(1204);
			// receivePacket catches its own IOExceptions, so the loop stops only when isClose is
			// set.
			while(!isClose)
				{receivePacket(mDatagramSocket, inBuffer);}
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public void receivePacket(DatagramSocket datagramSocket, byte[] inBuffer) {

		try {
			DatagramPacket packet = new DatagramPacket(inBuffer, inBuffer.length);
			datagramSocket.receive(packet);
			
			// The type is a signed byte in the range -128 to 127 and is compared with each event
			// id in turn.
			int type = packet.getData()[0];
			if (type == Protocol.ControlEvent.SYNC_EDITORINFO.getId()) {
				Message msg = new Message();
				msg.what = Protocol.ControlEvent.SYNC_EDITORINFO.getId();
				// arg1 and arg2 are single signed bytes; for a 10-byte datagram the text is bytes
				// 3 to 9, seven bytes, decoded with the platform default charset.
				msg.arg1 = packet.getData()[1];
				msg.arg2 = packet.getData()[2];
				if (packet.getLength() > 3) {
					msg.obj = new String(packet.getData(), 3, packet.getLength() - 3);
				}else {
					msg.obj = "";
				}
				mSyncHandler.sendMessage(msg);

			} else if (type == Protocol.ControlEvent.SYNC_SERVER_INFO_FOR_SEARCH.getId()) {
				// Only the datagram's own bytes are copied: a 41-byte datagram gives a 40-byte
				// JSON payload.
				byte[] buffer = new byte[packet.getLength()-1];
				System.arraycopy(inBuffer, 1, buffer, 0, packet.getLength() -1);

				Message msg = new Message();
				msg.what = Protocol.ControlEvent.SYNC_SERVER_INFO_FOR_SEARCH.getId();

				final GsonBuilder gsonb = new GsonBuilder();
				// Lets any CharSequence-typed field in the parsed type be filled from a JSON
				// string.
				gsonb.registerTypeAdapter(CharSequence.class,new CharSequenceDeserializer());
				final Gson gson = gsonb.create();

				try {
					msg.obj = gson.fromJson(Utils.getStringFromByteArray(buffer), SystemInfo.class);
					mSyncHandler.sendMessage(msg);
				} catch (JsonSyntaxException e) {
					// Malformed JSON is logged and no message is sent for this datagram.
					LOGGER.log(Level.WARNING, e.toString());
				}
			} else if (type == Protocol.ControlEvent.SYNC_SERVER_INFO_FOR_CONNECT.getId()) {

				// Here the copy spans the whole buffer after the type byte, not just the datagram;
				// readObject stops after one object, so trailing bytes are not read.
				byte[] buffer = new byte[inBuffer.length-1];
				System.arraycopy(inBuffer, 1, buffer, 0, inBuffer.length -1);

				Message msg = new Message();
				msg.what = Protocol.ControlEvent.SYNC_SERVER_INFO_FOR_CONNECT.getId();
				// toObject returns null if the bytes do not hold a SystemInfo, and the message is
				// still sent with a null obj.
				msg.obj = toObject(buffer);
				mSyncHandler.sendMessage(msg);

			} else if (type == Protocol.ControlEvent.ISCONNECTED.getId()) {
				// The connected broadcast goes out before the payload is parsed, so it is sent
				// even if parsing fails.
				mContext.sendBroadcast(clientConnectIntent);

				byte[] buffer = new byte[inBuffer.length-1];
				System.arraycopy(inBuffer, 1, buffer, 0, inBuffer.length -1);

				// toObject admits no other class, so the result is either a SystemInfo or null.
				SystemInfo systemInfo = (SystemInfo) toObject(buffer);
				if (systemInfo != null) {
					ControlEventPacket cepacket = new ControlEventPacket(Protocol.ControlEvent.CONNECTED);
					cepacket.setSystemInfo(systemInfo);
					// The server's SystemInfo is sent back in a CONNECTED packet.
					mRemote.queuePacket(cepacket);
				}

			} else if (type == Protocol.ControlEvent.CLIENT_CONNECTED.getId()) {
				// Resets the shared counter that ConnectionCheckThread counts up, delaying its
				// not-connected broadcast.
				S1Constant.CLIENT_CONNECT_INDEX = 0;
			} 
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Deserializes a SystemInfo from the given bytes; no other class is read.
	 * 
	 * @param bytes
	 * @return the object, or null if it could not be read
	 */
	public Object toObject(byte[] bytes) {
		Object obj = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// resolveClass runs for each class description in the stream, so any class
					// other than SystemInfo fails with InvalidClassException and toObject returns
					// null.
					if (!SystemInfo.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "not a SystemInfo");
					}
					return super.resolveClass(desc);
				}
			};
			obj = ois.readObject();
			ois.close();
			bis.close();
		} catch (IOException e) {
			// Read failures, including a rejected class, only print a stack trace; obj stays null.
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * ServerThread is closed
	 * 
	 * @return
	 */
	public boolean isClosed() {
		return isClose;
	}

	/**
	 * ServerThread closed
	 */
	public void close() {
		this.isClose = true;
		// Closing the socket makes a blocked receive throw, so the loop sees isClose without
		// waiting for another datagram.
		if (mDatagramSocket != null) {
			mDatagramSocket.close();
		}
	}
}
