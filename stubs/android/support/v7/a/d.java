package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: the framework's Activity.
 */
public class d extends Activity {
}
