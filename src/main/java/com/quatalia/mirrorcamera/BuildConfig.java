package com.quatalia.mirrorcamera;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
