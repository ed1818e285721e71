/*
 * Robolectric tests of the start flow. They check the splash's timed hand-off to FirstActivity, a
 * back press cancelling it, and the buttons and back press on FirstActivity. They also check that
 * Start asks for four permissions and opens HomeActivity only once all four are granted. Time
 * passes only when a test idles the paused main looper, and getNextStartedActivity pops one
 * started intent per call.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.HomeActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.BackActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.FirstActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.MoreActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.SplashActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.WebActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensFirstScreenAfterSixSeconds() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // After 5.9 s nothing has started. After 200 ms more (6.1 s in all) FirstActivity has,
        // which pins the delay between those two times.
        looper.idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // The splash is taken through destroy before idling 7 s, past the 6 s delay, so any
        // still-pending start would have run.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void firstScreenButtonsOpenTheirScreens() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        // opened() pops the intent its own click started, so each assertion sees only that
        // button's result.
        assertEquals(MoreActivity.class.getName(), opened(first, R.id.btnMoreApps));
        assertEquals(WebActivity.class.getName(), opened(first, R.id.btnPrivacy));
        first.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void startOpensHomeOnlyOnceCallPermissionsAreGranted() {
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = controller.get();
        first.findViewById(R.id.btnStart).performClick();
        // The four permissions are the ones granted below.
        assertEquals(4, shadowOf(first).getLastRequestedPermission().requestedPermissions.length);
        // This discards any intent the click started, so the later checks see only intents started
        // after the resume.
        shadowOf(first).getNextStartedActivity();
        // The system's dialog is closed with the permissions still denied.
        controller.pause().resume();
        assertNull(shadowOf(first).getNextStartedActivity());

        first.findViewById(R.id.btnStart).performClick();
        shadowOf(first).getNextStartedActivity();
        // The same four permissions are granted, so the next resume is expected to open
        // HomeActivity.
        shadowOf(first.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS);
        controller.pause().resume();
        assertEquals(HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    private static String opened(FirstActivity first, int button) {
        first.findViewById(button).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
