package com.tencent.ibg.uilibrary.imagechosen.permission;

import android.support.v4.app.ActivityCompat;

/**
 * 权限申请的逻辑
 */
public class EasyPermissions {

  /**
   * Callback interface to receive the results of permission requests.
   */
  public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

  }

}
