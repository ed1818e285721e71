// Stand-in for com.karumi:dexter (served only as an AAR): lets a rationale go on to the system's
// request.
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();
}
