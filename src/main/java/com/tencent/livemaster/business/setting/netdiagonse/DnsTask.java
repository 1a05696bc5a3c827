/*
 * Resolves one host name to all of its addresses as a network diagnostic step. The constructor
 * marks the task ready only for a non-empty host, run() times the lookup, and resolveHost logs
 * each address and reports a "dns" analytics event whether or not the lookup succeeded. run()
 * calls the listener in both branches: with false and zero duration when the task is not
 * initialized, otherwise with true and the elapsed milliseconds.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import com.tencent.ibg.voov.analytics.EventReporter;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsTask extends NetDiagnoseTaskBase {

    private String target;

    /**
     * A null host throws NullPointerException here, because isEmpty() is called on it.
     */
    public DnsTask(String host) {
        this.target = host;
        // An empty host leaves the state uninitialized, so run() refuses to go on.
        if (!this.target.isEmpty()) {
            this.state = NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized;
        }
    }

    @Override
    public boolean run() {
        boolean bRun = false;
        output  = "";
        logStep(startMessage());
        // This is the only path on which run() returns false.
        if (this.state != NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized) {
            logStep("Task State is not Initialized");
            listener.onResult(false, output, 0);
            return bRun;
        }

        bRun = true;
        // The measured span covers the lookup plus the per-address logging and event reporting
        // inside resolveHost.
        startTime = System.currentTimeMillis();
        resolveHost(this.target);
        endTime = System.currentTimeMillis();
        logStep(finishMessage());
        // The listener receives true even when resolution failed, since resolveHost catches
        // UnknownHostException itself; the failure shows up only in the logged steps.
        listener.onResult(true, output, endTime-startTime);
        return bRun;
    }

    @Override
    protected String startMessage() {
        return "Start DNS task with:" + this.target;
    }

    @Override
    protected String finishMessage() {
        return "Finish DNS task with:" + this.target + ",duration:" + (endTime-startTime);
    }

    @Override
    protected String failMessage(String error) {
        return "Excution DNS task Fail for:" + this.target + ",reason:" +  error;
    }


    private void resolveHost(String host){
        // This local shadows the startTime field, so the reported event duration covers only this
        // method.
        long startTime = System.currentTimeMillis();

        try {
            InetAddress [] ips = InetAddress.getAllByName(host);
            String dns_result = "";
            for(InetAddress ipAddr : ips){
                logStep(ipAddr.getHostAddress());
                dns_result += ipAddr.getHostAddress() + ",";
            }

            // Error code 0 marks success; the catch branch reports -1 with an empty result.
            EventReporter.create("dns")
                    .setDomainName(host)
                    .setDurationMs(System.currentTimeMillis() - startTime)
                    .setDnsResult(dns_result)
                    .setErrCode(0)
                    .report();

        } catch (UnknownHostException e){
            logStep("UnknownHostException");
            e.printStackTrace();

            EventReporter.create("dns")
                    .setDomainName(host)
                    .setDurationMs(System.currentTimeMillis() - startTime)
                    .setDnsResult("")
                    .setErrCode(-1)
                    .report();
        }
    }

}
