/*
 * Checks the byte layout of two login request versions. openPacket walks a packet with a
 * big-endian ByteBuffer: a start byte, the total length, the type, an optional length-prefixed
 * token, a clear header, the length-prefixed ciphertext and an end byte. It then decrypts the
 * ciphertext with AES-CBC under the test key and a zero IV. The tests compare the decrypted TLV
 * block byte for byte.
 */
package oicq.wlogin_sdk.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

	/**
	 * Sixteen ASCII bytes, a valid AES-128 key length.
	 */
	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final byte[] SESSION = {7, 7, 7};
	/**
	 * An empty value, which the builders leave out rather than sending as a TLV with no content.
	 */
	private static final byte[] NONE = new byte[0];

	/** Reads the packet's frame and the clear header, checks them, and returns the decrypted TLV block. */
	private static byte[] openPacket(byte[] packet, int type, byte[] token) throws Exception {
		ByteBuffer in = ByteBuffer.wrap(packet);
		assertEquals(0x02, in.get());
		// The length field counts the whole packet, start and end bytes included.
		assertEquals(packet.length, in.getShort());
		assertEquals(type, in.getShort());
		if (token != null) {
			byte[] t = new byte[in.get()];
			in.get(t);
			assertArrayEquals(token, t);
		}
		assertEquals(1, in.get());
		assertEquals(123456789012L, in.getLong());
		assertEquals(537, in.getInt());
		assertEquals(9, in.get());
		byte[] session = new byte[in.getShort()];
		in.get(session);
		assertArrayEquals(SESSION, session);
		byte[] encrypted = new byte[in.getShort()];
		in.get(encrypted);
		assertEquals(0x03, in.get());
		// Nothing may remain, which proves that the end byte is the packet's last byte.
		assertEquals(0, in.remaining());
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(encrypted);
	}

	@Test
	public void v16BuildsHeaderAndEncryptedTlvsLeavingOutEmptyOnes() throws Exception {
		// The block opens with the TLV count, 7, then gives each TLV as tag, one-byte length and
		// value. Tag 2 holds 537 as four bytes 0, 0, 2, 25, since 2 * 256 + 25 = 537. Tag 13 holds
		// the int 13, and tag 23 holds 5 without it being passed in.
		byte[] packet = new LoginRequestV16().buildRequest(123456789012L, 537, (byte) 9, SESSION, KEY,
				(byte) 3, new byte[] {10}, 13, NONE, new byte[] {18, 18}, NONE, new byte[] {20});

		// TLVs 14 and 19 carry nothing and 24 has no data yet, so 7 of the 10 are sent, in order.
		assertArrayEquals(new byte[] {7,
				2, 4, 0, 0, 2, 25,
				3, 1, 3,
				10, 1, 10,
				13, 4, 0, 0, 0, 13,
				18, 2, 18, 18,
				20, 1, 20,
				23, 1, 5}, openPacket(packet, 16, null));
	}

	@Test
	public void v17PutsTheTokenFirstAndAddsTlvs6And32() throws Exception {
		byte[] token = {1, 2, 3, 4};
		// The token sits in the clear part before the header, where openPacket checks it; the
		// block counts six TLVs and ends with tag 32.
		byte[] packet = new LoginRequestV17().buildRequest(123456789012L, 537, (byte) 9, SESSION, KEY,
				(byte) 3, new byte[] {6}, NONE, 13, NONE, NONE, NONE, NONE, new byte[] {32, 32}, token);

		assertArrayEquals(new byte[] {6,
				2, 4, 0, 0, 2, 25,
				3, 1, 3,
				6, 1, 6,
				13, 4, 0, 0, 0, 13,
				23, 1, 5,
				32, 2, 32, 32}, openPacket(packet, 17, token));
	}

	@Test
	public void noPacketWithoutTokenOrWhenEncryptionFails() {
		byte[] one = {1};
		// An empty token and a null token both give null.
		assertNull(new LoginRequestV17().buildRequest(1, 1, (byte) 0, SESSION, KEY,
				(byte) 0, one, one, 0, one, one, one, one, one, NONE));
		assertNull(new LoginRequestV17().buildRequest(1, 1, (byte) 0, SESSION, KEY,
				(byte) 0, one, one, 0, one, one, one, one, one, null));
		// Five bytes is not a valid AES key length, so encryption fails and the builder returns
		// null instead of throwing.
		byte[] badKey = new byte[5];
		assertNull(new LoginRequestV16().buildRequest(1, 1, (byte) 0, SESSION, badKey,
				(byte) 0, one, 0, one, one, one, one));
	}
}
