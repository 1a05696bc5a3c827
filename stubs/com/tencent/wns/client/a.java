package com.tencent.wns.client;

import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.e;
import com.tencent.wns.ipc.f;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the WNS SDK's service client (shrunk names kept). Each transfer is POSTed to
 * http://ADDRESS/wns/CMD on the server address given with {@code a(String)} (the app's server
 * stand-in on loopback), with the X-Wns-Uid header; an HTTP 200 answer is the result data, an
 * X-Biz-Code header a business code, any other status the transport code. With no address set, a
 * transfer fails with transport code 1.
 */
public class a {

    private final ExecutorService worker = Executors.newCachedThreadPool();
    private String serverAddress;
    private WnsServiceHost.c startListener;

    public a(Client client) {
    }

    public void addObserver(com.tencent.wns.client.c observer) {
    }

    /** Sets the server address, host:port. */
    public void a(String address) {
        serverAddress = address;
    }

    public void a(WnsServiceHost.c listener) {
        startListener = listener;
    }

    /** Starts the service; the listener hears the result. */
    public void a() {
        if (startListener != null) {
            startListener.a(WnsServiceHost.ServiceStartResult.Success);
        }
    }

    /** Foreground or background state. */
    public void a(boolean background) {
    }

    public void a(final f.n request, final e.b observer) {
        final String address = serverAddress;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final f.o result = transfer(address, request);
                if (observer != null) {
                    observer.a(request, result);
                }
            }
        });
    }

    private static f.o transfer(String address, f.n request) {
        if (address == null || address.length() == 0) {
            return new f.o(1, 0, null);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + address + "/wns/" + request.d()).openConnection();
            conn.setConnectTimeout(request.f() > 0 ? request.f() : 10000);
            conn.setReadTimeout(request.f() > 0 ? request.f() : 10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (request.g() != null) {
                conn.setRequestProperty("X-Wns-Uid", request.g());
            }
            OutputStream os = conn.getOutputStream();
            if (request.e() != null) {
                os.write(request.e());
            }
            os.close();
            int status = conn.getResponseCode();
            if (status != 200) {
                return new f.o(status, 0, null);
            }
            String biz = conn.getHeaderField("X-Biz-Code");
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            is.close();
            return new f.o(0, biz == null ? 0 : Integer.parseInt(biz), bos.toByteArray());
        } catch (Exception ex) {
            return new f.o(1, 0, null);
        }
    }
}
