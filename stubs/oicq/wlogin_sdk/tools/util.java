// Stand-in for the wlogin SDK's byte and log helpers (not served).
package oicq.wlogin_sdk.tools;

import android.util.Log;

public class util {

	public static void int8_to_buf(byte[] buf, int offset, int value) {
		buf[offset] = (byte) value;
	}

	public static void LOGI(String message, String account) {
		Log.i("wlogin_sdk", account + " " + message);
	}
}
