// Stand-in for the support library's default item animator under its shrunk name. Rows here are
// shown without animation.
package android.support.v7.widget;

public class ak_2 {
}
