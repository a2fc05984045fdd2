package com.ixlefen.menhera;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
