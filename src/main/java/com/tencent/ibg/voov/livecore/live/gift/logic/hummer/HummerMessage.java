/*
 * Decodes a rich-text message and also builds one from plain text. readFrom reads, in order, the
 * header, a TextStyle, a block of typed fields, then elements until 3 or fewer bytes remain.
 * parseFrom runs it on a byte array and swallows IOException, keeping whatever was read before the
 * failure. parseText splits "[:name:]" face codes into FaceElement and the text between them into
 * TextElement. toString joins the elements' own toString output.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import android.text.TextUtils;

import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.qtx.binaryio.PrefixedBytes;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HummerMessage {

    /**
     * Two-byte mark that parseClientType requires at the start of a client-type field.
     */
    public static final byte[] headerMark = new byte[]{
            0x54, 0x44,
    };

    public static final byte[] typeKeyBytes = new byte[]{
            119, 0, 67, 0, 108, 0, 105, 0, 101, 0, 110, 0, 116, 0, 84, 0, 121, 0, 112, 0, 101, 0
    };

    private long timestampMs;
    private int flags;
    private List<HummerElement> elements;
    private TextStyle style;
    private List<PrefixedBytes> rawFields;
    private int clientType = 401;
    private int version;

    public int getVersion() {
        return version;
    }

    /**
     * Walks the field data: the mark, two bytes, a count, then per entry a type byte, a key read
     * by readWLenData and discarded, an int value length, and the value. The first entry of type 4
     * with a 2-byte value gives the result, and other values are skipped. A mismatch, a count of 0
     * or less, or an IOException returns -1.
     */
    public static int parseClientType(PrefixedBytes prefixedBytes) {
        int defValue = -1;
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(prefixedBytes.data);
            byte[] data = new byte[2];
            inputStream.read(data);
            if (!Arrays.equals(data, headerMark)) {
                Logger.log("HummerMessage", "parse client type failed!tx data header not match");
                return defValue;
            }
            int i = inputStream.read();
            int tmp = inputStream.read();
            // Rejects only when neither byte equals 1, so pairs such as 1,0 or 0,1 pass.
            if (i != 1 && tmp != 1) {
                Logger.log("HummerMessage", "parse client type failed! version not match");
                return defValue;
            }
            int count = IOUtils.readShort(inputStream, false);
            if (count <= 0) {
                Logger.log("HummerMessage", "parse client type failed! fieldCount is empty");
                return defValue;
            }
            for (int index = 0; index < count; index++) {
                int type = inputStream.read();
                IOUtils.readWLenData(inputStream, false);
                int valueLen = (int) IOUtils.readInt(inputStream, false);
                if (type == 4 && valueLen == 2) {
                    return IOUtils.readShort(inputStream, false);
                } else {
                    if (valueLen > 0) {
                        inputStream.skip(valueLen);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    private int parseVersion(PrefixedBytes prefixedBytes) {
        // Null or empty data gives version 0.
        return prefixedBytes.data != null && prefixedBytes.data.length > 0 ? IOUtils.parseInteger(prefixedBytes.data,false) : 0;
    }

    /**
     * For example, "hi[:smile:]!" with smile known to GiftResourceMapper gives the TextElement
     * "hi", a FaceElement with that id, and the TextElement "!". Null or empty text throws
     * IllegalArgumentException.
     */
    public static HummerMessage parseText(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("text is empty!");
        }
        HummerMessage message = new HummerMessage();
        // Group 1 captures a run of characters other than '(', ':', ']' and ')' between "[:" and
        // ":]".
        Pattern vipFacePattern = Pattern.compile("\\[:([^(:\\])]+):\\]");
        Matcher matcher = vipFacePattern.matcher(text);
        int start = 0;
        int textStart = 0;
        while (matcher.find()) {
            String str = matcher.group(1);
            GiftResourceMapper.getFaceIndex(str, 0);
            int faceRes = GiftResourceMapper.getFaceIndex(str, 1);
            // An unknown name leaves textStart unchanged, so its brackets stay inside the next
            // text part.
            if (faceRes == -1) {
                continue;
            }
            start = matcher.start(0);
            if (textStart < start) {
                String textPart = text.substring(textStart, start);
                TextElement textElement = new TextElement();
                textElement.setText(textPart);
                message.addElement(textElement);
            }

            if (faceRes != -1) {
                FaceElement faceElement = new FaceElement();
                faceElement.setFaceId(faceRes);
                message.addElement(faceElement);
            }
            textStart = matcher.end(0);
        }
        if (textStart < text.length()) {
            String textPart = text.substring(textStart);
            TextElement textElement = new TextElement();
            textElement.setText(textPart);
            message.addElement(textElement);
        }
        return message;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (elements != null && elements.size() != 0) {
            for (HummerElement element : elements) {
                builder.append(element);
            }
        }
        return builder.toString();
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public void addRawField(PrefixedBytes prefixedBytes) {
        if (rawFields == null) rawFields = new ArrayList<PrefixedBytes>();
        rawFields.add(prefixedBytes);
    }

    public List<HummerElement> getElements() {
        return elements;
    }

    /**
     * An element already in the list by equals is not added again.
     */
    public void addElement(HummerElement element) {
        if (elements == null) {
            elements = new ArrayList<>();
        }
        if (!elements.contains(element)) {
            elements.add(element);
        }
    }

    /**
     * Swaps each pair of bytes in place, e.g. {80, 0, 97, 0} becomes {0, 80, 0, 97}.
     */
    public static void swapUtf16Bytes(byte[] value) {
        // The loop stops before the last index, so an odd-length array keeps its final byte in
        // place.
        int top = value.length - 1;
        byte temp = 0;
        for (int i = 0; i < top; i += 2) {
            temp = value[i];
            value[i] = value[i + 1];
            value[i + 1] = temp;
        }
    }

    /**
     * Passes 1 or 2 to readNumber as the width of the length prefix. A length of 0 or less returns
     * null rather than an empty string.
     */
    public static String readUtf16String(InputStream in, boolean littleEndian) throws IOException {
        String value = "";
        int bufferLen = (int) IOUtils.readNumber(in, littleEndian ? 1 : 2, false);
        if (bufferLen <= 0) {
            value = null;
        } else {
            byte[] buffer = new byte[bufferLen];
            in.read(buffer);
            swapUtf16Bytes(buffer);
            value = new String(buffer, "utf-16");
        }
        return value;
    }

    /**
     * Reads header, style, fields and elements from the stream.
     */
    public void readFrom(InputStream in) throws IOException {
        // Each part starts where the previous one ended in the stream, so the order cannot change.
        readHeader(in);

        style = new TextStyle();
        style.readFrom(in);

        readFields(in);
        readElements(in);
    }

    public void parseFrom(byte[] data) {
        ByteArrayInputStream baos = new ByteArrayInputStream(data);
        try {
            readFrom(baos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void readHeader(InputStream in) throws IOException {
        byte[] magic = new byte[3];
        in.read(magic);
        if (!Arrays.equals(magic, HeaderConstants.magic)) {
            throw new IOException("hummer magic invalid!");
        }
        // header fields that are read but not kept
        in.read();
        IOUtils.readInt(in, false);
        // The stored value is scaled by 1000 in long arithmetic into timestampMs.
        timestampMs = IOUtils.readInt(in, false) * 1000L;
        flags = (int) IOUtils.readInt(in, false);
    }

    protected void readFields(InputStream in) throws IOException {
        // pairsLen counts the bytes of the field block. Each field subtracts its length() plus 3,
        // and the loop stops once 3 or fewer bytes remain. Type 0 may set clientType, type 1 sets
        // version, and all other types are kept in rawFields.
        int pairsLen = IOUtils.readShort(in, false);
        PrefixedBytes prefixedBytes = null;
        while (pairsLen > 3) {
            prefixedBytes = new PrefixedBytes();
            prefixedBytes.readFrom(in, false);
            pairsLen = pairsLen - prefixedBytes.length() - 3;
            switch (prefixedBytes.type) {
                case 0:
                    int type = parseClientType(prefixedBytes);
                    if (type != -1) {
                        clientType = type;
                    }
                    break;
                case 1:
                    version = parseVersion(prefixedBytes);
                    break;
                default:
                    addRawField(prefixedBytes);
            }
        }
    }

    protected void readElements(InputStream in) throws IOException {
        // The null branch works because parse consumed only the kind byte, so the next short read
        // here is that element's body length.
        while (in.available() > 3) {
            HummerElement element = HummerElement.parse(in);
            if (element != null) {
                addElement(element);
            } else {
                // an element of another type: its body is skipped
                IOUtils.skip(in, IOUtils.readShort(in, false));
            }
        }
    }

}
