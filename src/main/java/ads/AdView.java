/*
 * A ViewGroup that hosts a single ad child view and keeps its ad listener, size and unit id in a
 * delegate object. Every getter and setter forwards to that delegate. Measuring uses the first
 * child's measured size when that child exists and is not GONE. Otherwise it uses the configured
 * ad size converted to pixels. Layout then centers that child inside the view's bounds.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.AdLog;
import com.google.android.gms.internal.ads.AdViewDelegate;
import com.google.android.gms.internal.ads.pk;

@pk
public final class AdView extends ViewGroup {
    /**
     * Holds all ad state, so getters read through it, setters write through it and the view itself
     * keeps none.
     */
    private AdViewDelegate delegate = new AdViewDelegate();

    public final AdListener getAdListener() {
        return delegate.adListener;
    }

    public final AdSize getAdSize() {
        return delegate.getAdSize();
    }

    public final String getAdUnitId() {
        return delegate.getAdUnitId();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Centering example: with a 320-wide view and a 300-wide child, childLeft is
            // (320-300)/2 = 10. An odd leftover rounds down, and a child wider than the view gets
            // a negative offset.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        View childAt = getChildAt(0);
        int height;
        // With no visible child, the size comes from the configured ad size. A
        // NullPointerException from the delegate is logged and treated as no size, giving 0x0
        // before the minimums apply.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            AdSize adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdLog.error("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // Each dimension is raised to at least the suggested minimum, then resolveSize fits it to
        // the parent's spec: AT_MOST caps it and EXACTLY replaces it.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        this.delegate.setAdListener(listener);
    }

    public final void setAdSize(AdSize adSize) {
        this.delegate.setAdSize(adSize);
    }

    public final void setAdUnitId(String str) {
        this.delegate.setAdUnitId(str);
    }

    protected AdView(Context context) {
        super(context);
    }
}
