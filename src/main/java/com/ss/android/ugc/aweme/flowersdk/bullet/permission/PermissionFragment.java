package com.ss.android.ugc.aweme.flowersdk.bullet.permission;

import android.app.Fragment;
import android.os.Bundle;

import com.bytedance.helios.statichook.api.ExtraInfo;
import com.bytedance.helios.statichook.api.HeliosApiHook;

public class PermissionFragment extends Fragment {

    PermissionHelper.PermissionCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a configuration change, so onCreate does not run again and the callback
        // stays; after a process restart the saved state below tells that the request was made.
        setRetainInstance(true);

        Bundle arguments = getArguments();
        // Arguments are required here; the fragment must be created with a "permissions" array, or
        // this throws.
        if (savedInstanceState == null) {
            requestPermissionsWithHook(this,arguments.getStringArray("permissions"), 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("requested", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The callback is not saved in the arguments, so after a process restart it is null and
        // the result is dropped.
        if (callback != null) {
            callback.onResult(permissions, grantResults);
        }
        // The fragment removes itself once the result arrives, which frees the "permissions" tag
        // for the next request.
        getFragmentManager()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
    }
    private static void requestPermissionsWithHook(PermissionFragment _this,String[] permissions, int requestCode){
        // If the hook intercepts, no permission request is made and the callback never fires.
        if(new HeliosApiHook().preInvoke(
                102601, "com/ss/android/ugc/aweme/flowersdk/bullet/permission/PermissionFragment", "requestPermissions",
                _this, new Object[]{permissions, requestCode}, "void", new ExtraInfo(false, "([Ljava/lang/String;I)V")).isIntercept()){
            return;
        }
        _this.requestPermissions(permissions, requestCode);

    }
}
