/*
 * Stand-in written for this project: a small working replacement for the permissions wrapper
 * library, which no registry here serves. request() answers onGrant() at once when every
 * permission is held; otherwise it asks the system through a headless support Fragment, which
 * receives the result itself (so the activity need not forward it), and answers onGrant() or
 * onDenied(permission) with the first permission refused. The system's own dialog is the only
 * prompt: no rationale is shown and no settings page is opened.
 */
package lolodev.permissionswrapper.wrapper;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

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
        RequestFragment fragment = new RequestFragment();
        fragment.wrapper = this;
        fragment.requested = missing.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionWrapper").commitNow();
        fragment.requestPermissions(fragment.requested, REQUEST_CODE);
    }

    /** An interrupted request comes back with no results and counts as refused. */
    void onResult(Fragment fragment, String[] requested, int[] grantResults) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        for (int i = 0; i < requested.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                builder.callBack.onDenied(requested[i]);
                return;
            }
        }
        builder.callBack.onGrant();
    }

    /** Receives the system's answer for the request it was added for. */
    public static class RequestFragment extends Fragment {
        PermissionWrapper wrapper;
        String[] requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && wrapper != null) {
                wrapper.onResult(this, requested, grantResults);
            }
        }
    }

    public static class Builder {
        private final FragmentActivity activity;
        private String[] permissions = new String[0];
        private OnRequestPermissionsCallBack callBack;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Not shown: the system's dialog is the only prompt. */
        public Builder addPermissionRationale(String rationale) {
            return this;
        }

        /** No settings page is opened on a refusal. */
        public Builder addPermissionsGoSettings(boolean goSettings) {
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
