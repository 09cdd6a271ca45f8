package miterex.mobile4app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    public static String server() { return System.getProperty("server", "http://203.0.113.47"); }
}
