/*
 * Shows and obtains the anchor's location text for the game-live screen. start reads the saved
 * show flag and address, draws them and, if asked, calls requestLocation. requestLocation goes
 * through a mock path, a permission check and a GPS check with a settings dialog, and finally
 * registers with the location provider. A fix is reverse-geocoded on a background thread and
 * applied back on the main thread, where publishLocation and refreshText update the text and
 * status; failures set FAILED. Tapping the text toggles whether the location is shown. start must
 * run before requestLocation, since it sets locationManager and the started flag that refreshText
 * checks.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.anchor.Lbs;
import com.tencent.livemaster.business.live.anchor.Lbs.STATUS;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.kernel.location.LocationCallback;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;
import permissions.dispatcher.PermissionUtils;

import java.io.IOException;
import java.util.List;

/**
 * 代表游戏直播拍摄页面的开播位置显示、定位
 */
public class LocationTextController implements View.OnClickListener, LocationCallback {

    /**
     * 显示到哪里
     */
    private TextView textView;
    /**
     * Starts as LOADING. The geocode and failure paths set SUCCESS or FAILED, and refreshText
     * picks the shown text from this value.
     */
    private STATUS status = STATUS.LOADING;

    /**
     * 位置的文字内容
     */
    private Lbs.AddressInfo locationInfo = new Lbs.AddressInfo();

    /**
     * 是否启用了位置信息
     */
    private boolean locationEnabled;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Set by start and cleared by stop. While it is false, refreshText draws nothing and a late
     * fix is treated as a failure.
     */
    private boolean started;
    private LocationManager locationManager = null;

    /**
     * 是否已跳转到系统定位设置页面
     */
    private boolean pendingSettings;

