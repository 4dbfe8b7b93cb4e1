/*
 * Asks for a group of permissions by name ("STORAGE" is the external-storage permissions) and
 * reports onGranted or onDenied. Held permissions are granted at once; otherwise a translucent
 * screen shows the description (layout_syn_dialog) above the system prompt and closes with the
 * answer. Its callers hand it no context: it works from the running application.
 */
package cn.talvilix.superpermission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder-style request: permission() collects the names, setDesc and callback fill the fields,
 * and request() either answers at once or hands this object to PermissionActivity through the
 * static slot sPending.
 */
public class PermissionMgr {

    /**
     * At most one of the two methods is called per request, and only when a callback was set.
     */
    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Passed to requestPermissions and checked in the result, so results carrying any other
     * request code are ignored.
     */
    private static final int REQUEST_CODE = 0x5150;
    /**
     * Holds one request at a time; a second request() before the screen is created replaces the
     * first, and the first then gets no answer.
     */
    private static PermissionMgr sPending;

    /**
     * Expanded names in the order given, duplicates kept, e.g. permission("STORAGE",
     * READ_EXTERNAL_STORAGE) gives three entries.
     */
    private final List<String> mPermissions = new ArrayList<>();
    private String mDesc;
    private SimpleCallback mCallback;

    private PermissionMgr(String... groups) {
        for (String group : groups) {
            if ("STORAGE".equals(group)) {
                mPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                mPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                mPermissions.add(group);
            }
        }
    }

    public static PermissionMgr permission(String... groups) {
        return new PermissionMgr(groups);
    }

    public PermissionMgr setDesc(String desc) {
        mDesc = desc;
        return this;
    }

    public PermissionMgr callback(SimpleCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * On the granted path onGranted runs synchronously on the caller's thread and no screen
     * starts.
     */
    public void request() {
        Context app = application();
        if (allGranted(app)) {
            if (mCallback != null) mCallback.onGranted();
            return;
        }
        // Must be set before startActivity, because the screen reads the slot in onCreate.
        sPending = this;
        Intent intent = new Intent(app, PermissionActivity.class);
        // Required because the Application context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /**
     * True only when every listed permission is held; an empty list gives true, so request()
     * reports onGranted at once.
     */
    private boolean allGranted(Context context) {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the process's Application by reflection on ActivityThread.currentApplication; a failed
     * lookup becomes IllegalStateException.
     */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /**
     * The translucent screen that shows the description while the system prompt asks.
     */
    public static class PermissionActivity extends Activity {
        private PermissionMgr mRequest;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Takes the request and clears the slot so it is used once; a screen created with
            // none, e.g. recreated later, just finishes.
            mRequest = sPending;
            sPending = null;
            if (mRequest == null) {
                finish();
                return;
            }
            setContentView(R.layout.layout_syn_dialog);
            ((TextView) findViewById(R.id.dialog_content)).setText(mRequest.mDesc);
            requestPermissions(mRequest.mPermissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (mRequest.mCallback != null) {
                // Reads the granted state again rather than grantResults, so onGranted needs every
                // permission and any one refused gives onDenied.
                if (mRequest.allGranted(this)) {
                    mRequest.mCallback.onGranted();
                } else {
                    mRequest.mCallback.onDenied();
                }
            }
            // Closes the screen even when no callback was set.
            finish();
        }
    }
}
