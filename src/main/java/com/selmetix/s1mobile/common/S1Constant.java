package com.selmetix.s1mobile.common;

/**
 * Shared constants and process-wide state. Many fields are public static and not final, so any
 * class can change them at run time.
 */
public class S1Constant {
	
	public static String ACTION_RECEIVER_INPUT_TYPE_CHANGE = "s1.intent.ACTION_RECEIVER_INPUT_TYPE_CHANGE";
	
	public static String ACTION_RECEIVER_SHOTSCREEN = "s1.intent.ACTION_RECEIVER_SHOTSCREEN";
	
	public static String ACTION_RECEIVER_APP_INFO = "s1.intent.ACTION_RECEIVER_APP_INFO";
	
	public static String ACTION_RECEIVER_SCREEN_MODE_INFO = "s1.intent.ACTION_RECEIVER_SCREEN_MODE_INFO";
	/*
	 * for launcher
	 */
	public static String ACTION_LAUNCHER_ADD_INFO = "s1.intent.ACTION_LAUNCHER_ADD_INFO";
	
	public static String ACTION_LAUNCHER_CHANGE_INFO = "s1.intent.ACTION_LAUNCHER_CHANGE_INFO";
	public static String ACTION_LAUNCHER_REMOVE_INFO = "s1.intent.ACTION_LAUNCHER_REMOVE_INFO";
	
	
	/*
	 * for browser
	 */
	public static String ACTION_BROWSER_BOOKMARK_INFO = "s1.intent.ACTION_BROWSER_BOOKMARK_INFO";
	public static String ACTION_BROWSER_DELETE_BOOKMARK_INFO = "s1.intent.ACTION_BROWSER_DELETE_BOOKMARK_INFO";
	public static String ACTION_BROWSER_ADD_BOOKMARK_INFO = "s1.intent.ACTION_BROWSER_ADD_BOOKMARK_INFO";
	
	public static String  INTENT_BUNDLE_BROWSER_BOOKMARK_INFO = "serializable_browser_bookmark_info";
	
	public static String  INTENT_BUNDLE_BROWSER_DELETE_BOOKMARK_INFO = "serializable_browser_delete_bookmark_info";
	
	public static String  INTENT_BUNDLE_BROWSER_ADD_BOOKMARK_INFO = "serializable_browser_add_bookmark_info";
	
	/**
	 * These two actions use a different prefix from the s1.intent ones. Receivers must match the
	 * exact string.
	 */
	public static String ACTION_SEND_CLIENT_NOTCONNECTED = "action.s1mobile.clientNotConnected";
	public static String ACTION_SEND_CLIENT_CONNECTED = "action.s1mobile.clientConnected";
	
	
	public static String INTENT_EXTRA_INPUT_TYPE_NUMBER = "number";
	
	public static String INTENT_BUNDLE_APP_INFO = "serializable_app_info";
	
	public static String INTENT_BUNDLE_SCREEN_MODE_INFO = "serializable_screen_mode_info";
	
	public static String INTENT_BUNDLE_ADD_APP_INFO = "serializable_add_app_info";
	
	public static String INTENT_BUNDLE_CHANGE_APP_INFO = "serializable__change_app_info";
	
	public static String INTENT_BUNDLE_REMOVE_INFO = "serializable_remove_app_info";
	
	
	public static String INTENT_EXTRA_CONFIGURATION = "CONFIGURATION";
	//shotscreen
	public static String INTENT_EXTRA_SHOTSCREEN = "shot.screen";
	
	//client device name
	public static String  DEVICE_NAME = "";
	
	//touch state
	public static int TOUCH_STATE_REST=0;
	public static int TOUCH_STATE_MOUSE=1;
	public static int TOUCH_STATE_UP_AND_DOWN_SCROLL=2;
	public static int TOUCH_STATE_LEFT_AND_RIGHT_SCROLL=3;
	public static int TOUCH_STATE_NO_TOUCH=4;
	
	//server screen width
	public static float SERVER_SCREEN_WIDTH=1280;
	//server screen height
	public static float SERVER_SCREEN_HEIGHT=720;
	
	//show dialog
	public static final int DIALOG_SHOW_RESULT = 1; 
	//no server
	public static final int DIALOG_NOT_FOUNT_SERVER = 2;
	//input server address
	public static final int DIALOG_INPUT_SERVER_ADDRESS = 3;
	
	public static final int DIALOG_SHOW_AP_RESULT = 4;
	
	//handler message, the serverlist ui is empty
	public final static int HANDLER_MESSAGE_SERACH_START = 1;
	//handler message, re serverlist ui is empty
	public final static int HANDLER_MESSAGE_SERACH_AGAIN = 2;
	//handler message, stop thread
	public final static int HANDLER_MESSAGE_SERACH_STOP = 3;
	//connect server only
	public final static int HANDLER_MESSAGE_CONNECT_ONLY = 4;
	//connect success
	public final static int HANDLER_MESSAGE_CONNECT_SUCCESS = 5;
	//connect faile
	public final static int HANDLER_MESSAGE_CONNECT_FAILE = 6;
	//check is connected
	public final static int HANDLER_MESSAGE_CHECK_CONNECT = 7;
	//socket connect faile
	public final static int HANDLER_MESSAGE_SOCKET_CONNECT_FALSE = 8;
	//socket connect success
	public final static int HANDLER_MESSAGE_SOCKET_CONNECT_TRUE = 9;
	//socket search sever ap
	public final static int HANDLER_MESSAGE_SERACH_AP = 10;
	
	//request type
	public static final int ACCESS_SERVER_TYPE_SEARCH = 1;
	public static final int ACCESS_SERVER_TYPE_CONNECT = 2;
	public static final int ACCESS_SERVER_TYPE_CHECK_CONNECT = 3;
	public static final int ACCESS_SERVER_AP_TYPE_SEARCH = 4;
	
	//wifi cipher without password
	public static final int WIFI_CONNECT_WIFICIPHER_NOPASS = 1;
	//wifi cipher wep
	public static final int WIFI_CONNECT_WIFICIPHER_WEP = 2;
	//wifi cipher wpa/wpa2
	public static final int WIFI_CONNECT_WIFICIPHER_WPA = 3;
	
	//max touch mouse move speed
	public static final int MOUSE_SPEED_MAX = 5;
	//mouse move speed for setting default
	public static final int MOUSE_SPEED_DEFAULT = 2;
	//max sensor speed
	public static final int SENSOR_SPEED_MAX = 200000;
	//sensor speed default
	public static final int SENSOR_SPEED_DEFAULT = 180000;
	
	
	/**
	 * Mutable index shared by the whole process. It starts at 0.
	 */
	public static int CLIENT_CONNECT_INDEX=0; 
	
	/**
	 * Empty until a server address is known.
	 */
	public static String SERVER_ADDRESS = "";
	
	/**
	 * UDP port on which the server receives the phone's packets.
	 */
	public static int SERVER_PORT = 1204;
	
	public static final String SSID_PREFIX="JoyPlus TV";
	
}
