/*
 * Runs a hop-by-hop route trace by calling ping with a rising TTL, one probe per level of
 * recursion, and logs each hop before reporting the whole output and its duration to the listener.
 * run checks the initialized state and times the trace. runTraceroute pings, parses the hop that
 * replied, resolves its name and logs it. handleResult then raises the TTL by one, jumps it to 40
 * once the target answers, or stops. The first ping records the target IP and starts a one-off
 * timer that can set timedOut, which stops further recursion.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.tencent.ibg.tcutils.AppContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

public class TraceRouteTask extends NetDiagnoseTaskBase {
    /**
     * Current probe TTL, starting at 1; 40 is both the cap and the TTL of the final probe sent to
     * the target.
     */
    private int ttl;
    private TimeoutTask timeoutTask;
    /**
     * Milliseconds from launching the current ping to its last From/from line; reset to 0 for each
     * ping, so it stays 0 when no hop replies.
     */
    private float pingDelay;
    private String host;
    private TracerouteContainer lastResult;
    /**
     * Taken from the ping header only on the TTL 1 probe; hop IPs are compared with it to detect
     * arrival.
     */
    private String targetIp;
    /**
     * Incremented by handleResult calls made while not timed out and by handleException; the
     * timeout check compares it with the starting TTL.
     */
    private int eventCount;
    /**
     * Once true, handleResult neither recurses nor counts.
     */
    private boolean timedOut;
    /**
     * Static, so one pending timeout is shared by every instance of this class.
     */
    private static Runnable timeoutRunnable;
    private Handler handler;

    public TraceRouteTask(String host) {
        this.ttl = 1;
        this.eventCount = 0;
        this.host = host;
        // An empty host leaves the state unset, so run reports failure without pinging.
        if (!this.host.isEmpty()) {
            this.state = NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized;
        }
    }

    @Override
    protected String startMessage() {
        return "Start TraceRoute task with:" + this.host;
    }

    @Override
    protected String finishMessage() {
        return "Finish TraceRoute task with:" + this.host + ",duration:" + (this.endTime - this.startTime);
    }

    @Override
    protected String failMessage(String reason) {
        return "Excution TraceRoute task Fail for:" + host + ",reason:" + reason;
    }

    @Override
    public boolean run() {
        this.output = "";
        logStep(startMessage());
        // Fails at once with a zero duration unless the constructor accepted the host.
        if (this.state != NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized) {
            logStep("Task State is not Initialized");
            this.listener.onResult(false, output, 0L);
            return false;
        }

        this.startTime = System.currentTimeMillis();

        // Blocks until the whole recursion returns, so endTime covers every probe.
        runTraceroute();

        this.endTime = System.currentTimeMillis();

        logStep(finishMessage());
        this.listener.onResult(true, output, this.endTime - this.startTime);

        return true;
    }

    private void runTraceroute(){

        if(hasNetworkConnection()) {
            try {
                String pingOutput = runPing(this.host);
                String ip = parseHopIp(pingOutput);

                TracerouteContainer tr;
                // Output that lacks 100% or contains exceed builds the container with true;
                // anything else builds it with false.
                if (!pingOutput.contains("100%") || pingOutput.contains("exceed")) {
                    float delay;
                    // At the final probe the delay comes from ping's own time= field, e.g.
                    // time=12.3 ms gives 12.3; earlier probes use the measured wall time.
                    if (this.ttl == 40) {
                        String rtt_str = parseRtt(pingOutput);
                        delay = Float.parseFloat(rtt_str);
                    } else {
                        delay = this.pingDelay;
                    }
                    tr = new TracerouteContainer("", ip, delay, true);
                } else {
                    tr = new TracerouteContainer("", ip, this.pingDelay, false);
                }


                // The ip is a literal, so getByName does no lookup. getHostName does a reverse
                // lookup that can block and falls back to the IP text. A silent hop ("*") is not
                // looked up.
                String hostname = "*";
                String canonicalHostname = "*";
                if (!"*".equals(tr.getIp())) {
                    InetAddress hostAddr = InetAddress.getByName(tr.getIp());
                    hostname = hostAddr.getHostName();
                    canonicalHostname = hostAddr.getCanonicalHostName();
                }

                tr.setHostname(hostname);
                lastResult = tr;
                Log.d("TraceRouteTask", "hostname : " + hostname);
                Log.d("TraceRouteTask", "canonicalHostname : " + canonicalHostname);
                Log.d("TraceRouteTask", tr.toString());

                // When the target answers below TTL 40, that line is skipped; e.g. if it answers
                // at TTL 7, the TTL jumps to 40 and the logged line reads 40 with the target's IP.
                if(!ip.equals(this.targetIp) || this.ttl == 40) {
                    logStep(this.ttl + "   " + tr.getHostname() + "   (" + tr.getIp() + ")    " + tr.getMs() + "ms" );
                }

                // Recurses into the next probe before returning, so the whole trace runs as nested
                // calls on this thread.
                handleResult(pingOutput);

            } catch (Exception ee) {
                Log.d("TraceRouteTask", "error : " + "doTraceRoute");
            }
        }
        else
            handleResult("no_connectivity");


        // Runs once per recursion level after the branch above; an empty result only increments
        // eventCount.
        handleResult("");
    }

    private void handleResult(String result) {

        boolean isTimeout = timedOut;

        try{
            if(!isTimeout) {
                if(!"".equals(result)) {
                    if("no_connectivity".equals(result)) {
                        logStep("no_connectivity");
                    } else {
                        Log.d("TraceRouteTask", result);
                        // Arrival: jump straight to TTL 40 for one final probe; at 40 the
                        // recursion ends.
                        if (lastResult != null && lastResult.getIp().equals(targetIp)) {
                            if (ttl < 40) {
                                ttl = 40;
                                runTraceroute();
                            }
                        } else {
                            if (ttl < 40) {
                                ttl++;
                                runTraceroute();
                            }
                        }
                    }
                }

                eventCount++;
            }

        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Runs one probe such as ping -c 1 -t 3 host, where the number is the current ttl, and
     * collects every output line.
     */
    private String runPing(String string) throws Exception {

        int timeout = ttl;

        String pingToExec = String.format("ping -c 1 -t %d ", timeout);

        Log.d("TraceRouteTask", "Will launch : " + pingToExec + string);

        long time_start = System.nanoTime();

        String result = "";
        pingDelay = 0;

        // Only the first probe creates the timer, so ttlAtStart is the TTL at that moment, 1 on a
        // normal run.
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask(this, this.ttl);
            timeoutTask.execute();
        }

        Process pingExec = Runtime.getRuntime().exec(pingToExec + string);
        BufferedReader input = new BufferedReader(new InputStreamReader(pingExec.getInputStream()));
        String line;

        while ((line = input.readLine()) != null)
        {
            result = result + line + "\n";
            if (line.contains("From") || line.contains("from")) {
                long time_stop = System.nanoTime();
                pingDelay = (float) (time_stop - time_start) / 1000000.0f;
            }
        }

        pingExec.destroy();

        // Empty output throws; the catch in runTraceroute logs it and skips
        // handleResult(pingOutput), so no deeper probe follows from this level.
        if (result.equals("")) {
            throw new IllegalArgumentException();
        }

        if(ttl == 1) {
            targetIp = parseTargetIp(result);
        }

        return result;
    }

    /**
     * Maps IllegalArgumentException to NO_PING and anything else to ERROR, and counts the event as
     * handleResult does.
     */
    private void handleException(Exception t) {
        Log.e("TraceRouteTask", t.toString());
        if (t instanceof IllegalArgumentException) {
            logStep("NO_PING");
        } else {
            logStep("ERROR");
        }
        eventCount++;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    /**
     * Does no background work; its only use is reaching onPostExecute on the main thread, where
     * the timeout is scheduled.
     */
    private class TimeoutTask extends AsyncTask<Void, Void, Void> {

        private int ttlAtStart;
        private TraceRouteTask owner;

        public TimeoutTask(TraceRouteTask owner, int ttlAtStart) {
            this.owner = owner;
            this.ttlAtStart = ttlAtStart;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            scheduleTimeout(aVoid);
            super.onPostExecute(aVoid);

        }

        // Marks the task as timed out if no further result has arrived 30 seconds after scheduling
        protected void scheduleTimeout(Void result) {
            if (handler == null) {
                handler = new Handler();
            }

            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }

            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (owner != null) {
                        Log.e("TraceRouteTask", ttlAtStart + " task.isFinished()" + eventCount + " " + (ttlAtStart == eventCount));

                        // Times out only when eventCount equals the starting TTL at that moment;
                        // any other count leaves the task running.
                        if (ttlAtStart == eventCount) {
                            owner.setTimedOut(true);
                            logStep("Excution TraceRoute task Fail for:" + host + ",reason timeout");
                        }

                    }
                }
            };

            handler.postDelayed(timeoutRunnable, 30000);
        }
    }

    private String parseTargetIp(String targetString) {
        String ip = "";
        if (targetString.contains("PING")) {
            int indexOpen = targetString.indexOf("(");
            int indexClose = targetString.indexOf(")");
            ip = targetString.substring(indexOpen + 1, indexClose);
        }
        return ip;
    }
    private String parseHopIp(String targetString) {
        String ip;
        if (targetString.contains("From")) {
            int indexFrom = targetString.indexOf("From");
            targetString = targetString.substring(indexFrom + 5);
            if (targetString.contains("(")) {
                int index = targetString.indexOf("(");
                int indexClose = targetString.indexOf(")");
                ip = targetString.substring(index + 1, indexClose);
            } else {
                int lineEnd = targetString.indexOf("\n");
                targetString = targetString.substring(0, lineEnd);
                if (targetString.contains(":")) {
                    int ipEnd = targetString.indexOf(":");
                    ip = targetString.substring(0, ipEnd);
                } else {
                    int ipEnd = targetString.indexOf(" ");
                    ip = targetString.substring(0, ipEnd);
                }
            }
        } else if (targetString.contains("from")) {
            int indexHop = targetString.indexOf("(");
            int indexClose = targetString.indexOf(")");
            ip = targetString.substring(indexHop + 1, indexClose);
        } else {
            ip = "*";
        }
        return ip;
    }
    /**
     * Returns the text between time= and the next space, or an empty string when time= is absent.
     */
    private String parseRtt(String targetString) {
        String rtt = "";
        if (targetString.contains("time=")) {
            int indexTime = targetString.indexOf("time=");
            targetString = targetString.substring(indexTime + 5);
            indexTime = targetString.indexOf(" ");
            rtt = targetString.substring(0, indexTime);
        }
        return rtt;
    }

    public boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
