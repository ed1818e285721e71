/*
 * The launch intent the manifest declares is resolved to an activity class by reflection, so no
 * screen class is named here. print walks each screen's decor view depth first. It writes the text
 * of visible TextViews and the class name of other visible leaf views, and skips hidden subtrees
 * whole.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the launcher activity the manifest names, then, after
 * the splash's 6 s, the screen it opens. Prints what each screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(launch);
        // Advancing the paused main looper's clock by 6 s runs the splash's delayed start. Its
        // intent is then read back from the shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        show(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, and that class must extend Activity, or
        // asSubclass throws ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so they are printed with their text rather than
        // being descended into.
        if (view instanceof TextView) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println("  [" + view.getClass().getSimpleName() + "]");
        }
    }
}
