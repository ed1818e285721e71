// Stand-in for com.karumi:dexter (served only as an AAR): one permission that is being asked for.
package com.karumi.dexter.listener;

public final class PermissionRequest {
}
