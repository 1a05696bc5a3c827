/*
 * Hosts one Hippy page in an activity, configured by a JSON "params" intent extra that must name a
 * react_module. onCreate validates the extra, registers for close events and starts engine
 * initialization in the background. The engine reports back through onEngineInitialized, which
 * builds the launch map, picks a bundle loader and adds the loaded root view to the layout. The
 * page key, module plus "_" plus this activity's toString, is both sent to JS and matched by the
 * event listener to close this page. changerTitle and sendEventToJs let the page update the
 * toolbar and receive native events.
 */
package com.tencent.livemaster.hippy.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.hippy.AppHippyEngineHost;
import com.tencent.livemaster.hippy.title.TitleChangeListener;
import com.tencent.livemaster.hippy.model.HippyNameHolder;
import com.tencent.livemaster.pay.MidasPayManager;
import com.tencent.mtt.hippy.HippyEngineEventListener;
import com.tencent.mtt.hippy.HippyEngineHost;
import com.tencent.mtt.hippy.HippyEngineManager;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.HippyRootViewParams;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyAssetBundleLoader;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyFileBundleLoader;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;

import java.util.Iterator;

import org.json.JSONObject;

public class HippyWrapperActivity extends BaseAppActivity
    implements TitleChangeListener, HippyEngineEventListener
{

    /**
     * Assigned from react_module in onEngineInitialized; the event listener builds the page key
     * from it.
     */
    private String moduleName;
    /**
     * Kept only once react_module is known to be non-empty; each of its keys is later copied into
     * the launch map as a string.
     */
    private JSONObject launchParams;
    // Closes this page when an event carries its page key
    private EventListener<HippyNameHolder> eventListener = new EventListener<HippyNameHolder>() {

        public void onEvent(HippyNameHolder nameHolder)
        {
            // The compared key is built the same way as react_page_key, so with module "Profile"
            // only the text "Profile_" followed by this activity's toString finishes this
            // instance.
            if(nameHolder.text.equals((new StringBuilder()).append(moduleName).append("_").append(HippyWrapperActivity.this).toString()))
                finish();
        }
    };
    /**
     * Created in the constructor so onDestroy can always call resetPaySdk, but initPay runs only
     * for the "LiveMaster" module.
     */
    private MidasPayManager analytics;
    private AppHippyEngineHost engineHost;
    private HippyEngineManager engineManager;
    private HippyRootView rootView;

	public HippyWrapperActivity()
    {
        analytics = new MidasPayManager();
    }

    protected void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_hippy);
        JSONObject params = JsonUtil.parseJsonObject(getIntent().getStringExtra("params"));
        // When parsing yields null the activity finishes before any engine, listener or pay setup
        // exists.
        if(params == null)
        {
            finish();
        } else
        {
            String module = params.optString("react_module");
            String title = params.optString("react_title");
            // optString returns an empty string for a missing key, so a missing react_module also
            // finishes the activity here.
            if(module == null || module.length() == 0)
            {
                finish();
            } else
            {
                launchParams = params;
                if("LiveMaster".equals(module))
                    analytics.initPay(this);
                setupToolbar(title);
                // Paired with the unregister in onDestroy, which runs even when onCreate finished
                // early.
                EventBus.getInstance().register(HippyNameHolder.class, eventListener);
                engineHost = new AppHippyEngineHost(getApplication(), this);
                engineManager = createEngineManager(engineHost);
                engineManager.addEngineEventListener(this);
                // Initialization is asynchronous; its result arrives in onEngineInitialized
                // because this activity was added as an engine listener just before.
                engineManager.initEngineInBackground();
            }
        }
    }

    protected void onResume()
    {
        super.onResume();
        engineManager.onEngineResume();
    }

    protected void onStop()
    {
        super.onStop();
        // The engine is paused in onStop, not onPause, so it keeps running while the activity is
        // only partly hidden.
        engineManager.onEnginePause();
    }

    protected void onDestroy()
    {
        // engineManager stays null when onCreate finished early; then only the pay reset and event
        // unregistering run.
        if(engineManager != null)
        {
            // The root view instance is destroyed before the listener is removed and the engine
            // itself is destroyed.
            engineManager.destroyInstance(rootView);
            engineManager.removeEngineEventListener(this);
            engineManager.destroyEngine();
        }
        analytics.resetPaySdk();
        EventBus.getInstance().unregister(HippyNameHolder.class, eventListener);
        super.onDestroy();
    }

    protected HippyEngineManager createEngineManager(HippyEngineHost host)
    {
        // The stored debug flag selects a debug manager for the "index" entry instead of the
        // normal one.
        boolean debugMode = StoreManager.getBoolean("HIPPY_DEBUG_MODE", Boolean.valueOf(false));
        if(debugMode)
            return host.createDebugHippyEngineManager("index");
        else
            return host.createHippyEngineManager();
    }

    public void onEngineInitialized(boolean success)
    {
        if(success)
        {
            Bundle bundle = ServiceLocator.getLoginService().getHippyLaunchInfo();
            android.content.res.Resources.Theme theme = getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(new int[] {
                R.attr.actionBarSize
            });
            HippyMap hippyMap = new HippyMap();
            // The dimension is in pixels and truncated to int, so 168.7 is sent as "168"; 0 is
            // sent if the attribute is missing.
            float actionBarSize = typedArray.getDimension(0, 0.0F);
            hippyMap.pushString("react_topbar_height", String.valueOf((int)actionBarSize));
            typedArray.recycle();
            hippyMap.pushString("account_uid", bundle.getString("account_uid"));
            hippyMap.pushString("react_app_version", bundle.getString("react_app_version"));
            hippyMap.pushString("react_language", bundle.getString("react_language"));
            hippyMap.pushInt("react_env", bundle.getInt("react_env"));
            // Launch params are pushed after the login values, so every key in the intent JSON,
            // including react_module and react_title, reaches JS as a string.
            Iterator<String> iterator = launchParams.keys();
            while(iterator.hasNext()) 
            {
                String key = iterator.next();
                hippyMap.pushString(key, launchParams.optString(key));
            }
            String module = launchParams.optString("react_module");
            moduleName = module;
            hippyMap.pushString("react_page_key", (new StringBuilder()).append(module).append("_").append(this).toString());
            HippyRootViewParams.Builder builder = new HippyRootViewParams.Builder();
            boolean loadLocal = StoreManager.getBoolean("HIPPY_DEBUG_LOAD_LOCAL", Boolean.valueOf(false));
            // Use the downloaded bundle file unless local loading is forced for debugging
            boolean useFileBundle = !StringUtil.isEmpty(ServiceLocator.getHippyConfigService().getIndexBundlePath()) && !loadLocal;
            HippyBundleLoader loader = null;
            // In dev-support mode no loader is chosen and null is passed to the builder.
            if(!engineManager.getSupportDev())
            {
                if(useFileBundle)
                {
                    String bundlePath = ServiceLocator.getHippyConfigService().getIndexBundlePath();
                    loader = new HippyFileBundleLoader(bundlePath, true, "codeCacheTag");
                } else
                {
                    loader = new HippyAssetBundleLoader(getApplicationContext(), "hippy/index.android.jsbundle", true, "codeCacheTag");
                }
            }
            builder.setBundleLoader(loader).setActivity(this).setLaunchParams(hippyMap).setName(module);
            // The root view is kept so onDestroy can pass it to destroyInstance.
            rootView = engineManager.loadInstance(builder.build());
            ((RelativeLayout)findViewById(R.id.hippy_wrapper)).addView(rootView);
        } else
        {
            // Failure is only logged; the activity stays open with an empty container.
            Log.d("TestActivity", "init Engine Fail");
        }
    }

    public void changerTitle(String title)
    {
        // toolbarTitle comes from the base activity and is checked because it may not be set.
        if(toolbarTitle != null)
            toolbarTitle.setText(title);
    }

    public void sendEventToJs(String eventName, String params)
    {
        // The assert is checked only when assertions are enabled; the call below needs both the
        // manager and its current engine context.
        assert engineManager != null && engineManager.getCurrentEngineContext() != null
                : "Exception sendEventToJs but mEngineManager or CurrentContex is null";
        engineManager.getCurrentEngineContext().getModuleManager().getJavaScriptModule(EventDispatcher.class).receiveNativeEvent(eventName, params);
    }
}
