package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity;

/**
 * The call screen in the saved theme with the saved photo, opened with no caller.
 */
public class PreviewActivity extends IncomingCallActivity {
}
