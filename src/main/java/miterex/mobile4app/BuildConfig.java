package miterex.mobile4app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
