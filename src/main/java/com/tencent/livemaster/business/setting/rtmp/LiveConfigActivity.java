/*
 * Edits the push-stream settings that are stored as one JSON string under the "video_live_config"
 * key in StoreManager. onCreate first parses the stored string into plain fields in loadConfig,
 * and only then fills the widgets from those fields in bindViews. The two toggles and the two
 * pickers change the fields at once, while the four numeric boxes are read only when Save is
 * tapped. Saving rebuilds the JSON in collectConfig and stores it, then parses the stored string
 * back into a LiveConfig, posts it on the EventBus inside a PushConfigHolder and closes the page.
 */
package com.tencent.livemaster.business.setting.rtmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.ibg.voov.livecore.live.config.PushConfigParser;
import com.tencent.ibg.voov.livecore.live.media.LiveEvents;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.RichSettingTextItemView;
import com.tencent.livemaster.business.widget.RichSettingToggleItemView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推流参数配置页面
 */
public class LiveConfigActivity extends BaseAppActivity
        implements View.OnClickListener, RichSettingToggleItemView.OnToggleChangeListener {

    /**
     * Widgets looked up in bindViews; they stay null until onCreate has run it.
     */
    private RichSettingToggleItemView autoBitrateToggle;
    private RichSettingToggleItemView hwCodecToggle;
    private RichSettingTextItemView strategyItem;
    private RichSettingTextItemView resolutionItem;
    private EditText maxBitrateEdit;
    private EditText minBitrateEdit;
    private EditText defaultBitrateEdit;
    private EditText fpsEdit;

    /**
     * Pending settings: loaded from storage, changed by the toggles and pickers, and written out
     * by collectConfig. The three bitrates and fps are overwritten from their text boxes at save
     * time, so edits to those boxes exist only as text until then.
     */
    private int maxBitrate;
    private int minBitrate;
    private int defaultBitrate;
    private boolean autoBitrateEnabled;
    private int strategyIndex;
    private int resolutionIndex;
    private boolean hwCodecEnabled;
    private int fps;

    /**
     * Starts this page from any Context with a plain explicit intent and no extras.
     */
    public static void jumpToActivity(Context from){
        Intent intent = new Intent(from, LiveConfigActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toolkit_push_config);

        setupToolbar(getString(R.string.toolkit_common_push_config));

        // loadConfig has to come before bindViews, because bindViews copies the fields into the
        // widgets; swapped, the widgets would show the fields' default zeros and false.
        loadConfig();
        bindViews();
    }

    private void loadConfig() {
        // The fallback here is null, while the save path reads the same key back with "" as its
        // fallback.
        String confStr = StoreManager.getString("video_live_config", null);
        LiveConfig config = PushConfigParser.fromJson(confStr);
        maxBitrate = config.getMaxVideoBitrate();
        minBitrate = config.getMinVideoBitrate();
        defaultBitrate = config.getVideoBitrate();
        autoBitrateEnabled = config.isAutoAdjustBitrate();
        hwCodecEnabled = config.isHardwareAcceleration();
        // Strategy and resolution are kept as indices; their labels come from getStrategyName and
        // getResolutionName.
        strategyIndex = config.getAutoAdjustStrategy();
        resolutionIndex = config.getVideoSize();
        fps = config.getVideoFps();
    }

    private void bindViews() {
        autoBitrateToggle = findViewById(R.id.toolkit_switch_auto_bitrate);
        hwCodecToggle = findViewById(R.id.toolkit_switch_hw_codec);
        strategyItem = findViewById(R.id.toolkit_strategy_bitrate);
        resolutionItem = findViewById(R.id.toolkit_resolution_bitrate);
        maxBitrateEdit = findViewById(R.id.toolkit_count_max_bitrate);
        minBitrateEdit = findViewById(R.id.toolkit_count_min_bitrate);
        defaultBitrateEdit = findViewById(R.id.toolkit_count_default_bitrate);
        fpsEdit = findViewById(R.id.toolkit_count_fps);

        // Labels are fixed English text; the strategy and resolution rows show the name of the
        // current index, or "unknown" for an index outside the mapped cases.
        autoBitrateToggle.setItemData(0, "Enable AutoBitrate", autoBitrateEnabled, false);
        hwCodecToggle.setItemData(0, "Enable HWCodec", hwCodecEnabled, false);
        strategyItem.setItemData(0, "Strategy", getStrategyName(strategyIndex), false);
        resolutionItem.setItemData(0, "Video Resolution", getResolutionName(resolutionIndex), false);
        // Appending "" turns each int into text; collectConfig parses these boxes back into ints
        // on Save.
        maxBitrateEdit.setText(maxBitrate + "");
        minBitrateEdit.setText(minBitrate + "");
        defaultBitrateEdit.setText(defaultBitrate + "");
        fpsEdit.setText(fps + "");

        // This activity listens to both toggles and both picker rows; onToggleChange and onClick
        // tell them apart by view id.
        autoBitrateToggle.setOnToggleChangeListener(this);
        hwCodecToggle.setOnToggleChangeListener(this);
        strategyItem.setOnClickListener(this);
        resolutionItem.setOnClickListener(this);
    }

    /**
     * Returns the display label for a bitrate strategy index: 0 to 3 each map to a fixed label
     * saying whether the resolution also changes and whether the adjustment repeats or happens
     * once, and any other value gives "unknown". For example, 2 gives the variable-bitrate,
     * fixed-resolution, adjust-once label. onClick also calls this for 0 to 3 to build the picker
     * list, so list position and index match.
     */
    private String getStrategyName(int strategy){
        String strategyName = "unknown";
        switch (strategy){
            case 0:
                strategyName = "变码率，不变分辨率，多次调整";
                break;
            case 1:
                strategyName = "变码率，变分辨率，多次调整";
                break;
            case 2:
                strategyName = "变码率，不变分辨率，只调整一次";
                break;
            case 3:
                strategyName = "变码率，变分辨率，只调整一次";
                break;
            default:break;
        }


        return strategyName;
    }

    /**
     * Returns the display label for a resolution index: 0 to 5 map to TYPE_ names, the first three
     * with the smaller number first and the last three with the same numbers swapped, e.g. 4 gives
     * "TYPE_960_540"; any other value gives "unknown".
     */
    private String getResolutionName(int resolution){
        String resolutionName = "unknown";
        switch (resolution){
            case 0:
                resolutionName = "TYPE_360_640";
                break;
            case 1:
                resolutionName = "TYPE_540_960";
                break;
            case 2:
                resolutionName = "TYPE_720_1280";
                break;
            case 3:
                resolutionName = "TYPE_640_360";
                break;
            case 4:
                resolutionName = "TYPE_960_540";
                break;
            case 5:
                resolutionName = "TYPE_1280_720";
                break;
            default:break;
        }

        return resolutionName;
    }

    @Override
    public void onClick(View v) {
        // Opens a picker for whichever row was clicked; a pick changes only the pending index and
        // the row's text, and nothing is stored until Save.
        switch (v.getId()) {
            case R.id.toolkit_strategy_bitrate:
                // Labels are built for indices 0 to 3, so the tapped position can be stored
                // directly as the strategy index.
                final String[] strategyNames = new String[4];
                for(int i = 0; i < 4; i++){
                    strategyNames[i] = getStrategyName(i);
                }

                CustomActionSheet.newInstance(strategyNames)
                        .setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position is the row index in strategyNames, e.g. tapping the
                                // third row stores 2.
                                strategyIndex = position;
                                strategyItem.setDescription(strategyNames[position]);
                            }
                        })
                        .showDialog(getSupportFragmentManager());

                break;
            case R.id.toolkit_resolution_bitrate:
                // This list holds the labels for indices 0 to 3, so a pick here sets
                // resolutionIndex to one of those four values.
                final String[] resolutionNames = new String[4];
                for(int i = 0; i < 4; i++){
                    resolutionNames[i] = getResolutionName(i);
                }

                CustomActionSheet.newInstance(resolutionNames)
                        .setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                resolutionIndex = position;
                                resolutionItem.setDescription(resolutionNames[position]);
                            }
                        })
                        .showDialog(getSupportFragmentManager());
                break;

        }
    }

    @Override
    public void onToggleChange(int id, boolean enabled) {
        // id is the toggled view's id; only the pending flag changes here, and collectConfig
        // writes it on Save.
        switch (id) {
            case R.id.toolkit_switch_hw_codec:
                hwCodecEnabled = enabled;
                break;
            case R.id.toolkit_switch_auto_bitrate:
                autoBitrateEnabled = enabled;
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Save item gets id 0, the value onMenuItemClick matches.
        MenuItem manageMenu = menu.add(0, 0, 0, LanguageHelper.getString(R.string.ID_COMMON_SAVE));
        // Always shown as a toolbar action rather than in the overflow menu.
        manageMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // The stored string is replaced in full; every key is rewritten from the current
                // fields.
                String confStr = collectConfig();
                StoreManager.putString("video_live_config", confStr);

                // Reading the stored value back through PushConfigParser hands subscribers a
                // LiveConfig built the same way loadConfig builds one; the "" fallback applies
                // only if nothing is stored under the key.
                LiveConfig config = PushConfigParser.fromJson(StoreManager.getString("video_live_config", ""));
                LiveEvents.PushConfigHolder configHolder = new LiveEvents.PushConfigHolder();
                configHolder.config = config;
                // Subscribers receive the new settings through PushConfigHolder.config; the page
                // then closes with no separate confirmation.
                EventBus.getInstance().post(configHolder);

                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the four text boxes into fields and serialises all eight pending values. A box that
     * is empty, non-numeric or out of int range makes Integer.valueOf throw NumberFormatException,
     * and that value becomes 0: "" gives 0, "12a" gives 0, "3000000000" gives 0, while "800" gives
     * 800 and "-5" gives -5. Values are stored as parsed; nothing here compares min, default and
     * max.
     */
    private String collectConfig(){
        try{
            maxBitrate = Integer.valueOf(maxBitrateEdit.getText().toString());
        } catch (NumberFormatException e){
            maxBitrate = 0;
        }

        try{
            minBitrate = Integer.valueOf(minBitrateEdit.getText().toString());
        } catch (NumberFormatException e){
            minBitrate = 0;
        }

        try{
            defaultBitrate = Integer.valueOf(defaultBitrateEdit.getText().toString());
        } catch (NumberFormatException e){
            defaultBitrate = 0;
        }

        try{
            fps = Integer.valueOf(fpsEdit.getText().toString());
        } catch (NumberFormatException e) {
            fps = 0;
        }

        // These eight keys make up the stored format under "video_live_config"; renaming one
        // changes what is written there.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_max_bitrate", maxBitrate);
            jsonObject.put("video_min_bitrate", minBitrate);
            jsonObject.put("video_bitrate", defaultBitrate);
            jsonObject.put("is_adjust_bitrate", autoBitrateEnabled);
            jsonObject.put("auto_adjust_strategy", strategyIndex);
            jsonObject.put("video_size", resolutionIndex);
            jsonObject.put("enable_hardware_codec", hwCodecEnabled);
            jsonObject.put("video_fps", fps);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full JSON goes to the log on every save.
        Logger.info("LiveConfigActivity", jsonObject.toString());
        return jsonObject.toString();
    }
}
