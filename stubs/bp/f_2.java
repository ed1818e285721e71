// Stand-in for the image loading library ThemeAdapter calls by shrunk names: request options.
package bp;

public final class f_2 {

    /** Options whose cached results are keyed by the given signature. */
    public static f_2 a(Object signature) {
        return new f_2();
    }
}
