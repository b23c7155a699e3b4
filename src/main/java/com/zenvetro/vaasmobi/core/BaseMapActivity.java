/*
 * Subclass of BaseActivity that adds no members of its own.
 */
package com.zenvetro.vaasmobi.core;

public class BaseMapActivity extends BaseActivity {
}