    public LocationTextController(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    /**
     * With autoRequest false this only draws the saved state; a request can come later through
     * requestLocation or through a tap after a failure.
     */
    public void start(boolean autoRequest) {
        started = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        init();
        if (autoRequest) {
            requestLocation();
        }

    }

    public void startLocate() {
        start(true);
    }

    /**
     * After this, a late fix still reaches handleLocateSuccess, which takes its FAILED branch and
     * does not redraw.
     */
    public void stop() {
        ServiceLocator.getLocationProvider().removeCallback(this);
        started = false;
    }

    /**
     * Acts only after the GPS dialog has sent the user to location settings. It resets to LOADING,
     * redraws and asks again, whether or not GPS was turned on.
     */
    public void onResume() {
        if (pendingSettings) {
            pendingSettings = false;
            status = STATUS.LOADING;
            refreshText(locationInfo);
            requestLocation();
        }
    }

    public void onPause() {

    }

    private void init() {
        // While the status is LOADING, the saved address is shown until a new fix replaces it.
        locationEnabled = Lbs.isLbsShown();
        locationInfo.districtName = Lbs.getLbsAddress();
        refreshText(locationInfo);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on hidden text shows it again and saves that choice. Only a FAILED status starts a
        // new request, so a location that is loaded or still loading is reused.
        if (!locationEnabled) {
            locationEnabled = true;
            Lbs.setLbsShown(true);
            refreshText(locationInfo);
            if (status == STATUS.FAILED) {
                // 重新定位
                requestLocation();
            }
        } else {
            // 隐藏
            disable();
        }
    }

    /**
     * Posted to the main thread, where reverseGeocode also applies its result. A non-empty
     * district is shown and stored under "LBS.ADDRESS" on the IO thread. An empty one forces
     * FAILED even if the caller set SUCCESS.
     */
    private void publishLocation(final Lbs.AddressInfo info) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!hasAddress(info)) {
                    refreshText(info);
                    TaskExecutor.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            StoreManager.putString("LBS.ADDRESS", info.districtName);
                        }
                    });
                } else {
                    status = STATUS.FAILED;
                    refreshText(info);
                }
            }
        });

    }

    /**
     * Returns true when the district name is empty, and publishLocation branches on that value.
     */
    private boolean hasAddress(final Lbs.AddressInfo info) {
        return StringUtil.isEmpty(info.districtName);
    }

    /**
     * 方法描述：获取定位成功
     *
     * @param location 地理位置
     */
    private void handleLocateSuccess(Location location) {
        new AnalyticsEventBuilder().setEventKey("lbs_open_live")
                .putAttribute("lbs_ret_code", 0)
                .putAttribute("lbs_latitude", String.valueOf(location.getLatitude()))
                .putAttribute("lbs_longitude", String.valueOf(location.getLongitude()))
                .sendNow();

        // Reverse geocoding needs a started controller and a non-null context. Otherwise the
        // stored info is cleared and marked FAILED, with no redraw.
        if (started && context != null) {
            reverseGeocode(location.getLongitude(), location.getLatitude());
        } else {

            status = STATUS.FAILED;
            locationInfo.addressText = "";
            locationInfo.cityName = "";
            locationInfo.districtName = "";

        }
    }

    /**
     * 反向地址解析,从经纬度解析地名
     */
    private void reverseGeocode(final double longitude, final double latitude) {

        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a background thread because Geocoder.getFromLocation blocks; only
                    // one result is asked for.
                    Geocoder gc = new Geocoder(context);
                    List<Address> addresses = gc.getFromLocation(latitude, longitude, 1);
                    if (!CollectionUtil.isNullOrEmpty(addresses)) {
                        Address address = addresses.get(0);
                        String city = address.getLocality();
                        String district = address.getAdminArea();
                        String country = address.getCountryName();

                        // The name prefers the locality, then the admin area, then the country
                        // name, and falls back to an empty string. For example, an empty locality
                        // with admin area A gives A, and all three empty give an empty name.
                        String address_name = country;

                        if (TextUtils.isEmpty(city)) {
                            if (!TextUtils.isEmpty(district)) {
                                address_name = district;
                            }
                        } else {
                            address_name = city;
                        }

                        if (TextUtils.isEmpty(address_name)) {
                            address_name = "";
                        }
                        // SUCCESS with an empty name can still reach this call; publishLocation
                        // decides the final status.
                        applyGeocodeResult(STATUS.SUCCESS, address_name, latitude, longitude);
                    } else {
                        applyGeocodeResult(STATUS.FAILED, "", latitude, longitude);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    applyGeocodeResult(STATUS.FAILED, "", latitude, longitude);
                }
            }
        });
    }

    /**
     * Posts back to the main thread, so status and locationInfo are only written there. cityName
     * receives the latitude and addressText the longitude as text, the same layout
     * useCachedLocation writes.
     */
    private void applyGeocodeResult(final STATUS result, final String district,
                                    final double latitude, final double longitude) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                status = result;
                locationInfo.districtName = district;
                locationInfo.cityName = String.valueOf(latitude);
                locationInfo.addressText = String.valueOf(longitude);
                publishLocation(locationInfo);
            }
        });
    }

    /**
     * 方法描述：获取定位失败
     */
    private void handleLocateFailure() {
        // Reported with return code 1, against 0 on the success path.
        new AnalyticsEventBuilder().setEventKey("lbs_open_live")
                .putAttribute("lbs_ret_code", 1)
                .sendNow();

        status = STATUS.FAILED;
        locationInfo.addressText = "";
        locationInfo.cityName = "";
        locationInfo.districtName = "";
        refreshText(locationInfo);
    }

    /**
     * A hidden location always shows the hide text. Otherwise SUCCESS shows the district and
     * FAILED shows the failure text, while LOADING shows the saved district if there is one and
     * the locating text if not.
     */
    private void refreshText(Lbs.AddressInfo info) {
        if (!started) return;
        if (!locationEnabled) {
            textView.setText(LanguageHelper.getString(R.string.ID_START_LIVE_LOCATE_HIDE));
        } else {
            if (status == STATUS.SUCCESS) {
                textView.setText(info.districtName);
            } else if (status == STATUS.FAILED) {
                textView.setText(LanguageHelper.getString(R.string.ID_START_LIVE_LOCATE_FAIL));
            } else {
                if (StringUtil.isEmpty(info.districtName)) {
                    textView.setText(LanguageHelper.getString(R.string.ID_START_LIVE_LOCATING));
                } else {
                    textView.setText(info.districtName);
                }
            }
        }
    }

    /**
     * A hidden location yields a fresh empty AddressInfo, so callers never see the stored address.
     * Otherwise the live field object is returned.
     */
    public Lbs.AddressInfo getLocationInfo() {
        if (!isEnabled()) {
            return new Lbs.AddressInfo();
        }
        return locationInfo;
    }

    public Lbs.STATUS getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return locationEnabled;
    }

    /**
     * Only hides the text; a request already running keeps going and will still update the status.
     */
    public void disable() {
        // 隐藏
        locationEnabled = false;
        Lbs.setLbsShown(false);
        refreshText(locationInfo);
    }

    @Override
    public void onLocationReceived(Location location) {
        // A null location from the provider counts as a failure.
        if (location == null) {
            handleLocateFailure();
        } else {
            handleLocateSuccess(location);
        }
    }

    @Override
    public void onLocationFailed() {
        handleLocateFailure();
    }

    /**
     * Returns false when the activity is gone, which makes requestLocation show the GPS dialog.
     * Relies on locationManager having been set by start.
     */
    private boolean isGpsAvailable(Context ctx) {
        if (!ActivityUtils.isActivityAlive(ctx)) {
            return false;
        }
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Removing the callback first keeps a single registration when requestLocation runs again. The
     * provider is passed 10 * 60 * 1000, that is 600000 ms.
     */
    private void startListening() {
        ServiceLocator.getLocationProvider().removeCallback(this);
        ServiceLocator.getLocationProvider().requestLocation(10 * 60 * 1000L, this);
        status = Lbs.STATUS.LOADING;
        refreshText(locationInfo);
    }

    /**
     * The checks run in order. Mock data short-cuts everything, a missing fine-location permission
     * fails at once, and disabled GPS opens the settings dialog and defers the result. Only then
     * does the app-level location switch decide between listening and failure.
     */
    public void requestLocation() {
        //测试定位数据
        if (LbsMockUtils.mockEnabled) {
            useCachedLocation();
            return;
        }

        if (!hasLocationPermission(context)) {
            onLocationFailed();
            return;
        }

        if (!isGpsAvailable(context)) {
            showGpsDialog(context);
            return;
        }

        if (Lbs.isLocationEnabled()) {
            startListening();
        } else {
            onLocationFailed();
        }
    }

    // 使用模拟定位数据
    private void useCachedLocation() {
        // Mock data goes straight to SUCCESS and skips both the provider and the Geocoder.
        locationInfo.districtName = LbsMockUtils.getMockAddress();
        locationInfo.addressText = String.valueOf(LbsMockUtils.getLongitude());
        locationInfo.cityName = String.valueOf(LbsMockUtils.getLatitude());
        status = Lbs.STATUS.SUCCESS;
        publishLocation(locationInfo);
    }

    private void showGpsDialog(Context ctx) {
        new MaterialDialog.Builder(ctx)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_PERMISSION_TIPS_GPS_DENIED))
                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .onPositive((materialDialog, dialogAction) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity) ctx).startActivityForResult(intent, 1);
                    pendingSettings = true;
                })
                .dismissListener((DialogInterface.OnDismissListener) dialog -> {
                    // Cancel, the negative button or a back press all end here with
                    // pendingSettings false and report a failure. After the positive button has
                    // set the flag, no failure is reported and onResume retries instead.
                    if (!pendingSettings) {
                        handleLocateFailure();
                    }
                })
                .show();
    }

    private boolean hasLocationPermission(Context ctx) {
        // Only fine location is checked, so coarse permission alone counts as missing.
        return PermissionUtils.hasSelfPermissions(ctx, "android.permission.ACCESS_FINE_LOCATION");
    }
}
