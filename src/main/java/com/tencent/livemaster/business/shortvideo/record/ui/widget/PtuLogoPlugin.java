package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.base.IntentLauncher;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;

import java.util.List;

/**
 * 图图-优图的logo
 */
public class PtuLogoPlugin extends LinearLayout implements View.OnClickListener{
    public PtuLogoPlugin(Context context) {
        super(context);
    }

    public PtuLogoPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtuLogoPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextView startText;
    ImageView iconView;
    TextView centerText;
    TextView endText;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        String pituCopyRight = LanguageHelper.getString(R.string.ID_COMMON_STICKER_COPYRIGHT_PITU);
        String youtuCopyRight = LanguageHelper.getString(R.string.ID_COMMON_STICKER_COPYRIGHT_YOUTU);
        String copyright = LanguageHelper.getString(R.string.ID_COMMON_STICKER_COPYRIGHT);
        // Each name is wrapped in dash markers so that splitting on dashes later isolates it from
        // the surrounding template text.
        String pituFormat = "-" + pituCopyRight + "-";
        String youtuFormat = "-" + youtuCopyRight + "-";
        copyright = String.format(copyright, pituFormat, youtuFormat);
        String[] results = copyright.split("-");
        startText = findViewById(R.id.ptu_logo_start);
        centerText = findViewById(R.id.ptu_logo_text);
        endText = findViewById(R.id.ptu_logo_end);
        iconView = findViewById(R.id.ptu_logo_icon);
        // Five parts means text before, first name, text between, second name and text after.
        // Split drops trailing empty strings, so a template that ends with the second placeholder
        // yields four parts and takes the fallback branch. Any name or template text that holds a
        // dash does the same.
        if(results.length == 5){
            startText.setText(results[0]);
            centerText.setText(results[1]);
            // Only the center part is clickable, so the first name stays in its own view while the
            // rest joins into one view, with a space added before the between text and before the
            // second name.
            endText.setText(" " + results[2] + " " + results[3] + results[4]);
        }else {
            // The fallback leaves startText with its layout text and shows just the two names.
            centerText.setText(LanguageHelper.getString(R.string.ID_COMMON_STICKER_COPYRIGHT_PITU));
            endText.setText(" &" + LanguageHelper.getString(R.string.ID_COMMON_STICKER_COPYRIGHT_YOUTU));
        }
        iconView.setOnClickListener(this);
        centerText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ptu_logo_text:
            case R.id.ptu_logo_icon:
                AnalyticsUtil.reportEvent("PITU-LINKBTN");
                openPituApp();
                break;
        }
    }

    /**
     * 打开图图
     */
    private void openPituApp(){
        // Lists every launcher activity, looks for the target package by exact name and starts the
        // first match.
        Intent luanch = new Intent(Intent.ACTION_MAIN,null);
        luanch.addCategory(Intent.CATEGORY_LAUNCHER);

        /** Querying all apps */
        List<ResolveInfo> apps = getContext().getPackageManager().queryIntentActivities(luanch, 0);
        boolean pituInstalled = false;
        /* Loop through apps */
        for(ResolveInfo app : apps){
            String pkName = app.activityInfo.packageName;
            String name = app.activityInfo.name;
            if(pkName.equals("com.tencent.ttpic")){
                pituInstalled = true;
                // The matched activity is started as a new task, because a view's context need not
                // be an Activity.
                ComponentName componentName = new ComponentName(pkName,name);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                /* Add Start new Activity flag to parameters */
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            }
        }
        if(!pituInstalled){
            openMarket("com.tencent.ttpic");
        }
    }

    protected void openMarket(String packageName) {

        String url;
        // getPackageInfo throws when the store package is absent, so reaching the next line means
        // a market-scheme link can be used; any exception switches to a web address instead.
        try {
            //Check whether Google Play store is installed or not:
            IntentLauncher.getPackageManager().getPackageInfo("com.android.vending", 0);

            url = "market://details?id=" + packageName;
        } catch (final Exception e) {
            url = "https://play.google.com/store/apps/details?id=" + packageName;
        }
        //Open the app page in Google Play store:
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
