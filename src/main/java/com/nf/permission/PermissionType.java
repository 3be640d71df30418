/*
 * Request codes for permission and update requests, kept only in source because of SOURCE
 * retention.
 */
package com.nf.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PermissionType {
    /**
     * 获取更多的请求码
     */
    int REQUEST_CODE_MORE = 99000;
    /**
     * 震动权限的请求码
     */
    int Vibrate = 1001;
    int REQUEST_CODE_READ_EXTERNAL_STORAGE = 99002;
    int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 99003;
    int ACCESS_FINE_LOCATION_COARSE_LOCATION = 99004;
    int RECEIVE_BOOT_COMPLETED = 99005;
    /**
     * ActivityService.onActivityResult forwards results with this code to the
     * GooglePlayCoreManager adapter.
     */
    int UPDATE_REQUEST_CODE = 99007;
    int REQUEST_CODE_VIBRATE = 99001;
    int POST_NOTIFICATIONS = 99006;
}
