package com.tencent.livemaster.business.shortvideo.record.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.shortvideo.model.VideoConfig;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;

/**
 * Debug screen shown instead of recording when the toolkit's KEY_VIDEO_CONFIG switch is on: it
 * edits the record config held by ShortVideoModelHolder, which the record presenter then uses as
 * it is, and goes on to recording.
 */
public class TCVideoSettingActivity extends Activity {
    private static final String[] LABELS = {"resolution", "bitrate", "fps", "gop", "aspect ratio",
            "min duration (ms)", "max duration (ms)", "record speed"};

    private EditText[] fields = new EditText[LABELS.length];

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, TCVideoSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoConfig config = ShortVideoModelHolder.getInstance().getModel();
        int[] values = {config.getRecordResolution(), config.getBiteRate(), config.getFps(), config.getGop(),
                config.getAspectRatio(), config.getMinDuration(), config.getMaxDuration(), config.getRecordSpeed()};

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < LABELS.length; i++) {
            TextView label = new TextView(this);
            label.setText(LABELS[i]);
            form.addView(label);
            fields[i] = new EditText(this);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            fields[i].setText(String.valueOf(values[i]));
            form.addView(fields[i]);
        }
        Button start = new Button(this);
        start.setText("Record");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
                ShortVideoPermissionChecker.check(TCVideoSettingActivity.this);
                finish();
            }
        });
        form.addView(start);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }

    private int valueOf(int index) {
        try {
            return Integer.parseInt(fields[index].getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void saveConfig() {
        VideoConfig config = ShortVideoModelHolder.getInstance().getModel();
        config.setRecommendQuality(-1);
        config.setRecordResolution(valueOf(0));
        config.setBiteRate(valueOf(1));
        config.setFps(valueOf(2));
        config.setGop(valueOf(3));
        config.setAspectRatio(valueOf(4));
        config.setCurrentAspectRatio(valueOf(4));
        config.setMinDuration(valueOf(5));
        config.setMaxDuration(valueOf(6));
        config.setRecordSpeed(valueOf(7));
    }
}
