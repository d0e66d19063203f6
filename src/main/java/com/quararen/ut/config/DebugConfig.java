package com.quararen.ut.config;

/**
 * Whether this is a debug build, set by the Application at start.
 */
public class DebugConfig {
    public static boolean isDebug;
}
