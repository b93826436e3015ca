/*
 * Hands out one shared URLFactory chosen by the compile-time RELEASE_BUILD flag; both factories
 * are created when the class loads, and the throwing private constructor blocks instantiation.
 */
package com.coloros.cloud.protocol;

/**
 * 默认URL工厂.<br>
 * 该工厂可以根据BUILD来定义不同的工厂构造方案
 */
public abstract class DefaultURLFactory {
    private static final boolean RELEASE_BUILD = true;
    private static final URLFactory sReleaseInstance = new ReleaseURLFactory();
    private static final URLFactory sDebugInstance = new DebugURLFactory();

    /**
     * 获取默认的URL工厂实例.<br>
     *
     * @return 默认URL工厂实例
     */
    public static URLFactory getInstance() {
        if (RELEASE_BUILD) {
            return sReleaseInstance;
        } else {
            return sDebugInstance;
        }
    }

    private DefaultURLFactory() {
        throw new RuntimeException("Do not initiate instance of this class!");
    }
}
