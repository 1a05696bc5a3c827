/*
 * Drives one TCP connection of length-prefixed binary frames across three threads. connect starts
 * a send HandlerThread that resolves the host, opens the socket and later performs every socket
 * write. A ReceiveThread then buffers incoming bytes in recvStream, cuts whole frames with
 * readFrame, decodes them in unpack and hands each Packet to the PacketCodec, which also helps
 * pack serialize outgoing Frame2 objects. Connection, error and close events are posted as
 * numbered messages to a main-looper Handler, which forwards them to the DriverListener. state
 * moves from INIT to CONNECTING, then CONNECTED or CLOSED, and never returns to INIT, so each
 * instance connects at most once.
 */
package com.tencent.ibg.voov.livecore.qtx;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.qt.framework.util.BitStream;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * sdk的通道连接和数据传输封装。
 *
 */
public class ProtocolDriver {

    private DriverListener callback;
    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread raised the event.
     */
    private Handler eventHandler = new CallbackHandler(mainLooper());
    private PacketCodec codec;

    private enum PD_STATUS {
        PD_INIT_STATE,
        PD_CONNECTING,
        PD_CONNECTED,
        PD_CLOSED
    }

    /**
     * connect needs INIT, send needs CONNECTED, and close does nothing while still INIT.
     */
    private PD_STATUS state = PD_STATUS.PD_INIT_STATE;
    /**
     * Static only so that each receive thread gets a distinct name suffix.
     */
    private static int receiverCount = 0;

    Socket socket;
    InputStream input;
    OutputStream output;
    /**
     * Keeps received bytes across reads so that a frame split over several reads can be
     * reassembled.
     */
    BitStream recvStream;

    /**
     * -1 is what InputStream.read returns at end of stream, so a match means the peer closed the
     * connection.
     */
    private static int socketErrorCode = -1;

    private HandlerThread sendThread;
    private SendHandler sendHandler;
    private ReceiveThread receiveThread;
    private int connectTimeout;

    /**
     * Written right after the length field of every outgoing frame.
     */
    byte[] magicPrefix = ProtocolConstants.PacketType.TYPE_REQUEST;

    public ProtocolDriver() {
    }

    public void setCallback(DriverListener callback) {
        this.callback = callback;
    }

    public void setCodec(PacketCodec codec) {
        this.codec = codec;
    }

    /**
     * 连接到指定的IP和端口。
     *
     * @param timeoutInMillis 超时的毫秒数
     * @return 连接请求发送成功则返回true
     */
    public boolean connect(final String host, final int port, final int timeoutInMillis) {
        if (state != PD_STATUS.PD_INIT_STATE) {
            return false;
        }
        state = PD_STATUS.PD_CONNECTING;
        connectTimeout = timeoutInMillis;
        recvStream = new BitStream();
        sendThread = new HandlerThread("VOOV-PD_send");
        sendThread.start();
        // 连接和写Socket都在该线程执行
        sendHandler = new SendHandler(sendThread.getLooper());
        // Connecting is queued on the send thread, so connect returns at once. The outcome arrives
        // later as onConnected or onConnectionFailed.
        sendHandler.post(new Runnable() {
            @Override
            public void run() {
                connectSocket(host, port);
            }
        });
        return true;
    }

    /**
     * 发送数据
     */
    public boolean send(Frame2 request) {
        if (state != PD_STATUS.PD_CONNECTED) {
            return false;
        }
        // Serializing happens on the caller's thread. Only the finished bytes are queued, so
        // writes leave in the order send was called.
        byte[] data = pack(request);
        if (data == null) {
            return false;
        }
        request.requestInfo = null;
        if (sendHandler != null) {
            sendHandler.sendMessage(sendHandler.obtainMessage(SendHandler.SEND_DATA, data));
        }
        return true;
    }

    public void close() {
        // State is set to CLOSED before the socket closes, so the receive thread treats the
        // resulting IOException as expected and reports nothing.
        if (state != PD_STATUS.PD_INIT_STATE) {
            state = PD_STATUS.PD_CLOSED;
            Logger.info("ProtocolDriver", "socket close");
            if (null != sendHandler) {
                sendHandler = null;
            }

            if (null != sendThread) {
                // Quitting the looper discards any writes still queued.
                sendThread.quit();
            }

            if (null != receiveThread) {
                receiveThread.quit();
            }
            try {
                if (null != socket) {
                    socket.close();
                }
                if (null != input) {
                    input.close();
                }
                if (null != output) {
                    output.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With callback cleared, CallbackHandler drops events still queued for the main
            // thread. With codec cleared, pack returns null and dispatch does nothing.
            callback = null;
            codec = null;
        }
    }


    private static Looper mainLooper() {
        return Looper.getMainLooper();
    }

    private class CallbackHandler extends Handler {

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback == null) {
                return;
            }

            // Message what values: 1 is connected, with arg1 port, arg2 elapsed ms and obj host. 2
            // is an IO error and 4 a connection failure, each with the code in arg1 and the
            // message in obj. 3 is closed.
            switch (msg.what) {
                // 连接成功
                case 1:
                    callback.onConnected(ProtocolDriver.this, (String) msg.obj, msg.arg1,
                            msg.arg2);
                    break;

                // IO错误
                case 2:
                    callback.onError(ProtocolDriver.this, msg.arg1, (String) msg.obj);
                    break;

                // 连接被关闭
                case 3:
                    callback.onClosed(ProtocolDriver.this);
                    break;

                // 连接失败
                case 4:
                    callback.onConnectionFailed(ProtocolDriver.this, msg.arg1, (String) msg.obj);
                    break;
            }
        }
    }

