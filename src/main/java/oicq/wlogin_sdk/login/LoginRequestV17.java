/*
 * Builds a type-17 login request. It follows the same scheme as the type-16 builder but adds TLV
 * types 6 and 32 and puts a length-prefixed token in front of the header. A null or empty token is
 * rejected at once. The TLVs are otherwise encoded, counted, joined and encrypted with the
 * caller's key behind the account, app id, flag and session header. The body goes to the inherited
 * packRequest. Encryption failure or any exception during writing is logged and yields null.
 */
package oicq.wlogin_sdk.login;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import oicq.wlogin_sdk.request.RequestGlobals;
import oicq.wlogin_sdk.tlv.TlvWriter;
import oicq.wlogin_sdk.tools.Cryptor;
import oicq.wlogin_sdk.tools.util;

public class LoginRequestV17 extends RequestBase {

    /**
     * Sets the inherited requestType field to 17; buildRequest never reads it.
     */
    public LoginRequestV17() {
        this.requestType = 17;
    }

    /**
     * tlv6Data, tlv10Data to tlv20Data and tlv32Data must be non-null. Their lengths are read
     * before the try block, so a null one throws to the caller rather than returning null.
     */
    public byte[] buildRequest(long accountId, int appId, byte headerFlag, byte[] sessionData, byte[] key, byte tlv3Value, byte[] tlv6Data, byte[] tlv10Data, int tlv13Value, byte[] tlv14Data, byte[] tlv18Data, byte[] tlv19Data, byte[] tlv20Data, byte[] tlv32Data, byte[] token) {
        // The token check runs before any TLV is built, so a missing token costs no encoding work
        // and yields null.
        if (token == null || token.length == 0) {
            util.LOGI("token is null", "");
            return null;
        }
        byte[] tlv;
        // This order of twelve types sets the order of the TLVs in the payload, after any that the
        // length check drops.
        int[] tlvTypes = new int[]{2, 3, 6, 10, 13, 14, 18, 19, 20, 23, 24, 32};
        ArrayList tlvs = new ArrayList();
        int totalLength = 0;
        int tlvCount = 0;
        for (int tlvType : tlvTypes) {
            // Resetting here means a type with no case stays empty and is skipped, rather than the
            // previous iteration's TLV being added a second time.
            tlv = new byte[0];
            switch (tlvType) {
                case 2: {
                    TlvWriter writer = new TlvWriter(2);
                    writer.putInt(appId);
                    tlv = writer.toBytes();
                    break;
                }
                case 3: {
                    TlvWriter writer = new TlvWriter(3);
                    writer.putByte(tlv3Value);
                    tlv = writer.toBytes();
                    break;
                }
                case 6: {
                    TlvWriter writer = new TlvWriter(6);
                    writer.putBytes(tlv6Data, tlv6Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                case 10: {
                    TlvWriter writer = new TlvWriter(10);
                    writer.putBytes(tlv10Data, tlv10Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                case 13: {
                    TlvWriter writer = new TlvWriter(13);
                    writer.putInt(tlv13Value);
                    tlv = writer.toBytes();
                    break;
                }
                case 14: {
                    TlvWriter writer = new TlvWriter(14);
                    writer.putBytes(tlv14Data, tlv14Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                case 18: {
                    TlvWriter writer = new TlvWriter(18);
                    writer.putBytes(tlv18Data, tlv18Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                case 19: {
                    TlvWriter writer = new TlvWriter(19);
                    writer.putBytes(tlv19Data, tlv19Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                case 20: {
                    TlvWriter writer = new TlvWriter(20);
                    writer.putBytes(tlv20Data, tlv20Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                case 23: {
                    TlvWriter writer = new TlvWriter(23);
                    // Type 23 always carries the constant byte 5, independent of the arguments.
                    writer.putByte((byte) 5);
                    tlv = writer.toBytes();
                    break;
                }
                case 24: {
                    TlvWriter writer = new TlvWriter(24);
                    // The content of type 24 comes from a static field in RequestGlobals, not from
                    // the caller.
                    writer.putBytes(RequestGlobals.tlv24Data, RequestGlobals.tlv24Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                case 32: {
                    TlvWriter writer = new TlvWriter(32);
                    writer.putBytes(tlv32Data, tlv32Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                default:
                    break;
            }
            // Only TLVs carrying more than their header are sent
            if (tlv.length > 2) {
                tlvCount++;
                totalLength += tlv.length;
                tlvs.add(tlv);
            }
        }
        // The buffer is one count byte plus every kept TLV. For example, twelve TLVs totalling 120
        // bytes give 121 bytes.
        byte[] tlvBuf = new byte[(totalLength + 1)];
        // At most twelve TLVs are kept, so the count fits in the leading byte.
        util.int8_to_buf(tlvBuf, 0, tlvCount);
        int offset = 1;
        for (int index = 0; index < tlvCount; index++) {
            byte[] entry = (byte[]) tlvs.get(index);
            System.arraycopy(entry, 0, tlvBuf, offset, entry.length);
            offset += entry.length;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // writeByte keeps only the low 8 bits, so a token longer than 255 bytes gets a length
            // prefix that no longer matches it. The token comes first, before the byte 1 that
            // starts the shared header layout.
            dataOutputStream.writeByte(token.length);
            dataOutputStream.write(token);
            dataOutputStream.writeByte(1);
            dataOutputStream.writeLong(accountId);
            dataOutputStream.writeInt(appId);
            dataOutputStream.writeByte(headerFlag);
            // The session length must be below 65536 for its 2-byte prefix to be exact.
            dataOutputStream.writeShort(sessionData.length);
            dataOutputStream.write(sessionData);
            // Only the TLV payload is encrypted; the token and header stay plain. A null result
            // abandons the half-written stream.
            byte[] encrypted = Cryptor.encrypt(tlvBuf, 0, tlvBuf.length, key);
            if (encrypted == null) {
                util.LOGI("encrypt failed", "");
                return null;
            }
            dataOutputStream.writeShort(encrypted.length);
            dataOutputStream.write(encrypted);
            byte[] body = byteArrayOutputStream.toByteArray();
            dataOutputStream.close();
            byteArrayOutputStream.close();
            return packRequest(body);
        } catch (Exception e) {
            util.LOGI("getRequest failed " + e.getMessage(), "" + accountId);
            return null;
        }
    }
}
