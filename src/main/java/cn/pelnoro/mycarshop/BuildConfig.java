package cn.pelnoro.mycarshop;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
