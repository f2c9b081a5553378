package com.peldatia.android.dodolfileexplorer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
