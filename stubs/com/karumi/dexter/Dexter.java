// Stand-in for com.karumi:dexter (served only as an AAR): checks each permission and asks the
// system for the missing ones, through the listener's rationale first where the system says one is
// due. The system's dialog pauses the activity; when it resumes, the permissions are checked again
// and reported.
package com.karumi.dexter;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public final class Dexter implements PermissionToken, Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    private String[] permissions;
    private MultiplePermissionsListener listener;
    private final List<String> missing = new ArrayList<>();

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        List<PermissionRequest> rationale = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    // Each request here carries no permission name, unlike Dexter's, whose
                    // PermissionRequest gives the permission's name.
                    rationale.add(new PermissionRequest());
                }
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsChecked(new MultiplePermissionsReport(true));
        } else if (!rationale.isEmpty()) {
            listener.onPermissionRationaleShouldBeShown(rationale, this);
        } else {
            continuePermissionRequest();
        }
    }

    @Override
    public void continuePermissionRequest() {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        // Asks from the caller's activity with the fixed request code 1, and the result comes from
        // a fresh check when that activity next resumes, unlike Dexter, which asks from its own
        // activity.
        activity.requestPermissions(missing.toArray(new String[0]), 1);
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        if (resumed != activity) {
            return;
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // The report carries only the all-granted flag; Dexter's also lists the granted and denied
        // permissions.
        listener.onPermissionsChecked(new MultiplePermissionsReport(allGranted));
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
    }
}
