package com.dranovik.pimp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
