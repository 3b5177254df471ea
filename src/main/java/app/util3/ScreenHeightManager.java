/*
 * Keeps the last measured screen height and a list of pause and resume listeners that exists only
 * between init and destroy. Listeners passed to registerListener before init wait in
 * pendingListeners and are moved in when init runs. dispatchResume and dispatchPause do nothing
 * while there is no instance.
 */
package app.util3;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕高度管理器
 */
public class ScreenHeightManager {
    public static int screenHeight;
    public List<ScreenListener> listeners = new ArrayList<>();
    public static ScreenHeightManager instance;
    public static List<ScreenListener> pendingListeners = new ArrayList<>();

    public interface ScreenListener {
        void onResume2();
        void onPause2();
    }

    /**
     * Unlike registerListener, this drops a listener added before init rather than queuing it.
     */
    public static void addListener(ScreenListener listener){
        if(instance == null){
            return;
        }
        instance.listeners.add(listener);
    }

    public static void removeListener(ScreenListener listener){
        if(instance == null){
            pendingListeners.remove(listener);
            return;
        }
        instance.listeners.remove(listener);
    }

    public static void registerListener(ScreenListener listener){
        if(instance == null){
            pendingListeners.add(listener);
        }else {
            addListener(listener);
        }
    }

    public static void init(){
        instance = new ScreenHeightManager();
        if(pendingListeners.size() > 0){
            instance.listeners.addAll(pendingListeners);
            pendingListeners.clear();
        }
    }

    public static void destroy(){
        // Both lists are emptied, so listeners must register again after the next init.
        pendingListeners.clear();
        if(instance == null){
            return;
        }
        instance.listeners.clear();
        instance = null;
    }

    public static void setScreenHeight(int screenHeight2){
        // Changes of 10 pixels or less are ignored: from 1920, a value of 1925 is dropped and 1940
        // is stored. The height starts at 0, so the first value above 10 is taken.
        if(Math.abs(screenHeight2 - screenHeight) > 10) {
            screenHeight = screenHeight2;
            DebugLogger.verbose("hsw", "real screen height = " + screenHeight);
        }
    }

    public static int getScreenHeight(){
        return screenHeight;
    }

    public static void dispatchResume(){
        if(instance == null){
            return;
        }
        for(int i = 0; i < instance.listeners.size(); i++){
            instance.listeners.get(i).onResume2();
        }
    }

    public static void dispatchPause(){
        if(instance == null){
            return;
        }
        for(int i = 0; i < instance.listeners.size(); i++){
            instance.listeners.get(i).onPause2();
        }
    }
}
