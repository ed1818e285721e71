// Stand-in for the Glide image loading library (served only as an AAR) that ThemeAdapter calls:
// the request manager.
package com.bumptech.glide;

public final class RequestManager {

    RequestManager() {
    }

    /** A request for a resource of the given type. */
    public RequestBuilder as(Class<?> resourceClass) {
        return new RequestBuilder();
    }
}
