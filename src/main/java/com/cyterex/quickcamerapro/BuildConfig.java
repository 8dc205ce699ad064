package com.cyterex.quickcamerapro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
