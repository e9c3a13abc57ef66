/*
 * Defines the one-byte codes that name each control event, grouped into connection, pointer,
 * sensor, key, screen, text input, launcher, browser, wifi and media actions. Each ControlEvent
 * stores its code and returns it from getId. No two constants share a code.
 */
package com.selmetix.s1mobile.common;

public class Protocol {
	
	public enum ControlEvent {
	    
		/**
		 *  Control Action type here.
		 */
		CONNECT_SERVER((byte) 5),
		SYNC_SERVER_INFO_FOR_CONNECT((byte) 6),
		SYNC_SERVER_INFO_FOR_SEARCH((byte)7),
		SEARCH_SERVER((byte)8),
		UP_AND_DOWN_SCROLL_MODE((byte)14),
		LEFT_AND_RIGHT_SCROLL_MODE((byte)15),
		MOUSE_MODE((byte)16),
		ONLY_MOVE_MOUSE_ICON((byte)20),
		SINGLE_CLICK((byte)21),
		LONG_CLICK((byte)22),
		DOUBLE_CLICK((byte)23),
		RIGHT_CLICK((byte)24),
		LEFT_MOUSE_DOWN((byte)25),
		LEFT_MOUSE_UP((byte)26),
		LEFT_MOUSE_CANCEL((byte)27),
		MOVE_DRAG((byte)28),
		MOUSE_MODE_POINTER_UP((byte)29),
		MOUSE_MODE_POINTER_DOWN((byte)30),
		MOUSE_MODE_DOUBLE_MOVE((byte)31),
		MOUSE_MODE_ACTION_UP((byte)32),
		TP_MODE_LEFT_MOUSE_DOWN((byte)33),
		TP_MODE_DRAG((byte)34),
		TP_MODE_RIGHT_MOUSE_DOWN((byte)35),
		TP_MODE_RIGHT_MOUSE_UP((byte)36),
		TP_MODE_LEFT_MOUSE_UP((byte)37),		
		TP_MODE_DRAG_RIGHT((byte)38),
		
		/**
		 *  Sensor Action type here. start 100
		 */
		SENSOR_TYPE((byte) 100),
		
		/**
		 *  sendKey & screen shot type
		 */
		SEND_KEY_HOME((byte) 200),
		/**
		 * Casting to byte keeps the low eight bits, so codes above 127 become negative: 200 is
		 * stored as -56, and getId returns -56.
		 */
		SEND_KEY_BACK((byte) 201),
		SEND_KEY_MENU((byte) 202),
		SEND_KEY_TASK((byte) 203),
		
		SCREEN_SHOT((byte) 204),
		SYNC_SCREEN_SCALE_INFO((byte) 205),
		SYNC_SCREEN_MODE_INFO((byte) 206),
		SET_SCREEN_SCALE((byte) 207),
		SET_SCREEN_MODE((byte) 208),
		/**
		 * edittext input start 44
		 */		
		SEND_INPUT_MSG((byte) 44),
		
		/**
		 * The text input codes 44 to 48 sit here out of numeric order, so declaration order, and
		 * thus ordinal(), does not follow the codes.
		 */
		DEL_INPUT_MSG((byte) 45),
		
		SYNC_EDITORINFO((byte) 46),
		
		FOCES_TRUE((byte) 47),
		
		FOCES_FALSE((byte) 48),
		
		SYNC_LAUNCHER_LIST_INFO((byte) 144),
		OPEN_LAUNCHER_ITEM_INFO((byte) 145),
		DELETE_LAUNCHER_ITEM_INFO((byte) 146),
		SYNC_LAUNCHER_ADD_INFO((byte) 147),
		SYNC_LAUNCHER_CHANGE_INFO((byte) 148),
		SYNC_LAUNCHER_REMOVE_INFO((byte) 149),
		
		/**
		 * browser type   
		 */
		BROWSER_REQUEST_URL((byte) 244),
		
		/**
		 * The browser codes 244 to 250 wrap the same way, to -12 through -6.
		 */
		BROWSER_REQUEST_HISTORY((byte) 245),
		
		BROWSER_REQUEST_BOOKMARK((byte) 246),
		
		BROWSER_REQUEST_CLEAR_HISTORY((byte) 247),
		
		BROWSER_OPEN_BOOKMARK_ITEM_URL((byte) 248),
		
		BROWSER_DELETE_BOOKMARK_ITEM_URL((byte) 249),
		
		BROWSER_ADD_BOOKMARK_ITEM_URL((byte) 250),
		
		SEND_WIFI_INFO((byte)88),  //send wifi info
		OPEN_SERVER_AP((byte)89),   //server Ap
		ISCONNECTED((byte)90),
		CONNECTED((byte)91),
		
		/**
		 * media music
		 */
		SEND_KEY_MEDIA_FAST_FORWARD((byte) 196),
		SEND_KEY_MEDIA_REWIND((byte) 197),
		//device action
		DEVICE_SLEEP((byte) 198),
		DEVICE_WAKE((byte) 199),
		CLOSE_APK((byte) 188),
		PAUSE_MUSIC((byte) 187),
		
		/**
		 *  wifi client type
		 */
		CLIENT_ISCONNECTED((byte)94),
		CLIENT_CONNECTED((byte)95),
		
		/**
		 *  press key type
		 */
		
		SEND_KEY_CODE((byte)93);
		
	    
	    /**
	     * Signed code fixed at construction; enum constructors are private, so only the listed
	     * constants exist.
	     */
	    private byte id;
	    
	    private ControlEvent(byte id) {
	    	
			this.id = id;
	    	
		}
		
	    /**
	     * Returns the signed byte; masking with 0xFF recovers the listed number, e.g. -56 & 0xFF
	     * is 200.
	     */
	    public byte getId() {
			
	    	return id;
	    	
	    }
		
	}

}