    private class SendHandler extends Handler {
        private static final int SEND_DATA = 1;

        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case SendHandler.SEND_DATA:
                        byte[] data = (byte[]) msg.obj;
                        // output is assigned before state becomes CONNECTED, and send queues
                        // nothing earlier, so it is set whenever SEND_DATA arrives.
                        output.write(data, 0, data.length);
                        break;
                }
            } catch (IOException e) {
                Logger.error("ProtocolDriver", e.getMessage());
                // A failed write reaches the listener as onError with code 4 and leaves state
                // unchanged.
                notifyIoError(4, e.getMessage());
            }
        }
    }

    private static boolean isValidIp(String ip) {
        String[] MsSubNet = ip.trim().split("\\.");
        if (MsSubNet.length != 4) {
            return false;
        }
        try {
            boolean valid =
                    Integer.parseInt(MsSubNet[0]) <= 255 && Integer.parseInt(MsSubNet[0]) >= 0 &&
                            Integer.parseInt(MsSubNet[1]) <= 255 &&
                            Integer.parseInt(MsSubNet[1]) >= 0 &&
                            Integer.parseInt(MsSubNet[2]) <= 255 &&
                            Integer.parseInt(MsSubNet[2]) >= 0 &&
                            Integer.parseInt(MsSubNet[3]) <= 255 &&
                            Integer.parseInt(MsSubNet[3]) >= 0;
            return valid;
        } catch (NumberFormatException e) {

        }
        return false;
    }

    private void connectSocket(final String host, final int port) {
        try {
            // The elapsed time reported to onConnected covers DNS and the TCP connect together.
            long startTime = System.currentTimeMillis();
            com.tencent.ibg.tcbusiness.log.Logger.startStep("LOGIN_MODULE", "TCP_CONNECT", String
                    .format("TCP Connect IP & Port-> %s:%d", host, port));
            String address = host;
            // Names are resolved on a separate thread so the wait can be capped at 5 seconds. A
            // lookup that is still running or has failed leaves address null.
            if (!isValidIp(host)) {
                DnsThread dnsThread = new DnsThread(host);
                dnsThread.start();
                dnsThread.join(5 * 1000);
                address = dnsThread.getAddress();
            }
            com.tencent.ibg.tcbusiness.log.Logger.logStep("LOGIN_MODULE", "TCP_CONNECT", "DNS", String
                    .format("TCP Connect IP & Port-> %s:%d", host, port));
            if (address == null) {
                throw new Exception("DNS fail for " + host);
            }

            // 连接服务器
            socket = new Socket();
            // connectTimeout is in milliseconds, and zero waits without limit, as Socket.connect
            // defines.
            socket.connect(new InetSocketAddress(address, port), connectTimeout);
            socket.setReceiveBufferSize(1024 * 100);
            input = socket.getInputStream();
            output = socket.getOutputStream();
            com.tencent.ibg.tcbusiness.log.Logger.endStep("LOGIN_MODULE", "TCP_CONNECT", String
                    .format("TCP Connect IP & Port-> %s:%d Success！", host, port));

            // 创建接收线程
            receiveThread = new ReceiveThread();
            receiveThread.setName("VOOV-PD_receive_" + (receiverCount++));
            receiveThread.start();
            state = PD_STATUS.PD_CONNECTED;
            notifyConnected(host, port, (int) (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            Logger.error("ProtocolDriver",
                    "pd connect error " + host + ":" + port + " msg " + e.getMessage());
            com.tencent.ibg.tcbusiness.log.Logger.endStep("LOGIN_MODULE", "TCP_CONNECT", String
                    .format("TCP Connect IP & Port-> %s:%d Failed！", host, port));
            state = PD_STATUS.PD_CLOSED;
            // Any failure, DNS included, becomes onConnectionFailed with code 1 and leaves the
            // driver CLOSED, so a retry needs a new instance.
            notifyError(1, e.getMessage());
        }
    }

    //域名解析线程
    private static class DnsThread extends Thread {

        private String host;
        private InetAddress address;

        public DnsThread(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            try {
                InetAddress address = InetAddress.getByName(host);
                setAddress(address);
            } catch (Exception e) {
            }
        }

        /**
         * Synchronized because the DNS thread writes the address while the send thread may read
         * it, even after join has timed out. A lookup exception leaves it null.
         */
        private synchronized void setAddress(InetAddress address) {
            this.address = address;
        }

        public synchronized String getAddress() {
            if (address != null) {
                return address.getHostAddress();
            }
            return null;
        }
    }

    private class ReceiveThread extends Thread {
        /**
         * The loop runs while this flag is false, and quit ends it once the current read returns.
         */
        private boolean running = false;

        public void quit() {
            running = true;
        }

        @Override
        public void run() {
            byte[] rawData = new byte[1024];
            while (!running) {
                try {
                    // Blocks until data arrives. Each chunk of up to 1024 bytes is appended, and
                    // all complete frames are dispatched before the next read.
                    int ret = input.read(rawData);
                    if (socketErrorCode == ret) {
                        com.tencent.ibg.tcbusiness.log.Logger.warn("ProtocolDriver", "input read SOCKET_ERROR");
                        state = PD_STATUS.PD_CLOSED;
                        notifyClosed();
                        break;
                    } else {
                        recvStream.write(rawData, 0, ret, true);
                        dispatchPackets();
                    }
                } catch (IOException e) {
                    // If close already set CLOSED, the exception comes from closing the socket and
                    // is not reported. Otherwise the listener gets onError with code 3. Either way
                    // the thread ends.
                    if (state != PD_STATUS.PD_CLOSED) {
                        com.tencent.ibg.tcbusiness.log.Logger.wtf("ProtocolDriver", "socket exception :" + e.getMessage());
                        notifyIoError(3, e.getMessage());
                    }
                    break;
                } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                    // 解包越界时关闭连接
                    if (null != socket) {
                        // The loop does not break here. The next read fails on the closed socket,
                        // and because state is already CLOSED, the thread ends silently.
                        try {
                            state = PD_STATUS.PD_CLOSED;
                            socket.close();
                            if (null != codec) {
                                codec.onBytesReceived(null);
                            }
                        } catch (IOException e1) {
                            Logger.error("ProtocolDriver", e1.getMessage());
                        }
                    }
                }
            }
            Logger.error("ProtocolDriver", "receiver thread close");
        }
    }

    /**
     * 将请求数据打包到字节序列中
     */
    private byte[] pack(Frame2 packet) {
        byte[] data = null;
        try {
            if (null == codec) {
                return data;
            }

            // For example, a 20-byte codec body and a 4-byte header give 20 + 12 + 4 + 2 = 38,
            // which is written as the leading short.
            int totalLength = codec.computeLength(packet) + 12;

            if (packet.header != null) {
                totalLength += packet.header.length;
            }

            totalLength += 2;

            // encode packet
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            IOUtils.writeShort(stream, totalLength);
            // After the length come magicPrefix, then the LiveSdk flags, command and retryCount as
            // shorts, then the timestamp.
            stream.write(magicPrefix);

            int requestFlag;
            requestFlag = com.tencent.ibg.voov.livecore.LiveSdk.flags;
            IOUtils.writeShort(stream, requestFlag);
            IOUtils.writeShort(stream, packet.command);
            IOUtils.writeShort(stream, packet.retryCount);
            IOUtils.writeInt(stream, packet.timestamp);

            boolean result = false;
            if (codec != null) {
                result = codec.writeFrame(packet, stream);
            }
            // If the codec cannot write the body, null is returned and send fails. The header and
            // the TYPE_NOTIFY trailer follow only a successful body write.
            if (result) {
                if ((packet.header != null) && (packet.header.length > 0)) {
                    stream.write(packet.header);
                }

                stream.write(ProtocolConstants.PacketType.TYPE_NOTIFY);
                data = stream.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 解析从socket输入流中收到的数据包
     */
    private void dispatchPackets() {
        // Takes every complete frame now buffered. A partial frame waits for the next read, and
        // frames that fail to unpack are skipped.
        for (; ; ) {
            byte[] data = readFrame(recvStream);
            if (data == null) {
                break;
            }
            Packet packet = unpack(data);
            if (packet != null) {
                dispatch(packet);
            }
        }
    }

    /**
     * 将从输入流中读到的字节流解开成包
     */
    private Packet unpack(byte[] data) {
        if (data == null) {
            return null;
        }
        Packet packet = Packet.obtain();

        final byte[] OFFLINE_REQ = ProtocolConstants.PacketType.TYPE_REQUEST;
        final byte[] OFFLINE_RSP = ProtocolConstants.PacketType.TYPE_NOTIFY;
        final byte[] RESPONSE = ProtocolConstants.PacketType.TYPE_RESPONSE;
        final byte[] PUSH = ProtocolConstants.PacketType.TYPE_PUSH;

        // Only frames that start with TYPE_REQUEST, TYPE_RESPONSE or TYPE_PUSH and end with
        // TYPE_NOTIFY are decoded. Anything else yields null and is dropped.
        boolean hasId = IOUtils.startWiths(data, OFFLINE_REQ) || IOUtils
                .startWiths(data, RESPONSE);
        //处理timestamp
        boolean hasTimestamp = !IOUtils.startWiths(data, RESPONSE);
        if (hasId || IOUtils.startWiths(data, PUSH)) {
            if (IOUtils.endWiths(data, OFFLINE_RSP)) {
                int offset = OFFLINE_REQ.length;
                // The stream covers the bytes between the leading marker, measured by
                // TYPE_REQUEST's length, and the trailer.
                ByteArrayInputStream stream = new ByteArrayInputStream(data, offset,
                        data.length - offset - OFFLINE_RSP.length);
                try {
                    packet.command = IOUtils.readShort(stream);
                    packet.subCommand = IOUtils.readShort(stream);
                    packet.requestId = IOUtils.readShort(stream);
                    // Responses carry no timestamp. Requests read it with readInt, and pushes with
                    // the length-8 readNumber form.
                    if (hasTimestamp) {
                        if (hasId) {
                            packet.timestamp = IOUtils.readInt(stream);
                        } else {
                            packet.timestamp = IOUtils.readNumber(stream, 8, true);
                        }
                    }

                    if (codec == null || !codec.readPacket(packet, stream)) {
                        packet = null;
                    } else {
                        // Bytes the codec leaves unread are kept in extra instead of being
                        // discarded.
                        if (stream.available() > 0) {
                            packet.extra = IOUtils.readBytes(stream, stream.available());
                        }
                    }
                } catch (IOException e) {
                    Logger.warn("ProtocolDriver", "unpack error!!!");
                    packet = null;
                }
            } else {
                packet = null;
            }
        } else {
            packet = null;
        }
        return packet;
    }

    /**
     * 将包上抛
     */
    private void dispatch(Packet packet) {
        if (codec != null) {
            codec.onReceive(packet);
        }
    }

    /**
     * 从socket输入流中读取出来的字节序列中读出一个数据帧的字节序列。失败返回NULL
     */
    private byte[] readFrame(BitStream recvStream) {
        byte[] data = null;
        // BitStream counts bits, so dividing by Byte.SIZE gives whole bytes. More than two are
        // needed before the 16-bit length is peeked without consuming it.
        int available = recvStream.available() / Byte.SIZE;
        if (available > 2) {
            // read frame length
            int frameLength = (int) recvStream.preReadBits(16);
            // The length includes its own 2 bytes. With 40 bytes buffered and a length of 38, 2
            // bytes are skipped, 36 are read and the stream is compacted. A length above the
            // buffered count waits for more data.
            if (frameLength <= available) {
                // too small
                if (frameLength <= 2) {
                    if (null != codec) {
                        codec.onBytesReceived(recvStream.toByteArray());
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // read out frame
                    recvStream.skip(16);
                    data = new byte[frameLength - 2];
                    recvStream.read(data);
                    recvStream.compact();
                }
            }
        }
        return data;
    }

    // =========================================
    // callbacks
    // =========================================
    private void notifyConnected(String ip, int port, int time) {
        // eventHandler is set at construction and never cleared, so posting always happens.
        // Delivery still needs callback to be set when the main thread handles the message.
        if (eventHandler != null) {
            Message message =
                    eventHandler.obtainMessage(1, port, time, ip);
            eventHandler.sendMessage(message);
        }
    }

    /**
     * Connection failures use what 4, while runtime IO errors use what 2.
     */
    private void notifyError(int code, String message) {
        if (eventHandler != null) {
            Message msg = eventHandler.obtainMessage(4, code, 0, message);
            eventHandler.sendMessage(msg);
        }
    }

    private void notifyIoError(int code, String message) {
        if (eventHandler != null) {
            Message msg = eventHandler.obtainMessage(2, code, 0, message);
            eventHandler.sendMessage(msg);
        }
    }

    private void notifyClosed() {
        if (eventHandler != null) {
            Message message = eventHandler.obtainMessage(3);
            // arg1 and obj are filled, but the closed case passes only the driver to onClosed.
            message.arg1 = 2;
            message.obj = "input read size==-1,soketClosed";
            eventHandler.sendMessage(message);
        }
    }

}
