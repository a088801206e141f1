package com.evsabex.ismartandroid2.ui.activity;

/**
 * Stand-in for the sign-in screen, which is not part of this project: it only lets the lock
 * screen send the user here when the cloud asks for a new login.
 */
public class LoginActivity extends BaseActivity {
}
