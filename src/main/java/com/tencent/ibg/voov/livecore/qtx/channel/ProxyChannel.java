/*
 * Runs one proxy connection and its wire format. connectToAddresses starts a SpeedConnector across
 * the given addresses. onConnectSuccess takes the first ready driver and installs this object as
 * both its callback and its codec, and onFinished reports an error if no driver was taken.
 * Outgoing requests become Frame2 objects passed to driver.send. computeLength encrypts the
 * payload with the session key, writeFrame serializes the frame, and readPacket decodes replies.
 * onReceive then routes each packet to kick-off handling, push dispatch, EventBus events or the
 * registered filters. setCredentials supplies the keys, and the static LOCK guards the listener
 * list and the driver.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.livemaster.pb.PBProxy;
import com.tencent.ibg.livemaster.pb.PBVideoState;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.qtx.DriverListener;
import com.tencent.ibg.voov.livecore.qtx.Frame2;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.Packet;
import com.tencent.ibg.voov.livecore.qtx.PacketCodec;
import com.tencent.ibg.voov.livecore.qtx.ProtocolDriver;
import com.tencent.ibg.voov.livecore.qtx.network.CommandInfo;
import com.tencent.ibg.voov.livecore.qtx.network.PushRegistry;
import com.tencent.ibg.voov.livecore.qtx.account.AccountInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.ibg.voov.livecore.qtx.utils.CipherUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;


/**
 * 协议收发包服务器
 */
public class ProxyChannel implements DriverListener, SpeedConnectCallback, PacketCodec {
    /**
     * Static, so every ProxyChannel instance shares this one lock. It guards listeners and the
     * driver reference, but connected, stateListener and the credentials are read and written
     * without it.
     */
    private static final Object LOCK = new Object();

    // 服务器状态回调
    private ProtocolCallback stateListener;

    /**
     * Used by computeLength to encrypt outgoing payloads, and by readPacket and decompressPacket
     * to decrypt incoming bodies.
     */
    private byte[] sessionKey;
    /**
     * Copied into frame.sessionKey only for command 12544, and then written by writeFrame as the
     * frame's key block.
     */
    private byte[] loginKey;
    /**
     * Copied into frame.timestamp of every outgoing frame.
     */
    private long uin;

    /**
     * Non-null only while a connection attempt is in flight; onFinished and close null it again.
     */
    private SpeedConnector connector;
    private String serverIp;
    private int serverPort;
    private ProtocolDriver driver;
    /**
     * Kept in insertion order; packets are offered to each filter in turn until one returns true.
     */
    private Collection<ServerInfoFilter> listeners = new ArrayList<>();
    private boolean connected = false;

