/*
 * Robolectric checks of AdView's measuring and layout. The first test shows that a visible child,
 * not the ad size that has been set, decides the measured size, and that a larger exact measure
 * centres the child. The second covers the fallback: with no child the height is zero, and with an
 * ad size set and only a gone child the size is the ad size in dp times screen density.
 */
package ads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    /**
     * An UNSPECIFIED spec lets the view pick its own size; the size value 0 is ignored.
     */
    private static final int UNSPECIFIED = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    @Test
    public void measuresToItsChildAndCentresIt() {
        AdView adView = new AdView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        adView.addView(child, new ViewGroup.LayoutParams(100, 40));
        adView.setAdSize(new AdSize(320, 50));
        adView.measure(UNSPECIFIED, UNSPECIFIED);
        assertEquals(100, adView.getMeasuredWidth());
        assertEquals(40, adView.getMeasuredHeight());

        adView.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        adView.layout(0, 0, 300, 100);
        // Centred: (300 - 100) / 2 = 100 across and (100 - 40) / 2 = 30 down.
        assertEquals(100, child.getLeft());
        assertEquals(30, child.getTop());
    }

    @Test
    public void withoutAVisibleChildItMeasuresToItsAdSize() {
        AdView adView = new AdView(RuntimeEnvironment.getApplication());
        adView.measure(UNSPECIFIED, UNSPECIFIED);
        assertEquals(0, adView.getMeasuredHeight());

        adView.setAdSize(new AdSize(320, 50));
        View child = new View(RuntimeEnvironment.getApplication());
        child.setVisibility(View.GONE);
        adView.addView(child);
        adView.measure(UNSPECIFIED, UNSPECIFIED);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // AdSize is in dp, so 320x50 becomes 320 and 50 times the test display's density, rounded.
        assertEquals(Math.round(320 * density), adView.getMeasuredWidth());
        assertEquals(Math.round(50 * density), adView.getMeasuredHeight());
    }
}
