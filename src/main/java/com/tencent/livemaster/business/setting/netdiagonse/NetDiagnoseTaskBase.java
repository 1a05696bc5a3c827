/*
 * Holds the fields every diagnose task shares. A subclass's run() checks state, fills startTime
 * and endTime around its work, and calls logStep for each line.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import android.util.Log;

/**
 * Base for one diagnose task. run() performs it and reports through the listener, while output collects
 * every step line.
 */
public abstract class NetDiagnoseTaskBase {
    enum NetDiagnoseTaskState {
        NetDiagnoseTaskState_UnInitialized,
        NetDiagnoseTaskState_Initialized,
        NetDiagnoseTaskState_Running,
        NetDiagnoseTaskState_Finish
    }
    public interface ResultListener{
        void onResult(boolean isSuccess, String messages, long duration);
    }

    public interface StepListener extends ResultListener{
        void onStepMessage(String message);
    }

    protected ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Left null until a subclass constructor sets it, so a task built from rejected input is
     * neither Initialized nor UnInitialized.
     */
    protected NetDiagnoseTaskState state;
    protected String output = "";
    protected long startTime;
    protected long endTime;

    public abstract boolean run();
    protected abstract String startMessage();
    protected abstract String finishMessage();
    protected abstract String failMessage(String message);

    protected void logStep(String message){
        // Only a StepListener receives lines as they happen. A plain ResultListener sees them only
        // through output, which CurlTask passes to onResult.
        if(listener != null && listener instanceof StepListener){
            Log.e("tester", message);
            ((StepListener)listener).onStepMessage(message);
        }
        output += message + "\n";
    }
}
