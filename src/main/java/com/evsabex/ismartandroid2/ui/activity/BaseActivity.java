/*
 * Common parent for the app's screens; it adds nothing to Activity.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
