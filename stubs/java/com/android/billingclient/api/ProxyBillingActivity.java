/*
 * Stand-in for the billing library's purchase screen (see BillingClientImpl): there is no store
 * to show, so it closes at once.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
