/*
 * Builds a type-16 login request. Up to ten TLV fields are encoded from the arguments and a static
 * global, joined behind a one-byte count, and encrypted with the caller's key. The encrypted block
 * follows a plain header holding the account, app id, flag and length-prefixed session data. The
 * whole body is handed to the inherited packRequest. A failed encryption or a write exception is
 * logged and returns null, so callers must check for null.
 */
package oicq.wlogin_sdk.login;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import oicq.wlogin_sdk.request.RequestGlobals;
import oicq.wlogin_sdk.tlv.TlvWriter;
import oicq.wlogin_sdk.tools.Cryptor;
import oicq.wlogin_sdk.tools.util;

public class LoginRequestV16 extends RequestBase {

    /**
     * tlv10Data to tlv20Data must be non-null: their lengths are read while the TLVs are built,
     * before the try block, so a null one throws to the caller instead of returning null.
     */
    public byte[] buildRequest(long accountId, int appId, byte headerFlag, byte[] sessionData, byte[] key, byte tlv3Value, byte[] tlv10Data, int tlv13Value, byte[] tlv14Data, byte[] tlv18Data, byte[] tlv19Data, byte[] tlv20Data) {
        // The TLVs are written into the payload in exactly this order, minus any that the length
        // check drops.
        int[] tlvTypes = new int[]{2, 3, 10, 13, 14, 18, 19, 20, 23, 24};
        ArrayList tlvs = new ArrayList();
        int totalLength = 0;
        int tlvCount = 0;
        for (int tlvType : tlvTypes) {
            byte[] tlv;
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
                    // Type 23 always carries the constant byte 5, whatever the arguments are.
                    writer.putByte((byte) 5);
                    tlv = writer.toBytes();
                    break;
                }
                case 24: {
                    TlvWriter writer = new TlvWriter(24);
                    // Type 24 reads a static field in RequestGlobals, so its content is whatever
                    // that field holds when this runs.
                    writer.putBytes(RequestGlobals.tlv24Data, RequestGlobals.tlv24Data.length);
                    tlv = writer.toBytes();
                    break;
                }
                default:
                    tlv = new byte[0];
                    break;
            }
            // Only TLVs carrying more than their header are sent
            if (tlv.length > 2) {
                tlvCount++;
                totalLength += tlv.length;
                tlvs.add(tlv);
            }
        }
        // The payload is one count byte followed by the kept TLVs back to back. For example, TLVs
        // totalling 90 bytes give a 91-byte buffer, with the TLVs starting at index 1.
        byte[] tlvBuf = new byte[(totalLength + 1)];
        // At most ten TLVs can be kept, so the count always fits in the single leading byte.
        util.int8_to_buf(tlvBuf, 0, (byte) tlvCount);
        int offset = 1;
        for (int index = 0; index < tlvCount; index++) {
            byte[] entry = (byte[]) tlvs.get(index);
            System.arraycopy(entry, 0, tlvBuf, offset, entry.length);
            offset += entry.length;
        }
        // The header is the byte 1, the 8-byte account id, the 4-byte app id and the flag byte,
        // then the session data after its 2-byte length. With 16 session bytes that is
        // 1+8+4+1+2+16 = 32 bytes.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeByte(1);
            dataOutputStream.writeLong(accountId);
            dataOutputStream.writeInt(appId);
            dataOutputStream.writeByte(headerFlag);
            // The session must be shorter than 65536 bytes, because writeShort keeps only the low
            // 16 bits of the length.
            dataOutputStream.writeShort(sessionData.length);
            dataOutputStream.write(sessionData);
            // Only the TLV payload is encrypted, and the header stays readable.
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

    public LoginRequestV16() {
        this.requestType = 16;
    }
}
