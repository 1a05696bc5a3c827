/*
 * Checks whether a TCP connection to host:port can be opened within 10 seconds. The constructor
 * marks the task ready only for a non-empty host and a port from 1 to 65534. run() times
 * connectTcp, which connects and immediately closes the socket. A failed connect is logged, yet
 * run() still reports true with the elapsed time.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TcpConnectTask extends NetDiagnoseTaskBase {

    private String host;
    private int port;

    public TcpConnectTask(String host, int port) {
        this.port = port;
        this.host = host;
        // The strict comparison rejects 65535 along with 0, which matches
        // UrlValidator.isValidPort. A null host throws NullPointerException.
        if (!this.host.isEmpty() && this.port < 65535 && this.port > 0) {
            this.state = NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized;
        }
    }

    @Override
    public boolean run() {
        boolean bRun = false;
        output = "";
        logStep(startMessage());
        if (this.state != NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized) {
            logStep("Task State is not Initialized");
            listener.onResult(false, output, 0);
            return bRun;
        }

        bRun = true;
        startTime = System.currentTimeMillis();
        connectTcp(this.host, this.port, 10000);
        endTime = System.currentTimeMillis();
        logStep(finishMessage());

        // The duration covers name resolution, connecting and closing the socket.
        listener.onResult(true, output, endTime - startTime);

        return bRun;
    }

    @Override
    protected String startMessage() {
        return "Start TcpConnect task with:" + this.host + ":" + this.port;
    }

    @Override
    protected String finishMessage() {
        return "Finish TcpConnect task with:" + this.host + ":" + this.port + ",duration:" + (endTime - startTime);
    }

    @Override
    protected String failMessage(String error) {
        return "Excution TcpConnect task Fail for:" + this.host + ":" + this.port + ",reason:" + error;
    }

    private void connectTcp(String url, int port, int timeout) {
        Socket socket = new Socket();
        // The host name is resolved here. An unresolvable name makes connect throw
        // UnknownHostException, which is logged under the IOException label.
        InetSocketAddress address = new InetSocketAddress(url, port);

        try {
            socket.connect(address, timeout);
        } catch (SocketTimeoutException e) {
            logStep(failMessage("SocketTimeoutException"));
            e.printStackTrace();
        } catch (IOException e) {
            logStep(failMessage("IOException"));
            e.printStackTrace();
        } finally {
            // Closing runs whether or not the connect succeeded, so the probe never leaves the
            // socket open.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    logStep(failMessage("close socket Error"));
                    e.printStackTrace();
                }
            }
        }
    }
}
