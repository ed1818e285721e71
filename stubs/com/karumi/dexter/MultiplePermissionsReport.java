// Stand-in for com.karumi:dexter (served only as an AAR): the outcome of one check.
package com.karumi.dexter;

public final class MultiplePermissionsReport {
    private final boolean allGranted;

    MultiplePermissionsReport(boolean allGranted) {
        this.allGranted = allGranted;
    }

    public boolean areAllPermissionsGranted() {
        return allGranted;
    }
}
