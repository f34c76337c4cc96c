package com.welrovo.prisonerRunner;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
