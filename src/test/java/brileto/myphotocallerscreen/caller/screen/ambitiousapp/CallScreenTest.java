/*
 * Drives the call screen end to end under Robolectric. A fake contacts provider answers phone
 * lookups. ring() broadcasts a RINGING state, lets the receiver start IncomingCallActivity and
 * builds that activity from the started intent. Tests then check the caller name and number, the
 * theme layout chosen from preferences, the headset-hook press sent to media sessions on answer,
 * and the end-call broadcast and cleanup on reject. The field shown keeps the last controller
 * built, so a test can run that screen through the rest of its lifecycle.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.ArgumentMatchers.argThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.IncomingCallActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private Application app;
    private TestSupport.FakeProvider contacts;
    private ActivityController<IncomingCallActivity> shown;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered under the contacts authority, so the screen's PhoneLookup query reaches this
        // provider.
        contacts = Robolectric.setupContentProvider(TestSupport.FakeProvider.class, ContactsContract.AUTHORITY);
        contacts.columns = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI};
        // The one number given a row, with a name and no photo URI; the other numbers used in
        // these tests get Unknown.
        contacts.put(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "5551234"), "Alice", null);
    }

    private IncomingCallActivity ring(String number) {
        Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // Leaving the extra out gives a ring with no number, which the receiver passes on as a
        // null incoming_number.
        if (number != null) {
            state.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(state);
        // Broadcasts are delivered on the main looper, so it must be idled before the receiver has
        // run and started the screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent only records the request; building the activity from it gives the
        // screen the same extras the receiver set.
        shown = Robolectric.buildActivity(IncomingCallActivity.class, opened).setup();
        return shown.get();
    }

    private static String text(IncomingCallActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingShowsTheCallerAndIdleClosesTheScreen() {
        IncomingCallActivity screen = ring("5551234");
        assertEquals("Alice", text(screen, R.id.tvContactName));
        assertEquals("5551234", text(screen, R.id.tvPhoneNum));

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        // IDLE makes the receiver finish the open instance; isFinishing shows that finish was
        // called, though the activity is not yet destroyed.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unsavedOrMissingNumbersShowUnknown() {
        IncomingCallActivity screen = ring("+4412345");
        assertEquals("Unknown", text(screen, R.id.tvContactName));
        assertEquals("+4412345", text(screen, R.id.tvPhoneNum));

        // With no number the number field is empty rather than showing the text null.
        screen = ring(null);
        assertEquals("Unknown", text(screen, R.id.tvContactName));
        assertEquals("", text(screen, R.id.tvPhoneNum));
    }

    @Test
    public void savedThemePicksTheLayout() {
        // Theme index 2 is the third theme, so its layout's root carries the theme3 colour.
        app.getSharedPreferences("MyPreference", Context.MODE_PRIVATE).edit().putInt("keyTheme", 2).commit();
        IncomingCallActivity screen = ring("5551234");
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the inflated layout, and its
        // background shows which theme layout was used.
        assertEquals(app.getColor(R.color.theme3), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void answerSendsHeadsetHookToActiveSessions() {
        MediaController session = mock(MediaController.class);
        // Adds the mock to the active sessions that the media session manager reports.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(session);
        IncomingCallActivity screen = ring("5551234");
        screen.findViewById(R.id.imgAnswer).performClick();
        // Advancing the clock by a second runs anything the answer tap posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two events in all, both HEADSETHOOK; the in-order checks below fix their order.
        verify(session, times(2)).dispatchMediaButtonEvent(argThat(event -> event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK));
        // A whole press: down, then up.
        InOrder press = inOrder(session);
        press.verify(session).dispatchMediaButtonEvent(argThat(event -> event.getAction() == KeyEvent.ACTION_DOWN));
        press.verify(session).dispatchMediaButtonEvent(argThat(event -> event.getAction() == KeyEvent.ACTION_UP));
    }

    @Test
    public void rejectBroadcastsEndsTheCallAndClosesTheScreen() {
        IncomingCallActivity screen = ring("5551234");
        screen.findViewById(R.id.imgReject).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only checks that the reject tap sent this action, not what receives it.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "sure.unstoppable.service".equals(sent.getAction())));
        assertTrue(screen.isFinishing());
        // Once destroyed, the screen is no longer shown or reachable.
        shown.pause().stop().destroy();
        assertFalse(IncomingCallActivity.isShowing);
        assertNull(IncomingCallActivity.instance);
    }
}
