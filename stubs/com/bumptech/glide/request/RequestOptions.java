// Stand-in for the Glide image loading library (served only as an AAR) that ThemeAdapter calls:
// request options.
package com.bumptech.glide.request;

public final class RequestOptions {

    /** Options whose cached results are keyed by the given signature. */
    public static RequestOptions signatureOf(Object signature) {
        return new RequestOptions();
    }
}
