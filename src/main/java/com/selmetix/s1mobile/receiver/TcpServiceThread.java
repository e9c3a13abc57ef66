/*
 * Runs a blocking TCP listener on port 1204 that handles one connection at a time. For each
 * connection it reads the whole stream as text until the peer closes, parses it as a JSON object,
 * and uses its data-type field to choose how to decode the payload. Each decoded payload is
 * wrapped in a StreamData and passed on inside the app. Screen-scale info is stored in a field and
 * posted to the Handler given to the constructor; every other recognized type is sent as a
 * package-restricted broadcast with the payload as a Serializable extra. run() is the entry point,
 * so an instance is meant to be handed to a Thread.
 */
package com.selmetix.s1mobile.receiver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmetix.s1mobile.common.AppDataList;
import com.selmetix.s1mobile.common.AppInfoData;
import com.selmetix.s1mobile.common.BookmarkDataList;
import com.selmetix.s1mobile.common.BookmarkInfoData;
import com.selmetix.s1mobile.common.Protocol;
import com.selmetix.s1mobile.common.S1Constant;
import com.selmetix.s1mobile.common.ScreenSettingInfo;
import com.selmetix.s1mobile.common.StreamData;
import com.selmetix.s1mobile.common.json.CharSequenceDeserializer;
import com.selmetix.s1mobile.common.json.JsonParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class TcpServiceThread implements Runnable
{
	private static final String TAG 					= TcpServiceThread.class.getName();
	/**
	 * Keeps the accept loop in TCPServer running while true.
	 */
	private boolean isRun 								= true;   
	private ServerSocket serverSocket 					= null;
	/**
	 * Static, so one value is shared by all instances and returned by getShotScreenBitmap.
	 */
	private static Bitmap mShotScreenBitmap;
	/**
	 * Holds the latest SYNC_SCREEN_SCALE_INFO payload; written on the listener thread and read by
	 * callers of getScreenSettingInfo.
	 */
	private ScreenSettingInfo mScreenSettingInfo;
	/**
	 * Target for SYNC_SCREEN_SCALE_INFO messages; only the two-argument constructor sets it.
	 */
	private Handler        mSyncHandler;
	
	private Context mContext;

	public TcpServiceThread(Context context, Handler handler)
	{
		mContext		= context;
		mSyncHandler	= handler;
	}
	
	/**
	 * mSyncHandler stays null here, so a scale-info message reaching this instance throws a
	 * NullPointerException, which the accept loop catches and logs.
	 */
	public TcpServiceThread(Context context)
	{
		mContext			= context;
	}

	/**
	 * Blocks for the life of the server, so it has to run on a worker thread; Android rejects
	 * network calls on the main thread.
	 */
	public void run()
	{
		TCPServer();
	}
	
	public Bitmap getShotScreenBitmap()
	{
		return mShotScreenBitmap;
	}
	public ScreenSettingInfo getScreenSettingInfo()
	{
		return mScreenSettingInfo;
	}

	/**
	 * Binds the port once, then serves clients strictly one after another, so a client that never
	 * closes its side holds up every later one. An error while handling one message is logged and
	 * that socket is still closed. An exception from binding or accept ends the method.
	 */
	private void TCPServer() 
	{
		try 
		{
			System.out.println("TcpServiceThread TCPServer()");
			serverSocket= new ServerSocket(1204);

			while (isRun) 
			{
				Socket socket = serverSocket.accept(); 
				try
				{
					receiveStreamData(socket);
				}
				catch (Exception e)
				{
					Log.e(TAG, e.toString() );
				}
				// The exchange ends here; the client never receives a reply.
				socket.close();
			}
			
			if(serverSocket != null)
			{
				serverSocket.close();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void receiveStreamData(Socket socket) throws IOException, Exception
	{
		// Decodes the bytes with the platform default charset.
		BufferedReader br 	= new BufferedReader( new InputStreamReader( socket.getInputStream() ));
		String returnstr 	= "";
		String line 		= "";

		// Reads until the peer shuts down its output. readLine drops line breaks, so "{\"a\":" and
		// "1}" on two lines join into "{\"a\":1}", which is still valid JSON.
		while( ( line = br.readLine() ) != null )
		{	
			returnstr += line;
		}
		
		Log.d(TAG, "received: " + returnstr);
		
		JsonParser parser = new JsonParser();
		// Throws when the text is empty or is not a JSON object; TCPServer logs the exception.
		JsonObject jo = parser.parse(returnstr).getAsJsonObject();
		
		StreamData sd			= new StreamData();
		// A missing type field makes get return null and throws here. Each branch below is a
		// separate if comparing this value with one ControlEvent id, so a type matching none of
		// them is dropped after logging.
		sd.setData_Type( jo.get(JsonParams.DATA_TYPE).getAsInt() );
		
		Log.d(TAG, "datatype: " + sd.getData_Type());		
		
		// Registers a deserializer for CharSequence targets, which Gson cannot build on its own
		// because CharSequence is an interface.
		Gson gson = new GsonBuilder().registerTypeAdapter(CharSequence.class, new CharSequenceDeserializer()).create(); 	
		
		//Protocol data type is SCREEN_SHOT
		if(sd.getData_Type() == Protocol.ControlEvent.SCREEN_SHOT.getId()) 
		{
			try
			{
				// Each element of the JSON array becomes one byte, and the array itself is the
				// broadcast extra, since byte[] is Serializable.
				byte[] ssi = gson.fromJson( jo.get(JsonParams.DATA_DATA), byte[].class);
				sd.setData(ssi);
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_RECEIVER_SHOTSCREEN);
				// Restricts delivery to receivers in this app's own package.
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_EXTRA_SHOTSCREEN, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);
			}
			catch(JsonSyntaxException e)
			{
				// Only JsonSyntaxException is caught in each branch; other runtime exceptions
				// propagate to TCPServer, which logs them.
				Log.e(TAG, e.toString() );
			}
		}
		
		//Protocol data type is SYNC_SCREEN_SCALE_INFO
		if(sd.getData_Type() == Protocol.ControlEvent.SYNC_SCREEN_SCALE_INFO.getId()) 
		{
			try
			{
				ScreenSettingInfo ssi = gson.fromJson(jo.get(JsonParams.DATA_DATA), ScreenSettingInfo.class);
				sd.setData(ssi);
				
				// Stored before the Handler is notified, so getScreenSettingInfo already returns
				// the new value when the message is handled.
				mScreenSettingInfo = ssi;
				Message msg = new Message();
				// The message's what field is the protocol id itself, so the handler can switch on
				// the same ControlEvent ids.
				msg.what = Protocol.ControlEvent.SYNC_SCREEN_SCALE_INFO.getId();
				msg.obj = sd.getData();
				mSyncHandler.sendMessage(msg);
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}			
		}
		
		//Protocol data type is SYNC_SCREEN_MODE_INFO
		if(sd.getData_Type() == Protocol.ControlEvent.SYNC_SCREEN_MODE_INFO.getId()) 
		{
			try
			{
				// Same ScreenSettingInfo type as the scale branch, but it is delivered by
				// broadcast and not stored in a field.
				ScreenSettingInfo ssi = gson.fromJson(jo.get(JsonParams.DATA_DATA), ScreenSettingInfo.class);
				sd.setData(ssi);
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_RECEIVER_SCREEN_MODE_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_SCREEN_MODE_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);				
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}	
		}
		
		//Protocol data type is SYNC_LAUNCHER_LIST_INFO
		if (sd.getData_Type() == Protocol.ControlEvent.SYNC_LAUNCHER_LIST_INFO.getId())
		{
			// The TypeToken keeps the generic element type, so Gson builds AppInfoData objects
			// rather than generic maps.
			Type listType = new  TypeToken<ArrayList<AppInfoData>>() {}.getType();
			// The data field here is an object that wraps the list under MAPP_DATA. This call sits
			// outside the try, so a payload that is not an object escapes to TCPServer.
			JsonObject result = jo.get(JsonParams.DATA_DATA).getAsJsonObject();  

			try
			{
				ArrayList<AppInfoData> aidList = gson.fromJson(result.get(JsonParams.MAPP_DATA), listType);
				AppDataList appDataList = new AppDataList();
				appDataList.setMappData(aidList);
				sd.setData(appDataList);
			
				Log.i("S1Mobile","receiveStreamData SYNC_LAUNCHER_LIST_INFO");
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_RECEIVER_APP_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_APP_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}			
		}
		
		//Protocol data type is SYNC_LAUNCHER_ADD_INFO
		if (sd.getData_Type() == Protocol.ControlEvent.SYNC_LAUNCHER_ADD_INFO.getId())
		{
			try
			{
				// The add, change and remove branches decode the same AppInfoData shape and differ
				// only in the broadcast action and extra key.
				AppInfoData ssi = gson.fromJson(jo.get(JsonParams.DATA_DATA), AppInfoData.class);
				AppInfoData app = new AppInfoData();
				app.packegeName = ssi.packegeName;
				sd.setData(ssi);
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_LAUNCHER_ADD_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_ADD_APP_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);				
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}	
		}
		
		//Protocol data type is SYNC_LAUNCHER_CHANGE_INFO
		if (sd.getData_Type() == Protocol.ControlEvent.SYNC_LAUNCHER_CHANGE_INFO.getId())
		{
			try
			{
				AppInfoData ssi = gson.fromJson(jo.get(JsonParams.DATA_DATA), AppInfoData.class);
				AppInfoData app = new AppInfoData();
				app.packegeName = ssi.packegeName;
				sd.setData(ssi);
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_LAUNCHER_CHANGE_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_CHANGE_APP_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}	
		}
		
		//Protocol data type is SYNC_LAUNCHER_REMOVE_INFO
		if (sd.getData_Type() == Protocol.ControlEvent.SYNC_LAUNCHER_REMOVE_INFO.getId())
		{
			try
			{
				AppInfoData ssi = gson.fromJson(jo.get(JsonParams.DATA_DATA), AppInfoData.class);
				AppInfoData app = new AppInfoData();
				app.packegeName = ssi.packegeName;
				sd.setData(ssi);
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_LAUNCHER_REMOVE_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_REMOVE_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}	
		}
		
		//Protocol data type is BROWSER_REQUEST_BOOKMARK
		if (sd.getData_Type() == Protocol.ControlEvent.BROWSER_REQUEST_BOOKMARK.getId())
		{
			// Uses the same wrapped-list layout as the launcher list, with the list stored under
			// BOOKMARK_DATA.
			Type listType = new  TypeToken<ArrayList<BookmarkInfoData>>() {}.getType();
			JsonObject result = jo.get(JsonParams.DATA_DATA).getAsJsonObject();  

			try
			{
				ArrayList<BookmarkInfoData> bidList = gson.fromJson(result.get(JsonParams.BOOKMARK_DATA), listType);
				BookmarkDataList bookmarkDataList = new BookmarkDataList();
				bookmarkDataList.setMbookmarkDataData(bidList);
				sd.setData(bookmarkDataList);
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_BROWSER_BOOKMARK_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_BROWSER_BOOKMARK_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}			
		}
		
		//Protocol data type is BROWSER_DELETE_BOOKMARK_ITEM_URL
		if (sd.getData_Type() == Protocol.ControlEvent.BROWSER_DELETE_BOOKMARK_ITEM_URL.getId())
		{
			try
			{
				// The delete and add bookmark branches both decode a single BookmarkInfoData
				// straight from the data field; only the action and extra key tell receivers which
				// operation was meant.
				BookmarkInfoData ssi = gson.fromJson(jo.get(JsonParams.DATA_DATA), BookmarkInfoData.class);
				BookmarkInfoData bookmark = new BookmarkInfoData();
				bookmark.bookmarkTitle = ssi.bookmarkTitle;
				sd.setData(ssi);		
				
				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_BROWSER_DELETE_BOOKMARK_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_BROWSER_DELETE_BOOKMARK_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}	
		}
		
		//Protocol data type is BROWSER_ADD_BOOKMARK_ITEM_URL
		if (sd.getData_Type() == Protocol.ControlEvent.BROWSER_ADD_BOOKMARK_ITEM_URL.getId())
		{
			try
			{
				BookmarkInfoData ssi = gson.fromJson(jo.get(JsonParams.DATA_DATA), BookmarkInfoData.class);
				sd.setData(ssi);		

				Intent intent = new Intent();
				intent.setAction(S1Constant.ACTION_BROWSER_ADD_BOOKMARK_INFO);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra(S1Constant.INTENT_BUNDLE_BROWSER_ADD_BOOKMARK_INFO, (Serializable)sd.getData());
				mContext.sendBroadcast(intent);
			}
			catch(JsonSyntaxException e)
			{
				Log.e(TAG, e.toString() );
			}				
		}
	}	
}
