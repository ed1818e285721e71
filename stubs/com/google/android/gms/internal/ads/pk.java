// Ad service stand-in: no ad is ever served. A marker annotation.
package com.google.android.gms.internal.ads;

public @interface pk {
}
