/*
 * Each query sends one check request carrying the app version, the locale tag and, for every
 * numeric bid, the signature the observer reports for that module's version. Each module in the
 * check response then either finishes at once or triggers its own download-info request, so
 * callbacks for different modules arrive separately and one module can fail while others succeed.
 * The modules map is read again when the check answer arrives.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.tencent.ibg.livemaster.pb.PBConfigUpdateCheck;
import com.tencent.ibg.livemaster.pb.PBConfigUpdateDownload;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks the registered modules against the server in one update-check request, then asks for
 * the download info of each module that has an update. A module whose info is a file (resource
 * type 1) goes to onConfigUpdate with its URL, any other to onConfigUpdateDataSuccess with its
 * content; a module without update gets onConfigUpdateCompleted, and every module of a failed
 * request onConfigUpdateError.
 */
public class ConfigLogicImpl extends RequestManager implements ConfigLogic {

    /** Command of the config check (sub 1) and of the module download info (sub 2). */
    public static final int CMD_CONFIG = 0x4001;
    public static final int SUBCMD_CHECK = 1;
    public static final int SUBCMD_DOWNLOAD = 2;

    @Override
    public void queryConfigs(final Map<String, ConfigCenter> modules, final ConfigUpdateObserver observer) {
        // A null or empty map sends no request, and the observer hears nothing.
        if (modules == null || modules.isEmpty()) {
            return;
        }
        PBConfigUpdateCheck.UpdateCheckRequest req = new PBConfigUpdateCheck.UpdateCheckRequest();
        req.app_version.set(DeviceInfo.getAppVersionName(AppContext.getContext()));
        req.language.set(LocaleUtil.getLocaleTag());
        // Only bids that went into the request are listed, so a failed check reports errors for
        // exactly those modules.
        final List<String> bids = new ArrayList<>();
        for (Map.Entry<String, ConfigCenter> entry : modules.entrySet()) {
            try {
                PBConfigUpdateCheck.ReqModule module = new PBConfigUpdateCheck.ReqModule();
                // Parsing comes first, so a non-numeric bid throws before its signature is fetched
                // and is left out of both the request and the bids list.
                module.bid.set(Integer.parseInt(entry.getKey()));
                module.signature.set(observer.getLatestSignature(entry.getValue().getVersion(), entry.getKey()));
                req.module.add(module);
                bids.add(entry.getKey());
            } catch (NumberFormatException e) {
                // a bid that is not a number is not a server module
            }
        }
        send(req, CMD_CONFIG, SUBCMD_CHECK, new ResponseCallback() {
            @Override
            public void onTimeout() {
                // no answer in time
                onError(0);
            }

            @Override
            public void onError(int errCode) {
                // A failed check gives every sent module onConfigUpdateError; a timeout arrives
                // here with code 0 and an unreadable response with 1001.
                for (String bid : bids) {
                    observer.onConfigUpdateError(bid);
                }
            }

            @Override
            public void onData(byte[] data) {
                PBConfigUpdateCheck.UpdateCheckResponse rsp = new PBConfigUpdateCheck.UpdateCheckResponse();
                try {
                    rsp.mergeFrom(data);
                } catch (Exception e) {
                    onError(1001);
                    return;
                }
                for (PBConfigUpdateCheck.ResModule module : rsp.module.get()) {
                    // Bids come back as numbers and are turned into strings to look up the
                    // registered module, e.g. 1024 becomes "1024".
                    String bid = String.valueOf(module.bid.get());
                    if (module.is_update.get()) {
                        queryDownload(bid, module.package_id.get(), modules.get(bid), observer);
                    } else {
                        observer.onConfigUpdateCompleted(bid);
                    }
                }
            }
        });
    }

    private void queryDownload(final String bid, String packageId, final ConfigCenter module, final ConfigUpdateObserver observer) {
        PBConfigUpdateDownload.UpdateDownloadRequest req = new PBConfigUpdateDownload.UpdateDownloadRequest();
        req.app_version.set(DeviceInfo.getAppVersionName(AppContext.getContext()));
        req.language.set(LocaleUtil.getLocaleTag());
        // This bid came from the server's integer, so parsing it back cannot fail.
        req.bid.set(Integer.parseInt(bid));
        req.package_id.set(packageId);
        send(req, CMD_CONFIG, SUBCMD_DOWNLOAD, new ResponseCallback() {
            @Override
            public void onTimeout() {
                // no answer in time
                onError(0);
            }

            @Override
            public void onError(int errCode) {
                // Failure here touches only this module; others reported by the same check carry
                // on.
                observer.onConfigUpdateError(bid);
            }

            @Override
            public void onData(byte[] data) {
                PBConfigUpdateDownload.UpdateDownloadResponse rsp = new PBConfigUpdateDownload.UpdateDownloadResponse();
                try {
                    rsp.mergeFrom(data);
                } catch (Exception e) {
                    onError(1001);
                    return;
                }
                PBConfigUpdateDownload.Info info = rsp.info;
                if (info.resource_type.get() == 1) {
                    observer.onConfigUpdate(bid, info.package_id.get(), info.signature.get(), info.content.get(),
                            info.signature.get());
                } else {
                    observer.onConfigUpdateDataSuccess(bid, info.package_id.get(), info.signature.get(), info.content.get());
                }
            }
        });
    }
}
