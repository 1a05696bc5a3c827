/*
 * Chooses the active environment by file name, reads its JSON from the app's "protocol" asset
 * folder and keeps the parsed EnvConfig in the static currentConfig. Other code, UrlTemplates
 * included, reads it through getCurrentConfig. loadEnvironment must run before any
 * getCurrentConfig call, or that call throws. loadEnvironment and resetEnvironment both store the
 * name in StoreManager and enable the DnsHijackGuard fallback only for protocol_pro.json.
 * getSavedEnvironment reads that name back, defaulting to protocol_test.json.
 */
package com.tencent.ibg.voov.livecore.env;

import com.tencent.ibg.mobileanalytics.library.api.Config;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.protocol.DnsHijackGuard;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.internal.Util;

public class EnvManager {

    /**
     * Shared by all callers and stays null until loadEnvironment assigns it.
     */
    public static EnvConfig currentConfig;

    private static final EnvManager INSTANCE = new EnvManager();

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both instance methods go through getCurrentConfig, so they throw if no environment has been
     * loaded.
     */
    public String getServerUrl() {
        return getCurrentConfig().getServerUrl();
    }

    public String getCurrentEnvName() {
        return getCurrentConfig().getProtocolName();
    }

    /**
     * The name is stored before reading, so it persists even if the asset is missing. An
     * IOException from opening the asset installs a DevEnvironmentConfig and leaves
     * Config.reportUrl unchanged. A JSON error never reaches here, because EnvConfig prints it, so
     * a malformed asset yields a mostly empty config.
     */
    public static void loadEnvironment(String fileName) {
        if (fileName != null && fileName.equals("protocol_pro.json")) {
            DnsHijackGuard.getInstance().setFallbackEnabled(true);
        } else {
            DnsHijackGuard.getInstance().setFallbackEnabled(false);
        }
        StoreManager.putString("ENVIRONMENT_CONFIG", fileName);
        try {
            String content = readAssetFile("protocol/" + fileName);
            currentConfig = new EnvConfig(content);
            currentConfig.setFileName(fileName);
            // the analytics report goes to this environment's address
            Config.reportUrl = currentConfig.reportChannelUrl;
        } catch (IOException e) {
            currentConfig = new DevEnvironmentConfig();
            e.printStackTrace();
        }
    }

    public static EnvConfig getCurrentConfig() {
        if (currentConfig == null) {
            throw new RuntimeException("请先在Application里面init");
        }
        return currentConfig;
    }

    /**
     * Records the choice and clears KEY_TCP_SERVERS but leaves currentConfig alone, so the new
     * file takes effect only once loadEnvironment is called.
     */
    public static void resetEnvironment(String fileName){
        if (fileName != null && fileName.equals("protocol_pro.json")){
            DnsHijackGuard.getInstance().setFallbackEnabled(true);
        } else {
            DnsHijackGuard.getInstance().setFallbackEnabled(false);
        }
        StoreManager.putString("ENVIRONMENT_CONFIG", fileName);
        StoreManager.putString("KEY_TCP_SERVERS", "");
    }

    public static String getSavedEnvironment() {
        return StoreManager.getString("ENVIRONMENT_CONFIG", "protocol_test.json");
    }

    /**
     * Only assets whose names start with protocol_ are parsed. An IOException stops the loop and
     * returns the configs parsed so far, and a null listing gives an empty list.
     */
    public static ArrayList<EnvConfig> listProtocolConfigs(){
        ArrayList<EnvConfig> configs = new ArrayList<>();
        try {
            String[] files =  AppContext.getContext().getAssets().list("protocol");
            if (files == null){
                return configs;
            }
            for (int i =0; i< files.length; i++) {
                String file = files[i];
                if (file.startsWith("protocol_")){
                    String content = readAssetFile("protocol/" + file);
                    EnvConfig config = new EnvConfig(content);
                    config.setFileName(file);
                    configs.add(config);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configs;
    }

    /**
     * Copies the asset in 1024-byte chunks. Only open() can throw out of this method; a read
     * failure is printed and the bytes read so far are returned. Closing a ByteArrayOutputStream
     * has no effect, so toString after it still works, decoding with the platform default charset.
     */
    public static String readAssetFile(String fileName) throws IOException {
        InputStream is = AppContext.getContext().getAssets().open(fileName);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int read;
        byte[] buffer = new byte[1024];
        try {
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(bos);
            Util.closeQuietly(is);
        }
        return bos.toString();
    }


}
