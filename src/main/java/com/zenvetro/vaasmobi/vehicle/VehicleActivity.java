/*
 * Declares an activity that adds nothing to the behaviour it inherits from BaseActivity.
 */
package com.zenvetro.vaasmobi.vehicle;

import com.zenvetro.vaasmobi.core.BaseActivity;

public class VehicleActivity extends BaseActivity {

}
