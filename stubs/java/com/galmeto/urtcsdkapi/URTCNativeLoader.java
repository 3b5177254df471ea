// Stand-in for the URTC SDK: loads the SDK's native library (none ships with this build).
package com.galmeto.urtcsdkapi;

public class URTCNativeLoader {
    public interface Loader {
        boolean load(String name);
    }

    public static class DefaultLoader implements Loader {
        @Override
        public boolean load(String name) {
            try {
                System.loadLibrary(name);
                return true;
            } catch (UnsatisfiedLinkError e) {
                return false;
            }
        }
    }

    public static boolean initialize(Loader loader, String name) {
        return loader.load(name);
    }
}
