// Stand-in for the support library's default item animator. Rows here are shown without
// animation.
package android.support.v7.widget;

public class DefaultItemAnimator {
}
