package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.receiver;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener whose access lets the call screen reach the active media sessions.
 */
public class MyNotificationListenerService extends NotificationListenerService {
}
