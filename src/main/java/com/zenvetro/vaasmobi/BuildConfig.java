package com.zenvetro.vaasmobi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
