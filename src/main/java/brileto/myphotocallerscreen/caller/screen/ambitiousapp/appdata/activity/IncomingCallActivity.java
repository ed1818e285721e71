/*
 * Full-screen incoming call view. It picks one of four layouts from the saved theme, draws the
 * saved theme photo as the background, and shows the caller's name, number and contact photo from
 * the intent's "incoming_number" extra. The answer and reject buttons play a jump animation and
 * act only when it ends. Answering sends headset-hook key events to active media sessions, while
 * rejecting ends the call through TelecomManager or the telephony service. The static instance and
 * isShowing flag expose the live screen to other components until onDestroy clears them.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import settings.prefs.AppPreferences;

import imageloader.ImageLoader;

import strategy.LoadStrategy;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.receiver.MyNotificationListenerService;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.roundrimageview.CircleImageView;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.utility.AppUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class IncomingCallActivity extends Activity {

    AppPreferences prefs;
    int themeIndex = 0;
    ImageView bgPhotoView, answerView, rejectView;
    TextView contactNameText, phoneNumText;
    CircleImageView contactPhotoView;
    String photoUri;

    /**
     * Set in onCreate so other components can see that this screen is up and reach it, and
     * cleared when it is destroyed.
     */
    public static Boolean isShowing = false;

    String incomingNumber, displayName;
    public Animation jumpAnimation;

    boolean endCallResult;

    public static IncomingCallActivity instance;

    Bitmap callerBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        prefs = new AppPreferences(IncomingCallActivity.this);
        themeIndex = prefs.getTheme();
        // Saved themes 0 to 3 select a layout. Any other value sets no content view at all.
        switch (themeIndex) {
            case 0:
                setContentView(R.layout.activity_theme_1);
                break;
            case 1:
                setContentView(R.layout.activity_theme_2);
                break;
            case 2:
                setContentView(R.layout.activity_theme_3);
                break;
            case 3:
                setContentView(R.layout.activity_theme_4);
                break;
        }
        // These statics are set only after the layout is in place.
        instance = this;
        isShowing = true;


        photoUri = prefs.getThemePhoto();
        jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);


        bgPhotoView = findViewById(R.id.imgBgPhoto);
        answerView = findViewById(R.id.imgAnswer);
        rejectView = findViewById(R.id.imgReject);
        contactNameText = findViewById(R.id.tvContactName);
        phoneNumText = findViewById(R.id.tvPhoneNum);
        contactPhotoView = findViewById(R.id.contactPhoto);

        AnimationUtils.loadAnimation(IncomingCallActivity.this, R.anim.anim_shake);

        try {
            // The theme photo decoded through AppUtils is wrapped in a drawable. If the drawable
            // holds a bitmap, that bitmap is used directly. Otherwise the drawable is drawn onto a
            // new ARGB bitmap of its intrinsic size, or 1x1 when either size is zero or negative.
            Drawable drawable = new BitmapDrawable(getResources(), AppUtils.decodeBitmap(photoUri));
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap;
            if (bitmapDrawable.getBitmap() != null) {
                bitmap = bitmapDrawable.getBitmap();
            } else {
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }

                final Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            callerBitmap = bitmap;

            // The background is resized to 720x1280 and centre-cropped. Only theme index 3 also
            // shows the photo in the round contact view, with user_img as the placeholder. Any
            // failure here is printed and leaves the views as inflated.
            ImageLoader.with(this).asBitmap().load(callerBitmap).resize(720,1280).centerCrop().strategy(LoadStrategy.DEFAULT).into(bgPhotoView);
            if (themeIndex == 3) {
                ImageLoader.with(this).asBitmap().load(callerBitmap).centerCrop().placeholder(R.drawable.user_img).strategy(LoadStrategy.DEFAULT).into(contactPhotoView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs in onAnimationEnd so the jump plays first. The listener is
                // replaced on every click, and both buttons share one Animation, so the most
                // recent click's listener is the one that fires.
                answerView.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                MediaSessionManager mediaSessionManager = (MediaSessionManager) IncomingCallActivity.this.getSystemService(Context.MEDIA_SESSION_SERVICE);
                                // Listing active sessions requires this app's notification
                                // listener to be enabled; without it a SecurityException reaches
                                // the catch below. Below Lollipop nothing is sent at all.
                                List<MediaController> controllers = mediaSessionManager.getActiveSessions(new ComponentName(IncomingCallActivity.this.getApplication(), MyNotificationListenerService.class));
                                for (MediaController controller : controllers) {
                                    // KEYCODE_HEADSETHOOK is sent as DOWN then UP to every active
                                    // session.
                                    KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                                    controller.dispatchMediaButtonEvent(downEvent);
                                    KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                                    controller.dispatchMediaButtonEvent(upEvent);
                                }

                            }
                        } catch (Exception e) {
                            try {
                                // Fall back to simulating a headset hook press to answer the call.
                                Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
                                buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                                // Only receivers holding CALL_PRIVILEGED get this broadcast. The
                                // shell command then sends KEYCODE_HEADSETHOOK, and any error is
                                // dropped silently.
                                sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");

                                String command = "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
                                Runtime runtime = Runtime.getRuntime();
                                Process proc = runtime.exec(command);
                            } catch (Exception execEvent) {
                                // Unable to simulate key press...
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectView.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            // This broadcast goes out first, before the call-ending step runs.
                            sendBroadcast(new Intent("sure.unstoppable.service"));
                            // API 26 and up end the call through TelecomManager. Older versions
                            // reflect into the hidden ITelephony endCall.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 )
                            {
                                TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                                if (telecomManager != null) {
                                    endCallResult = telecomManager.endCall();
                                }
                            } else {
                                try {
                                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                    // The hidden getITelephony method is looked up on the runtime
                                    // class of the TelephonyManager instance, and endCall is
                                    // invoked on the object it returns. Reflection failures are
                                    // printed, and the screen still finishes.
                                    Class c = Class.forName(tm.getClass().getName());
                                    Method m = c.getDeclaredMethod("getITelephony");
                                    m.setAccessible(true);
                                    Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
                                    c = Class.forName(telephonyService.getClass().getName()); // Get its class
                                    m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
                                    m.invoke(telephonyService); // invoke endCall()
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The screen finishes only if no unchecked exception escaped above. A
                            // runtime error, such as a SecurityException from endCall, is logged
                            // and leaves the screen open.
                            IncomingCallActivity.this.finish();
                        } catch (Exception e) {
                            Log.d("MYTAG", "imgReject Exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        /*Call received show screen*/


        Intent intent = getIntent();
        if (intent != null) {
            incomingNumber = intent.getStringExtra("incoming_number");
            // Without a number, the name shows "Unknown" with the default picture, and the number
            // field keeps its inflated text.
            if (incomingNumber == null) {
                contactNameText.setText("Unknown");
                contactPhotoView.setImageResource(R.drawable.user_img);
            } else {
                phoneNumText.setText(incomingNumber);

                // PhoneLookup matches the encoded number against contacts. The first match's
                // display name is used; if nothing matches, the name stays as the number itself.
                Cursor cursor = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber)),
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                String name = incomingNumber;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
                displayName = name;
                // Plus signs are stripped, so an unmatched "+15551234" becomes "15551234", which
                // is all digits and is shown as "Unknown". A contact name such as "Ann" is shown
                // as is, though any plus signs in real names are removed too.
                displayName = displayName.replaceAll("\\+", "");
                if (displayName.equals("") || displayName.matches("^[0-9]*$")) {
                    contactNameText.setText("Unknown");
                } else {
                    contactNameText.setText(displayName);
                }

                contactPhotoView.setImageBitmap(loadContactPhoto(incomingNumber));
            }
        }
    }

    private Bitmap loadContactPhoto(String incomingNumber) {

        // Starts from the default drawable. Each row with a PHOTO_URI replaces it, so the last row
        // with a photo wins. On any error, the photo set so far is returned.
        Bitmap photo = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.user_img);
        Cursor cur = null;
        try {
            String photo_uri = "";
            cur = getContentResolver().query(
                    Uri.withAppendedPath(
                            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(incomingNumber)), null, null, null, null);

            while (cur.moveToNext()) {
                photo_uri = cur
                        .getString(cur
                                .getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
                if (photo_uri != null) {
                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                            Uri.parse(photo_uri));
                }
            }
        } catch (Exception ee) {

        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return photo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer call screen may already have taken these over.
        if (instance == this) {
            instance = null;
            isShowing = false;
        }
    }

}
