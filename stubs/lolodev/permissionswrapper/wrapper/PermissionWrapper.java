/*
 * Stand-in written for this project: a small working replacement for the permissions wrapper
 * library, which no registry here serves. request() answers onGrant() at once when every
 * permission is held; otherwise it asks the system through a headless support Fragment, which
 * receives the result itself (so the activity need not forward it), and answers onGrant() or
 * onDenied(permission) with the first permission refused. The rationale is shown as a toast
 * when the system says one is due; with go-settings on, a refusal the system will no longer ask
 * about opens the app's settings page.
 */
package lolodev.permissionswrapper.wrapper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

public class PermissionWrapper {
    private static final int REQUEST_CODE = 0x5057;
    private final Builder builder;

    private PermissionWrapper(Builder builder) {
        this.builder = builder;
    }

    public void request() {
        FragmentActivity activity = builder.activity;
        List<String> missing = new ArrayList<>();
        for (String permission : builder.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            builder.callBack.onGrant();
            return;
        }
        for (String permission : missing) {
            if (builder.rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(activity, builder.rationale, Toast.LENGTH_LONG).show();
                break;
            }
        }
        RequestFragment fragment = new RequestFragment();
        fragment.wrapper = this;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionWrapper").commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    void onResult(Fragment fragment, String[] permissions, int[] grantResults) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (builder.goSettings && !ActivityCompat.shouldShowRequestPermissionRationale(builder.activity, permissions[i])) {
                    builder.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", builder.activity.getPackageName(), null)));
                }
                builder.callBack.onDenied(permissions[i]);
                return;
            }
        }
        builder.callBack.onGrant();
    }

    /** Receives the system's answer for the request it was added for. */
    public static class RequestFragment extends Fragment {
        PermissionWrapper wrapper;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && wrapper != null) {
                wrapper.onResult(this, permissions, grantResults);
            }
        }
    }

    public static class Builder {
        private final FragmentActivity activity;
        private String[] permissions = new String[0];
        private String rationale;
        private boolean goSettings;
        private OnRequestPermissionsCallBack callBack;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addPermissionsGoSettings(boolean goSettings) {
            this.goSettings = goSettings;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(this);
        }
    }
}
