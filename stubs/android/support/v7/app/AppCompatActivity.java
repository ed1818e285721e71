// Stand-in for the support library's AppCompatActivity (served only as an AAR): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
