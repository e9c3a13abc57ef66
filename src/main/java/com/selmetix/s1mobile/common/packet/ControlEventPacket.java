/*
 * Carries one message from the mobile side to the remote end. The control event inherited from
 * AbstractPacket says what kind of message it is, and only the fields that fit that event are
 * filled in. Every other field keeps its default of 0 or null until a setter runs. The receiver
 * threads, for example, build packets with CLIENT_ISCONNECTED or CONNECTED, attach a SystemInfo
 * and hand them to Remote.queuePacket. Touch input goes through setTouchInfo, and the clean
 * methods reset the movement values between uses.
 */
package com.selmetix.s1mobile.common.packet;

import android.graphics.Bitmap;

import com.selmetix.s1mobile.common.AppInfoData;
import com.selmetix.s1mobile.common.BookmarkInfoData;
import com.selmetix.s1mobile.common.Protocol;
import com.selmetix.s1mobile.common.ScreenSettingInfo;

/**
 * On the mobile client to transmit the packet
 * 
 */
public class ControlEventPacket extends AbstractPacket {


	/**
	 * Movement amounts for a touch; both start at 0 and are normally set together through
	 * setTouchInfo.
	 */
	private float deltaX = 0, deltaY = 0;
	private int touchState;
	/**
	 * Coordinates of a second pointer; only their setters and cleanPointerXY change them.
	 */
	private float pointer2X = 0, pointer2Y = 0;
	private int pointerId = 0;
	/**
	 * Public, so it can be read or replaced without an accessor; the sensor constructor sets it.
	 */
	public SensorPacket mSensorPacket;
	private String inputMessage;
	/** BrowserInfo. */
	private BrowserInfo browserInfo;
	
	private String wifiName;
	private String wifiPassword;
	private int wifiType;
	
	private String wifiIPAddress;
	
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Package-private general payloads with public accessors; message is exposed as getMsg and
	 * setMsg.
	 */
	Object obj;
	String message;
	Bitmap bitmap;

	/** System information */
	private SystemInfo systemInfo;
	/** Computer screen settings information */
	private ScreenSettingInfo screenSettingInfo;
	/** APPS information */
	private AppInfoData mAppItemInfo;
	/** Bookmark information */
	private BookmarkInfoData mBookmarkItemInfo;
	
	/**
	 * Without arguments the packet defaults to ONLY_MOVE_MOUSE_ICON with zero movement.
	 */
	public ControlEventPacket() {
		super();
		this.deltaX = 0;
		this.deltaY = 0;
		this.controlEvent = Protocol.ControlEvent.ONLY_MOVE_MOUSE_ICON;
	}

	/**
	 * Instantiates a new key press control packet.
	 * 
	 * @param controlEvent
	 *            the control type
	 */
	public ControlEventPacket(Protocol.ControlEvent controlEvent) {
		super();
    	this.controlEvent = controlEvent;
	}
	
	/**
	 * Pairs a control event with a sensor reading; the SensorPacket, and the values array inside
	 * it, are kept by reference.
	 */
	public ControlEventPacket(Protocol.ControlEvent controlEvent, SensorPacket sp) {
		super();
    	this.controlEvent = controlEvent;
    	this.mSensorPacket = sp;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getWifiIPAddress() {
		return wifiIPAddress;
	}

	public void setWifiIPAddress(String wifiIPAddress) {
		this.wifiIPAddress = wifiIPAddress;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public String getMsg() {
		return message;
	}

	public void setMsg(String msg) {
		this.message = msg;
	}

	/**
	 * Sets the event and both movement values in one call, so a touch never carries a new event
	 * with old deltas.
	 */
	public void setTouchInfo(Protocol.ControlEvent controlEvent, float deltaX, float deltaY) {
		this.controlEvent = controlEvent;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	public float getDeltaY() {
		return deltaY;
	}
	public float getDeltaX() {
		return deltaX;
	}
	
	public int getTouchState() {
		return touchState;
	}
	
	/**
	 * Resets only the movement; the second pointer's coordinates stay as they are.
	 */
	public void cleanDeltaXY() {
		this.deltaX = 0;
		this.deltaY = 0;
	}
	
	/**
	 * Resets the movement and the second pointer together.
	 */
	public void cleanPointerXY() {
		this.deltaX = 0;
		this.deltaY = 0;
		this.pointer2X = 0;
		this.pointer2Y = 0;
	}
	
	/**
	 * Clears the name and password to empty strings rather than null and the type to 0; the IP
	 * address is left unchanged.
	 */
	public void cleanwifiInfo() {
		this.wifiName = "";
		this.wifiPassword = "";
		this.wifiType = 0;
	}

	public String getInputMessage() {
		return inputMessage;
	}

	public void setInputMessage(String inputMessage) {
		this.inputMessage = inputMessage;
	}

	/**
	 * deltaY has no matching setter; it changes only through setTouchInfo or the clean methods.
	 */
	public void setDeltaX(float deltaX) {
		this.deltaX = deltaX;
	}

	public float getPointer2X() {
		return pointer2X;
	}

	public void setPointer2X(float pointer2x) {
		this.pointer2X = pointer2x;
	}

	public float getPointer2Y() {
		return pointer2Y;
	}

	public void setPointer2Y(float pointer2y) {
		this.pointer2Y = pointer2y;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(SystemInfo systemInfo) {
		this.systemInfo = systemInfo;
	}

	public BrowserInfo getBrowserInfo() {
		return browserInfo;
	}

	public void setBrowserInfo(BrowserInfo browserInfo) {
		this.browserInfo = browserInfo;
	}
	
	public ScreenSettingInfo getScreenSettingInfo() {
		return screenSettingInfo;
	}

	public void setScreenSettingInfo(ScreenSettingInfo ssi) {
		this.screenSettingInfo = ssi;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiPassword() {
		return wifiPassword;
	}

	public void setWifiPassword(String wifiPassword) {
		this.wifiPassword = wifiPassword;
	}

	public int getWifiType() {
		return wifiType;
	}

	public void setWifiType(int wifiType) {
		this.wifiType = wifiType;
	}

	/**
	 * Sets the apps info data
	 * @param itemApp
	 */
	public void setAppsItemInfo(AppInfoData itemApp) {
		this.mAppItemInfo = itemApp;
	}

	/**
	 * Gets the apps info data
	 * @return the apps info data
	 */
	public AppInfoData getAppItemInfo() {
		return mAppItemInfo;
	}

	/**
	 * Gets bookmark info data.
	 */
	public BookmarkInfoData getmBookmarkItemInfo() {
		return mBookmarkItemInfo;
	}

	/**
	 * Sets bookmark info data.
	 * @param mBookmarkItemInfo
	 */
	public void setmBookmarkItemInfo(BookmarkInfoData mBookmarkItemInfo) {
		this.mBookmarkItemInfo = mBookmarkItemInfo;
	}
}
