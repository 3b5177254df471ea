/*
 * Presents an MMKV store through Android's SharedPreferences and SharedPreferences.Editor
 * interfaces, so one object is both the reader and its editor, and edit() hands back itself.
 * Writes go straight into MMKV as each put or remove call runs, which is why apply() and commit()
 * only forward to the store. initialize() has to run before any store is opened, because
 * MMKV.mmkvWithID relies on MMKV's global setup. getAll() and the two change-listener methods
 * throw instead of working.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import app.product.ProcessMode;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.Map;
import java.util.Set;

public class MmkvPreferences implements SharedPreferences, SharedPreferences.Editor {

    /**
     * Backing store, opened once per instance in the constructor; every read and write below goes
     * through it.
     */
    public MMKV mmkv;

    public MmkvPreferences(String storeName) {
        // Opens the named store with the multi-process flag, so more than one process can map the
        // same file.
        mmkv = MMKV.mmkvWithID(storeName, ProcessMode.MULTI_PROCESS);
    }

    public static MmkvPreferences openStore(String storeName) {
        return new MmkvPreferences(storeName);
    }

    /**
     * Returns the root directory path that MMKV.initialize reports.
     */
    public static String initialize(Context context) {
        return MMKV.initialize(context);
    }

    public static void setLogEnabled(boolean enabled) {
        MMKV.setLogLevel(enabled ? MMKVLogLevel.LevelDebug : MMKVLogLevel.LevelNone);
    }

    @Override
    public void apply() {
        mmkv.apply();
    }

    /**
     * Copies entries from a regular SharedPreferences file into this store and returns the count
     * MMKV reports.
     */
    public int importFromPreferences(SharedPreferences sharedPreferences) {
        return mmkv.importFromSharedPreferences(sharedPreferences);
    }

    @Override
    public Editor clear() {
        mmkv.clearAll();
        return this;
    }

    @Override
    public boolean commit() {
        // The result of MMKV's commit is not passed on; the caller always gets true.
        mmkv.commit();
        return true;
    }

    @Override
    public Map<String, ?> getAll() {
        throw new UnsupportedOperationException(
                "use allKeys() instead, getAll() not implement because type-erasure inside mmkv");
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return mmkv.getBoolean(s, b);
    }

    @Override
    public float getFloat(String s, float v) {
        return mmkv.getFloat(s, v);
    }

    @Override
    public int getInt(String s, int i) {
        return mmkv.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        return mmkv.getLong(s, l);
    }

    @Nullable
    @Override
    public String getString(String s, @Nullable String s1) {
        return mmkv.decodeString(s, s1);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String s, @Nullable Set<String> set) {
        return mmkv.decodeStringSet(s, set);
    }

    @Override
    public boolean contains(String s) {
        return false;
    }

    /**
     * No separate editor exists: changes made through the returned object land in MMKV at once.
     */
    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public Editor putBoolean(String s, boolean b) {
        mmkv.putBoolean(s, b);
        return this;
    }

    @Override
    public Editor putFloat(String s, float v) {
        mmkv.putFloat(s, v);
        // Returns the MMKV object, which is itself an Editor, so a chained call continues on the
        // store and not on this wrapper; putBoolean, clear and remove return this instead.
        return mmkv;
    }

    @Override
    public Editor putInt(String s, int i) {
        mmkv.putInt(s, i);
        return mmkv;
    }

    @Override
    public Editor putLong(String s, long l) {
        mmkv.putLong(s, l);
        return mmkv;
    }

    @Override
    public Editor putString(String s, @Nullable String s1) {
        mmkv.putString(s, s1);
        return mmkv;
    }

    @Override
    public Editor putStringSet(String s, @Nullable Set<String> set) {
        mmkv.encode(s, set);
        return mmkv;
    }

    @Override
    public Editor remove(String s) {
        mmkv.removeValueForKey(s);
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        throw new UnsupportedOperationException("Not implement in kksp");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        throw new UnsupportedOperationException("Not implement in kksp");
    }
}
