/*
 * Runs a single network diagnose of the type named in the launching intent and shows its step
 * lines as they arrive. onCreate reads the type, sets the title, hint and button text for it, and
 * restores the last input saved under that type's name. onClick saves the input, turns it into one
 * task through UrlValidator and runs that task on an AsyncTask. Lines come back through
 * onStepMessage to a main-thread Handler, and onPostExecute re-enables the button. Rejected input
 * builds no task and restores the button with an error message.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;

public class NetDiagnoseTaskActivity extends BaseAppActivity implements View.OnClickListener ,NetDiagnoseTaskBase.StepListener {
    protected EditText inputEditText;
    protected Button startStopButton;
    protected TextView outputText;
    protected TaskOutputHandler handler = new TaskOutputHandler();
    /**
     * Set once in onCreate from the intent; it chooses the setup texts, the preferences key and
     * the task that onClick builds.
     */
    protected DiagnoseType diagnoseType;
    /**
     * Constant names travel as the intent extra "type" and serve as preferences keys, so renaming
     * a constant loses the input saved under its old name.
     */
    public enum DiagnoseType {
        Diagnose_ping,
        Diagnose_tcpconnect,
        Diagnose_dns,
        Diagnose_httpdownload,
        Diagnose_traceroute,
        Diagonse_curl
    }

    private class TaskOutputHandler extends Handler{
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what value of 1 appends the text as a new line, and any other value replaces the
            // output; only 1 is sent in this class.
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

    /**
     * Runs the given tasks one by one on a background thread. Each task reports through its own
     * listener, so the returned string only triggers the button reset.
     */
    private class DiagnoseTask extends AsyncTask<NetDiagnoseTaskBase,Integer,String> {

        @Override
        protected String doInBackground(NetDiagnoseTaskBase... params) {
            runTasks(params);
            return "Finish All Task";
        }

        protected void runTasks( NetDiagnoseTaskBase... tasks){
            for (NetDiagnoseTaskBase task : tasks) {
                task.run();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the main thread, which is why the button can be changed here.
            showResult(s);
        }

        protected void showResult(String result){
            super.onPostExecute(result);
            startStopButton.setText("Start");
            startStopButton.setClickable(true);
        }
    }

    /**
     * Results are ignored here because the outcome already arrives as step lines through logStep.
     */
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
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public static void jumpToActivity(Context context, DiagnoseType type) {
        Intent intent = new Intent(context, NetDiagnoseTaskActivity.class);
        // Only the constant's name is passed, and onCreate turns it back into the enum with
        // DiagnoseType.valueOf.
        intent.putExtra("type",type.name());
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
        // valueOf throws NullPointerException when the extra is absent and
        // IllegalArgumentException for an unknown name, so the screen must be opened through
        // jumpToActivity.
        diagnoseType = DiagnoseType.valueOf(getIntent().getStringExtra("type"));


        setupDiagnoseType();
        // Saved inputs are keyed by type name, so each diagnose type remembers its own last entry;
        // a type with no saved entry gets an empty string.
        String inputString = loadInput(typeName(diagnoseType));
        inputEditText.setText(inputString);
    }

    protected void setupDiagnoseType(){
        // Each constant has a case; a new constant without one would leave the screen with the
        // empty toolbar title and no hint.
        switch (diagnoseType){
            case Diagnose_dns:
                setupDns();
                break;
            case Diagnose_httpdownload:
                setupHttpDownload();
                break;
            case Diagnose_ping:
                setupPing();
                break;
            case Diagnose_tcpconnect:
                setupTcpConnect();
                break;
            case Diagnose_traceroute:
                setupTraceRoute();
                break;
            case Diagonse_curl:
                setupCurl();
                break;
        }

    }

    protected void setupPing(){
        toolbar.setTitle("Ping");
        inputEditText.setHint("Ex:203.0.113.47 or www.facebook.com");
        startStopButton.setText("Start");
    }

    protected void setupTcpConnect(){
        toolbar.setTitle("TcpConnect");
        inputEditText.setHint("Ex:203.0.113.47:8021 or www.facebook.com:80");
        startStopButton.setText("Start");
    }

    protected void setupDns(){
        toolbar.setTitle("DNS");
        inputEditText.setHint("Ex:www.facebook.com");
        startStopButton.setText("Start");
    }

    protected void setupHttpDownload(){
        toolbar.setTitle("HttpDownload");
        inputEditText.setHint("Ex:http://www.instagram.com/abc/efg.jpeg");
        startStopButton.setText("Start");
    }

    protected void setupTraceRoute(){
        toolbar.setTitle("TraceRoute");
        inputEditText.setHint("Ex:www.instagram.com");
        startStopButton.setText("Start");
    }

    protected void setupCurl(){
        toolbar.setTitle("Client Ip Info");
        inputEditText.setHint("Ex:curl http://ip.taobao.com/service/getIpInfo2.php?ip=myip");
        startStopButton.setText("Start");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String input = inputEditText.getText().toString();
        // The input is saved before it is validated, so even rejected text comes back the next
        // time the screen opens.
        saveInput(typeName(diagnoseType), input);
        startStopButton.setText("Running");
        startStopButton.setClickable(false);
        outputText.setText("");
        DiagnoseTask task = new DiagnoseTask();
        NetDiagnoseTaskBase tempTask = null;
        switch (diagnoseType) {
            case Diagnose_dns: {
                // Each case leaves tempTask null when UrlValidator rejects the input, which sends
                // control to the error branch below.
                String host = UrlValidator.parseHost(input);
                if (host != null){
                tempTask =new DnsTask(host);
                tempTask.setListener(this);
                }
            }
            break;
            case Diagnose_httpdownload: {
                String httpUrl = UrlValidator.parseHttpUrl(input);
                if (httpUrl != null) {
                    tempTask =new HttpDownloadTask(httpUrl);
                    tempTask.setListener(this);
                }
            }
            break;
            case Diagnose_ping: {
                String host = UrlValidator.parseHost(input);
                if (host != null){
                // The second argument is fixed at 3 for every ping run from this screen.
                tempTask =new PingTask(host, 3);
                tempTask.setListener(this);
                }
            }
            break;
            case Diagnose_tcpconnect: {
                String host = UrlValidator.parseHost(input);
                // Host and port are parsed from the same text; a null host or a port of zero or
                // less builds no task.
                int port = UrlValidator.parsePort(input);
                if (host != null && port > 0){
                tempTask =new TcpConnectTask(host, port);
                tempTask.setListener(this);
                }
            }
            break;
            case Diagnose_traceroute: {
                String host = UrlValidator.parseHost(input);
                if (host != null){
                tempTask =new TraceRouteTask(host);
                tempTask.setListener(this);
                }
            }
                break;
            case Diagonse_curl: {
                // The input goes to CurlTask unparsed. An empty string builds a task that stays
                // uninitialized, so it reports "Task State is not Initialized" as a step line
                // instead of the input-error message below.
                if(input != null){
                    tempTask = new CurlTask(input);
                    tempTask.setListener(this);
                }
            }

        }
        if(tempTask != null) {
            // Each case has already set the listener, so the background run can log straight to
            // this activity.
            task.execute(tempTask);
        } else {
            startStopButton.setText("Start");
            startStopButton.setClickable(true);
            outputText.setText("Input string error");
        }


    }

    private String typeName(DiagnoseType type){
        return type.name();
    }

    private String loadInput(String key){
        SharedPreferences preferences = getSharedPreferences("Netdiagnose", Context.MODE_PRIVATE);

        return preferences.getString(key,"");
    }

    private void saveInput(String key, String input){
        SharedPreferences  preferences = getSharedPreferences("Netdiagnose",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, input);
        // commit writes synchronously on the calling thread, here the main thread, and returns
        // whether the value was stored.
        editor.commit();
    }
}
