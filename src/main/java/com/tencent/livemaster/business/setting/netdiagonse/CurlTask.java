/*
 * Runs the curl command-line tool on user-supplied arguments as one diagnose task and streams each
 * non-empty line of its standard output to the step log. The constructor marks the task
 * initialized only for non-empty input. run() then times runCurl() and reports the result and
 * duration to the listener, which must already be set. Errors inside the process call become step
 * lines instead of a false return.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CurlTask extends NetDiagnoseTaskBase {

    private String target;

    public CurlTask (String url){
        target = url;
        // Empty input leaves state unset, so run() reports that the task is not initialized.
        if(!target.isEmpty()) {
            state = NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized;
        }
    }

    @Override
    public boolean run() {
        output = "";
        logStep(startMessage());
        if(state != NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized ){
            logStep("Task State is not Initialized");
            // A listener must be set before run(), since onResult is called on it directly.
            listener.onResult(false,output, 0);
            return false;
        }

        startTime = System.currentTimeMillis();
        // runCurl blocks until curl's output ends and the process exits, so the measured duration
        // covers the whole transfer; onResult receives true whatever curl printed or returned.
        runCurl(target);

        endTime = System.currentTimeMillis();
        logStep(finishMessage());
        listener.onResult(true, output, endTime - startTime);
        return true;
    }

    @Override
    protected String startMessage() {
        return "Start curl task with:" +target;
    }

    @Override
    protected String finishMessage() {
        return "Finish curl task with:"+target +",duration:"+(endTime - startTime);
    }

    @Override
    protected String failMessage(String message) {
        return "Excution curl task Fail for:"+target+",reason:"+message;
    }

    private void runCurl(String url)
    {
        BufferedReader bufferedReader = null;
        Process process = null;
        List<String> command = new ArrayList<String>();
        command.add("curl");
        command.add("--connect-timeout");
        command.add("20");
        command.add("--");
        // The input is split on whitespace and each token is appended after "--". For example "x
        // y" gives the command curl --connect-timeout 20 -- x y, with a 20-second connect limit.
        StringTokenizer tokenizer = new StringTokenizer(url);
        while (tokenizer.hasMoreTokens()) {
            command.add(tokenizer.nextToken());
        }
        try {

            process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String sLine;
            // Only standard output is read, and each line is passed through
            // JsonUtils.prettyPrintJson before it is logged.
            while ((sLine = bufferedReader.readLine()) != null)
            {
                if (sLine == null || sLine.length() == 0) {
                    continue;
                }

                logStep(JsonUtils.prettyPrintJson(sLine));
            }

            bufferedReader.close();
            // Waiting comes after standard output reaches end of stream, so the process has
            // finished writing before its exit is awaited.
            process.waitFor();
        }
        catch (IOException e)
        {
            logStep(failMessage("IOException"));
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            logStep(failMessage("InterruptedException"));
            e.printStackTrace();
        }
        finally
        {
            if (bufferedReader != null) {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException exception)
                {
                    exception.printStackTrace();
                }
            }

            // destroy runs on every path once exec has returned a process, which ends curl if an
            // exception cut reading short.
            if(process != null)
            {
                process.destroy();
            }
        }
    }
}
