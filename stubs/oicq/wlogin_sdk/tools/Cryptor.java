// Stand-in for the wlogin SDK's cipher (not served). It hands on to the JDK's AES
// (AES/CBC/PKCS5Padding, a zero IV) with the 16-byte key; any failure, such as a key of
// another length, gives null.
package oicq.wlogin_sdk.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cryptor {

	public static byte[] encrypt(byte[] data, int offset, int length, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data, offset, length);
		} catch (Exception e) {
			return null;
		}
	}
}
