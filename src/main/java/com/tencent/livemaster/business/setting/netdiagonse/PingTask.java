/*
 * Runs the system ping command against a host and turns its output into diagnostic steps and
 * analytics events. The constructor clamps the probe count and marks the task ready only for a
 * non-empty host. run() times runPing, which logs every non-empty output line. For reply lines it
 * also extracts the replying address and round-trip milliseconds and reports a "ping" event. The
 * finally block closes the reader and destroys any process that was started.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import com.tencent.ibg.voov.analytics.EventReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingTask extends NetDiagnoseTaskBase {

    private String host;
    private int count;

    public PingTask(String host, int count) {
        // The count is clamped to the range 3–100: 1 becomes 3, 500 becomes 100, and 10 stays 10.
        this.count = Math.min(count, 100);
        this.count = Math.max(this.count, 3);

        this.host = host;
        // An empty host leaves the state uninitialized, so run() refuses to go on.
        if (!this.host.isEmpty()) {
            this.state = NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized;
        }
    }

    @Override
    public boolean run() {
        boolean bRun = false;
        output  = "";

        logStep(startMessage());
        if (this.state != NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized) {
            logStep("Task State is not Initialized");
            listener.onResult(false, output, 0);
            return bRun;
        }

        bRun = true;
        startTime = System.currentTimeMillis();
        runPing(this.host, this.count);
        endTime = System.currentTimeMillis();
        logStep(finishMessage());
        listener.onResult(true, output, endTime-startTime);
        return bRun;
    }

    @Override
    protected String startMessage() {
        return "Start Ping task with:" + this.host;
    }

    @Override
    protected String finishMessage() {
        return "Finish Ping task with:" + this.host + ",duration:" + (endTime-startTime);
    }

    @Override
    protected String failMessage(String error) {
        return "Excution Ping task Fail for:" + this.host + ",reason:" +  error;
    }

    // A typical reply line looks like:
    //   64 bytes from <ip>: icmp_seq=1 ttl=41 time=978ms

    private void runPing(String host, int count) {

        // An argument array is passed to exec without a shell, so the host reaches ping as a
        // single argument. The "-c" count flag has to be understood by the device's ping binary.
        String[] cmd = {"ping", "-c", String.valueOf(count), host};

        Process process = null;
        BufferedReader reader = null;

        try {

            // exec throws IOException if ping cannot be started; it is logged through failMessage
            // below.
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0)
                    continue;


                // Group 1 is the text after "from" and one separator up to the first colon, and
                // group 2 is the digits after "time=". For the sample line above this gives "<ip>"
                // and "978". A fractional "time=12.3 ms" yields 12.
                Pattern p = Pattern.compile(".*?from.(.*?):.*?time=(\\d+).*?ms");
                Matcher m = p.matcher(line);
                if (m.find()) {
                    String ip = m.group(1);
                    String time = m.group(2);

                    // \d+ guarantees digits, so only a number too large for long can fail; that
                    // line is then simply not reported.
                    try {
                        Long duration = Long.valueOf(time);
                        EventReporter.create("ping")
                                .setPingIp(ip)
                                .setDurationMs(duration)
                                .setErrCode(0)
                                .report();

                    } catch (NumberFormatException e) {
                    }
                }

                // Every non-empty line is logged, whether or not it matched the reply pattern.
                logStep(line);
            }

            reader.close();
            // waitFor lets the process exit before it is destroyed; the exit code is not
            // inspected.
            process.waitFor();

        } catch (IOException e) {
            logStep(failMessage("IOException"));
            e.printStackTrace();
        } catch (InterruptedException e) {
            logStep(failMessage("InterruptedException"));
            e.printStackTrace();
        } finally {
            // The reader may already be closed above; closing a BufferedReader a second time has
            // no effect.
            if(reader!=null)
                try{
                    reader.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            // If an exception interrupted reading, this kills a ping that is still running.
            if(process!=null)
                process.destroy();
        }
    }
}
