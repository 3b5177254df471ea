// Stand-in for MMKV (Tencent): its log levels; the SharedPreferences-backed stand-in logs nothing.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelNone
}
