// Stand-in for the wlogin SDK's shared request values (not served). tlv24Data is filled in by the
// SDK's set-up, which is not here; until then it is empty, and TLV 24 is left out of requests.
package oicq.wlogin_sdk.request;

public class RequestGlobals {

	public static byte[] tlv24Data = new byte[0];
}