    /**
     * 加入一个包响应过滤器
     *
     * @param listener
     */
    public void addListener(ServerInfoFilter listener) {
        synchronized (LOCK) {
            // contains() compares with equals, so a listener is held at most once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 移除一个包过滤器
     *
     * @param listener
     */
    public void removeListener(ServerInfoFilter listener) {
        synchronized (LOCK) {
            Iterator<ServerInfoFilter> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                // Matches by reference, not equals, and removes only the first match.
                if (listener == iterator.next()) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 设置服务器状态回调器
     *
     * @param callback
     */
    public void setStateListener(ProtocolCallback callback) {
        // onConnectSuccess and onFinished call this listener without a null check, so it must be
        // set before connecting.
        stateListener = callback;
    }

    /**
     * 设置请求加密用的证书
     *
     * @param sessionKey 用于加解密包体的sessionKey
     * @param loginKey   命令字12544的请求附带的key
     * @param uin        写入请求包的uin
     */
    public void setCredentials(byte[] sessionKey, byte[] loginKey, long uin) {
        this.sessionKey = sessionKey;
        this.loginKey = loginKey;
        this.uin = uin;
    }

    public boolean isConnected(){
        return connected;
    }

    /**
     * 连接至给定的服务器地址
     *
     * @param address
     * @return
     */
    public boolean connect(NetAddress address) {
        ArrayList<NetAddress> addresses = new ArrayList<>();
        addresses.add(address);
        return connectToAddresses(addresses);
    }

    /**
     * 并发连接指定的服务器地址
     *
     * @param addresses IP列表
     * @return 表示接口调用是否成功
     * @see ProtocolCallback#onError(int, String)
     */
    public boolean connectToAddresses(ArrayList<NetAddress> addresses) {
        boolean res = false;
        // Cleared even when the call below is refused.
        connected = false;
        // A new attempt starts only when no connector and no driver exist, so a live channel must
        // be closed before reconnecting. An empty list returns false without starting anything.
        if (connector == null && driver == null && addresses.size() != 0) {
            // Uses the same keys that onConnectSuccess passes to recordDuration.
            MonitorCenter.isUnset("monitor_tcp_login_info", "LOGIN_TICKET",
                    "qtx_login_ip_connect_cost");
            connector = new SpeedConnector();
            // true only means the attempt started; the outcome arrives later through
            // onConnectSuccess or onFinished.
            res = connector.connect(addresses, this);
        }
        return res;
    }

    boolean sendRaw(byte[] data, int subCmd, int subSubCmd) {
        return sendPacket(data, null, subCmd, subSubCmd, null);
    }

    boolean sendRaw(byte[] data, byte[] header, int subCmd, int subSubCmd) {
        return sendPacket(data, header, subCmd, subSubCmd, null);
    }

    /**
     * 只能在连接后使用
     *
     * @param data
     * @param filter
     * @return
     */
    private boolean sendPacket(byte[] data, byte[] header, int command, int subCommand, ServerInfoFilter filter) {
        boolean res = false;
        // Refuses to send before onConnectSuccess has set connected, and logs the network type
        // with the command pair.
        if (connected == false) {
            Logger.wtf("ProxyServer", String.format("Proxy Server is not Connected when send request %s,CMD is %d,SubCMD is %d "
                    , NetworkUtil.getNetworkTypeName(), command, subCommand));
        } else {
            Frame2 frame = new Frame2();
            frame.command = command;
            frame.subCommand = subCommand;
            frame.payload = data;
            frame.timestamp = uin;
            // A value of 1 selects the encrypted, length-prefixed payload path in computeLength
            // and writeFrame; any other value sends the payload bytes raw.
            frame.length = 1;
            frame.header = header;
            // Only command 12544 carries the login key as its key block; other frames write a
            // zero-length block.
            if (command == 12544) {
                frame.sessionKey = loginKey;
            }
            // close() can null the driver on another thread, so the check and the send happen
            // under the same lock.
            synchronized (LOCK) {
                if (driver != null) {
                    res = driver.send(frame);
                }
            }
        }
        return res;
    }

    /**
     * 发送请求
     *
     * @param req
     * @return
     */
    public boolean sendRequest(CommandInfo.Request2 req) {
        boolean res = false;
        // Unlike sendPacket, this does not test connected; it gates on device connectivity and on
        // a driver being present.
        boolean isNetworkAvaible = NetworkUtil.isNetworkConnected();
        Logger.error("ProxyServer", "network avaible " + isNetworkAvaible);
        if (isNetworkAvaible) {
            Frame2 frame = new Frame2();
            frame.command = req.command;
            frame.subCommand = req.subCommand;
            frame.payload = req.payload;
            frame.timestamp = uin;
            // The request id travels in retryCount, and the whole request object rides along in
            // requestInfo.
            frame.retryCount = req.requestId;
            frame.length = 1;
            frame.header = req.extra;
            frame.requestInfo = req;
            if (req.command == 12544) {
                frame.sessionKey = loginKey;
            }
            synchronized (LOCK) {
                if (driver != null) {
                    res = driver.send(frame);
                }
            }
        }
        return res;
    }

    @Override
    public void onConnected(ProtocolDriver driver, String ip, int port, int time) {
        // This channel does not expect this callback. Reaching it throws AssertionError.
        throw new AssertionError();
    }

    @Override
    public void onConnectionFailed(ProtocolDriver driver, int code, String message) {
        // Connection results reach this class through the SpeedConnectCallback methods below
        // instead.
        throw new AssertionError();
    }

    @Override
    public void onError(ProtocolDriver driver, int code, String message) {
        if (stateListener != null) {
            stateListener.onError(code, message);
        }
    }

    @Override
    public void onClosed(ProtocolDriver driver) {
        if (stateListener != null) {
            stateListener.onDisconnected();
        }
    }

    @Override
    public int computeLength(Frame2 frame) {
        // The 8 bytes are the fixed header writeFrame emits: 1 flag byte, a 4-byte int, 1
        // subCommand byte and a 2-byte key length. For example, a 16-byte key and a 32-byte
        // encrypted payload give 8+16+2+32 = 58, or 57 for command 575.
        int length = 8;
        try {
            if (frame.sessionKey != null) {
                length = frame.sessionKey.length + 8;
            }

            if (frame.length == 1) {
                if (sessionKey != null && sessionKey.length > 0) {
                    // Replaces frame.payload with its ciphertext in place. writeFrame writes
                    // whatever payload is present, so it relies on this having run first, and
                    // running it twice on one frame would encrypt twice.
                    byte[] encryptpayload = CipherUtil.encrypt(frame.payload, 0, frame.payload.length, sessionKey);
                    frame.payload = encryptpayload;
                    // Covers the 2-byte payload length that writeFrame writes before the encrypted
                    // bytes.
                    length += 2;
                    if (null != frame.payload) {
                        length += frame.payload.length;
                    }
                } else {
                    Logger.wtf("ProxyServer", "stKey error length 0");
                }
            } else {
                // Raw payloads are written with no length prefix, so only their bytes count.
                length += frame.payload.length;
            }

            // 命令字575不写子命令字节
            if (575 == frame.command) {
                // Mirrors writeFrame, which omits the subCommand byte for command 575.
                --length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.wtf("ProxyServer", "may be si stKey error length %d", sessionKey.length);
            e.printStackTrace();
        }
        return length;
    }

    @Override
    public boolean writeFrame(Frame2 frame, OutputStream os) {
        boolean result = true;
        try {
            // The flag byte comes from frame.length; readPacket reads it back into packet.flags.
            os.write(frame.length);
            // Every frame carries this same 4-byte constant after the flag byte.
            IOUtils.writeInt(os, 0x191);

            if (575 != frame.command) {
                os.write(frame.subCommand);
            }
            // Key block: a 2-byte length followed by the key bytes, or a length of 0 when there is
            // no key.
            if (frame.sessionKey != null && frame.sessionKey.length > 0) {
                IOUtils.writeShort(os, frame.sessionKey.length);
                os.write(frame.sessionKey);
            } else {
                IOUtils.writeShort(os, 0);
            }

            // The encrypted path prefixes the payload with its 2-byte length; the raw path writes
            // the payload straight through to the end of the frame.
            if (frame.length == 1) {
                IOUtils.writeShort(os, frame.payload.length);
                os.write(frame.payload);
            } else {
                os.write(frame.payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean readPacket(Packet packet, InputStream in) {
        boolean result = false;
        try {
            // Reads the layout writeFrame produces: a flag byte, a 4-byte int, an optional single
            // byte, a 2-byte header length, the header, then the body.
            packet.flags = in.read();
            packet.retries = (int) IOUtils.readInt(in);
            // Nothing in this method sets subCommand, so this test uses whatever value the packet
            // holds on entry.
            if (575 != packet.subCommand) {
                packet.length = in.read();
            }
            int headerLength = IOUtils.readShort(in);
            // Lengths are checked against the bytes still buffered, so negative or truncated
            // lengths reject the packet before anything is read.
            if (headerLength < 0 || headerLength > in.available()) {
                return result;
            }
            packet.header = IOUtils.readBytes(in, headerLength);
            // Flag 1 means a 2-byte length followed by a body encrypted with the session key. Any
            // other flag takes the rest of the stream as a plain body.
            if (packet.flags == 1) {
                int length = IOUtils.readShort(in);
                if (length <= 0 || length > in.available()) {
                    return result;
                }
                byte[] body = IOUtils.readBytes(in, length);
                if (body == null) {
                    return result;
                }
                // A null result from decryption rejects the whole packet.
                byte[] data = CipherUtil.decrypt(body, 0, body.length, sessionKey);

                if (data == null) {
                    return result;
                }
                packet.body = data;
            } else {
                packet.body = IOUtils.readBytes(in, in.available());
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean onReceive(Packet packet) {
        boolean ret = true;
        Logger.verbose("ProxyServer", "onReceive, cmd = " + packet.subCommand + ", subCmd = " + packet.length);
        // Command 403 bodies are first unpacked by decompressPacket and then split into
        // sub-packets by handleMultiBroadcast; either step failing returns false.
        if (403 == packet.subCommand) {
            if (decompressPacket(packet)) {
                ret = handleMultiBroadcast(packet);
            } else {
                ret = false;
            }
        } else {
            // This does not end routing. A 390/74 packet also goes on to push dispatch and
            // the event below.
            if (390 == packet.subCommand && 74 == packet.length) {
                onBroadcastVideoState(packet);
            }
            // Kick-off pairs are tested before the generic 390 branch, so a 390/24 packet is never
            // push-dispatched. Any 12548 packet counts as a kick-off, whatever its other field.
            if (12546 == packet.subCommand && 1 == packet.length ||
                    390 == packet.subCommand && 24 == packet.length ||
                    12548 == packet.subCommand) {
                ret = handleKickOff(packet);   // 踢下线处理
            } else if (390 == packet.subCommand) {
                // Push handlers are looked up by packet.length. The same packet is then also
                // posted on EventBus inside a LiveCoreHolder.
                PushRegistry.getInstance().dispatchPush(packet.length, packet.body);
                LiveCoreHolder be = new LiveCoreHolder();
                be.config = packet;
                EventBus.getInstance().post(be);
            } else if (12547 == packet.subCommand) {
                PacketEvent pe = new PacketEvent();
                pe.packet = packet;
                EventBus.getInstance().post(pe);
            } else {

                // Filters see the packet in insertion order until one returns true. The method
                // returns false whichever filter, if any, handled it.
                synchronized (LOCK) {
                    Iterator<ServerInfoFilter> iter = listeners.iterator();
                    while (iter.hasNext()) {
                        if (iter.next().filter(packet)) {
                            break;
                        }
                    }
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * 收到房间状态推送
     */
    private void onBroadcastVideoState(final Packet packet) {
        Logger.debug("ProxyServer", "onBroadcastVideoState");
        ByteArrayInputStream bis = new ByteArrayInputStream(packet.body);
        try {
            // If readWLenData returns null or empty bytes, nothing is posted.
            byte[] response = IOUtils.readWLenData(bis, true);
            if (response == null || response.length == 0) {
                Logger.warn("ProxyServer", "pb length is invalid!");
                return;
            }
            PBVideoState.RoomVideoStateBroadcast rsp = new PBVideoState.RoomVideoStateBroadcast();
            rsp.mergeFrom(response);
            VideoStateEvent event = new VideoStateEvent();
            // The mask treats RoomID as unsigned, so a stored -1 becomes 4294967295.
            event.roomId = 0xFFFFFFFFL & rsp.RoomID.get();
            event.videoState = rsp.OperType.get();
            // CloseType defaults to 0 when absent, so only an explicit 10 triggers the extra post
            // below.
            event.superviseType = rsp.CloseType.has() ? rsp.CloseType.get() : 0;
            event.superviseDesc = rsp.CloseDescription.get().toStringUtf8();
            Logger.info("VISITOR_MODULE", "onBroadcastVideoState videoState = " + event.videoState);
            EventBus.getInstance().post(event);
            // Supervise type 10 also posts an AccountInfo with id 2, the same event type
            // handleKickOff posts for 390/24 packets.
            if (event.superviseType == 10){
                Logger.wtf("ProxyServer","kick off room when living");
                AccountInfo userLiving = new AccountInfo();
                userLiving.id = 2;
                // Truncates back to 32 bits, so room id 4294967295 becomes rank -1.
                userLiving.rank = (int) (event.roomId&0xFFFFFFFFL);
                userLiving.nickname = event.superviseDesc;
                EventBus.getInstance().post(userLiving);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 踢下线
     *
     * @param packet
     */
    public boolean handleKickOff(Packet packet) {
        // The id classifies the kick-off for EventBus subscribers. It is 1 for 12546/1 packets or
        // type byte 2, 3 for type 5 and 4 for any other type. A 12548 packet skips both branches
        // and posts an AccountInfo with its default field values.
        AccountInfo user = new AccountInfo();
        if (12546 == packet.subCommand && 1 == packet.length) {
            user.id = 1;
            Logger.wtf("PROXY_SERVER", "user is kickoff and need login");
            PBProxy.SLoginKickOffInform rsp = new PBProxy.SLoginKickOffInform();
            try {
                // A protobuf parse failure returns before anything is posted.
                rsp.mergeFrom(packet.body);
                user.code = rsp.err_code.get();
                user.version = rsp.uin.get();
                if (rsp.notifymsg.has()) {
                    user.nickname = rsp.notifymsg.get().toStringUtf8();
                }
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
                return false;
            }
        } else if (390 == packet.subCommand && 24 == packet.length) {
            user.id = 2;
            try {
                ByteArrayInputStream buffer = new ByteArrayInputStream(packet.body);

                // Body layout: a 4-byte rank, a 4-byte version, 5 skipped bytes, a 1-byte type,
                // then a UTF-8 C string nickname.
                user.rank = (int) IOUtils.readInt(buffer);
                user.version = (int) IOUtils.readInt(buffer);
                IOUtils.readBytes(buffer,5); // 跳过5字节
                // At end of stream read() returns -1, which falls through to id 4.
                int type = buffer.read();
                user.nickname = IOUtils.readCString(buffer,"utf-8");
                if (type == 2) {
                    user.id = 1;
                }else if (type == 5){
                    user.id = 3;
                }else {
                    user.id = 4;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            Logger.wtf("PROXY_SERVER", "user is kickoff and reason is " + user.id);
        }
        EventBus.getInstance().post(user);
        // Returns false on every path, including after a successful post.
        return false;
    }

    public boolean decompressPacket(Packet packet) {
        boolean ret = false;
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(packet.body);
            // The body starts with four 2-byte fields: one skipped, a crypto flag, a plain length
            // and an encrypted length.
            IOUtils.readShort(is);  // 组包子命令字
            int crypto = IOUtils.readShort(is);
            int rawLen = IOUtils.readShort(is);
            int cryptedLen = IOUtils.readShort(is);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // With crypto 0, the output is the plain part, then the decrypted part, then any
            // trailing bytes, in that order. Any other crypto value copies the body after the
            // 8-byte prefix unchanged.
            if (crypto == 0) {
                // The sum is done in long so two large shorts cannot overflow. For example, rawLen
                // 10 and cryptedLen 20 need at least 30 bytes left after the prefix.
                if (rawLen < 0 || cryptedLen < 0
                        || (long) rawLen + (long) cryptedLen > is.available()) {
                    return ret;
                }
                if (rawLen > 0) {
                    byte[] data = IOUtils.readBytes(is, rawLen);
                    os.write(data);
                }
                if (cryptedLen > 0) {
                    byte[] bodyCrypted = IOUtils.readBytes(is, cryptedLen);
                    byte[] bodyRaw = CipherUtil.decrypt(bodyCrypted, 0, bodyCrypted.length, sessionKey);
                    if (bodyRaw == null) {
                        return ret;
                    }
                    os.write(bodyRaw);
                }

                if (is.available() > 0) {
                    byte[] reserved = IOUtils.readBytes(is, is.available());
                    os.write(reserved);
                }
            } else {
                byte[] data = new byte[is.available()];
                is.read(data);
                os.write(data);
            }
            packet.body = os.toByteArray();       // 将解完的包体设置进去
            // An empty result is rejected because the first byte is required below.
            if (packet.body.length == 0) {
                return ret;
            }
            // The first byte of the rebuilt body becomes packet.length; handleMultiBroadcast
            // accepts only 42.
            packet.length = packet.body[0] & 0xff;  // 包体首字节为真实的子命令
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean handleMultiBroadcast(Packet packet) {
        boolean ret;

        try {
            // Only inner type 42 is split; any other type returns false, and onReceive returns
            // that value.
            if (packet.length != 42) {
                return false;
            }

            ByteArrayInputStream is = new ByteArrayInputStream(packet.body);
            is.read();  //read subCommand
            // Despite its name, this value is the number of sub-packet entries that follow, not a
            // byte count.
            int bodyLen = IOUtils.readShort(is);
            for (int i = 0; i < bodyLen; i++) {
                // Each entry holds a 2-byte length that includes one leading byte, which becomes
                // subPacket.length. For example, a length of 5 gives a 1-byte type and a 4-byte
                // body.
                int subBodyLen = IOUtils.readShort(is);
                // A bad entry stops processing; sub-packets already dispatched stay dispatched.
                if (subBodyLen <= 0 || subBodyLen > is.available()) {
                    return false;
                }

                Packet subPacket = Packet.obtain();
                // Marked 390 so sub-packets reach the same push registry and LiveCoreHolder event
                // as direct 390 packets. Unlike onReceive, they skip the kick-off check and are
                // also offered to the filters.
                subPacket.subCommand = 390;
                subPacket.length = is.read();

                byte[] data = IOUtils.readBytes(is, subBodyLen - 1);
                subPacket.body = data;
                Logger.verbose("ProxyServer", "handleMultiBroadcast, cmd = " + subPacket.subCommand + ", subCmd = " + subPacket.length);

                PushRegistry.getInstance().dispatchPush(subPacket.length, subPacket.body);
                if (74 == subPacket.length) {
                    onBroadcastVideoState(subPacket);
                }
                LiveCoreHolder be = new LiveCoreHolder();
                be.config = subPacket;
                EventBus.getInstance().post(be);

                synchronized (LOCK) {
                    Iterator<ServerInfoFilter> iter = listeners.iterator();
                    while (iter.hasNext()) {
                        if (iter.next().filter(subPacket)) {
                            break;
                        }
                    }
                }

            }
            ret = true;

        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    public void onBytesReceived(byte[] data) {
        // Incoming data takes the readPacket and onReceive path instead; raw bytes only trigger
        // this log.
        Logger.wtf("PROXY_SERVER", "Unexceptioned Error in Proxy onError");
    }

    public void close() {
        Logger.info("PROXY_SERVER", "pxy svr close without reconn");
        // Cleared before taking the lock, so sendPacket refuses new frames right away.
        connected = false;
        synchronized (LOCK) {
            if (driver != null) {
                // Callback and codec are detached first, so the closed driver keeps no reference
                // back to this channel.
                driver.setCallback(null);
                driver.setCodec(null);
                driver.close();
                driver = null;
            }
            if (connector != null) {
                // Cancels any connection attempt still pending, so onConnectSuccess finds no
                // connector.
                connector.cancel(this);
                connector = null;
            }
        }
    }

    @Override
    public void onConnectSuccess(NetAddress address, int time) {
        // Only the first success is used; later successes from other addresses are ignored while a
        // driver is held.
        if (null == driver) {
            MonitorCenter.recordDuration("monitor_tcp_login_info", "LOGIN_TICKET",
                    "qtx_login_ip_connect_cost", "");
            MonitorCenter.recordAttr("monitor_tcp_login_info", "qtx_login_ip_succ", address.ip);
            MonitorCenter.recordAttr("monitor_tcp_login_info", "qtx_login_port_succ", address.port);
            connected = true;
            serverIp = address.ip;
            serverPort = address.port;
            synchronized (LOCK) {
                if (null != connector) {
                    // The driver is taken and wired under LOCK, so senders never see a
                    // half-configured driver.
                    driver = connector.takeReadyDriver();
                    if (null != driver) {
                        driver.setCallback(this);
                        driver.setCodec(this);
                        stateListener.onConnected(address.ip, address.port);
                    }
                }
            }
        }
    }

    /**
     * Single-address failures are ignored; only onFinished reports a failure.
     */
    @Override
    public void onConnectFailed(NetAddress address) {

    }

    @Override
    public void onFinished(ArrayList<NetAddress> succeeded, ArrayList<NetAddress> failed) {
        // If no address produced a driver, reports error -1. The connector is always released
        // afterwards, so connectToAddresses can start again.
        if (null == driver) {
            stateListener.onError(-1, "all ips connect failed");
        }
        releaseConnector();
    }

    /**
     * Unlike close(), this nulls the connector without taking LOCK.
     */
    private void releaseConnector() {
        if (connector != null) {
            connector.cancel(this);
            connector = null;
        }
    }
}
