/*
 * Runs a script of diagnose tasks one after another and streams their step lines into a scrolling
 * text view. onClick asks the net debug provider to turn the edited script into a task list, then
 * queues each task on a single-thread executor so they run in list order off the main thread.
 * Tasks report lines through onStepMessage, which forwards them to a main-thread Handler. The last
 * task to finish re-enables the button. The script text starts from the saved net debug config.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.netdebug.DeviceInfo;
import com.tencent.livemaster.netdebug.NetDebugConfig;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetDiagnoseAggregateTaskActivity extends BaseAppActivity implements View.OnClickListener ,NetDiagnoseTaskBase.StepListener {
    protected EditText inputEditText;
    protected Button startStopButton;
    protected TextView outputText;
    protected ExecutorService executor;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread; this lets worker threads reach outputText through it.
     */
    protected AggregateOutputHandler handler = new AggregateOutputHandler();
    /**
     * Holds the tasks that have not finished yet: workers remove each task after it runs, and an
     * empty list means the whole run is done.
     */
    protected ArrayList<NetDiagnoseTaskBase> taskList;

    private class AggregateOutputHandler extends Handler{
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what value of 1 appends the text as a new line, and any other value replaces the
            // whole output; only 1 is sent in this class.
            if(msg.what == 1) {
                outputText.append(((String) msg.obj)+"\n");
            } else {
                outputText.setText((String) msg.obj);
            }

            // keep the newest output line in view
            int visibleHeight = outputText.getHeight();
            int textHeight = outputText.getLineCount() * outputText.getLineHeight();
            if (textHeight > visibleHeight) {
                outputText.scrollTo(0, textHeight-visibleHeight);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, NetDiagnoseAggregateTaskActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit_netdiagnose_task);
        setupToolbar("");
        inputEditText = findViewById(R.id.input_editview);
        startStopButton = findViewById(R.id.input_start_stop_button);
        outputText = findViewById(R.id.diagnose_output);
        outputText.setMovementMethod(ScrollingMovementMethod.getInstance());
        startStopButton.setOnClickListener(this);
        setupTexts();

        String inputString = loadSavedInput();
        inputEditText.setText(inputString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdownNow interrupts the task in progress and discards queued ones when the screen
            // closes.
            executor.shutdownNow();
            executor = null;
        }

    }

    protected void setupTexts(){
        toolbar.setTitle("Run Script");
        startStopButton.setText("Start");
    }

    @Override
    public void onResult(boolean isSuccess, String messages, long duration) {
    }

    @Override
    public void onStepMessage(String message) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        startStopButton.setText("Running");
        startStopButton.setClickable(false);
        outputText.setText("");
        // A previous run is stopped before the new list is built, so the new run starts without
        // queued work left over from the last one.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        taskList = ServiceLocator.getNetDebugProvider().getNetDiagnoseTasks(inputEditText.getText().toString());
        // A null list from the provider means the script could not be parsed; the button is
        // restored here because no worker will run to do it.
        if(taskList == null){
            startStopButton.setText("Start");
            startStopButton.setClickable(true);
            outputText.setText("Json parse Error");
            return;
        }

        // One worker thread gives strict list order: each task starts only after the previous
        // one's run() has returned.
        executor = Executors.newSingleThreadExecutor();
        // Device info is posted before any task is queued, so it heads the output of every run.
        onStepMessage(DeviceInfo.getDeviceInfo());
        // The loop walks a copy because workers remove from taskList while this loop may still be
        // queuing; changing the list under its own iterator could throw
        // ConcurrentModificationException.
        for (final NetDiagnoseTaskBase task : new ArrayList<>(taskList)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // CurlTask, for one, calls listener.onResult without a null check, so the
                    // listener is attached right before each run.
                    task.setListener(NetDiagnoseAggregateTaskActivity.this);
                    task.run();
                    onStepMessage("================");
                    taskList.remove(task);
                    if(taskList.isEmpty()){
                        // The button is a view, so its reset is posted to the main-thread handler
                        // instead of being run on the worker.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                startStopButton.setText("Start");
                                startStopButton.setClickable(true);
                            }
                        });
                    }
                }
            });
        }

        // shutdown refuses new work but lets every queued task finish, after which the worker
        // thread ends.
        executor.shutdown();
    }

    private String  loadSavedInput(){
        NetDebugConfig config = ServiceLocator.getNetDebugProvider().getConfig();
        String result;
        // Without a saved config the script editor starts empty.
        if(config == null) {
            result = "";
        }else {
            result = config.getScript();
        }

        return result;
    }
}
