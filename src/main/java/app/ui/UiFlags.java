/*
 * Global switches and resource ids kept as public static fields with no accessors and no
 * synchronization, so any code can read or change them directly. loadingLayout and messageTextId
 * point at a loading-dialog layout and a message text view id in the common R class.
 */
package app.ui;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.galmeto.commonbase.R;

/**
 * 全局开关配置。
 */
public class UiFlags {
    /**
     * 是否显示调试面板
     */
    public static boolean showDebugPanel = false;

    /**
     * 是否启用埋点与统计
     */
    public static boolean enableAnalytics = true;

    /**
     * 是否启用崩溃上报
     */
    public static boolean enableCrashReport = true;

    public static boolean forceUpdate = false;

    public static boolean enableLiveRoom = true;

    /**
     * 是否跳过Splash启动页
     */
    public static boolean skipSplash = false;

    /**
     * 是否启用模拟数据
     */
    public static boolean enableMock = false;

    /**
     * 是否启用推流功能
     */
    public static boolean enablePush = true;

    /**
     * 加载对话框布局资源ID
     */
    @LayoutRes
    public static int loadingLayout = R.layout.mvvm_dlg_loading;

    /**
     * 消息文本View的资源ID
     */
    @IdRes
    public static int messageTextId = R.id.tv_msg;

    /**
     * 是否显示Toast提示
     */
    public static boolean showToast = true;

    /**
     * 是否可取消加载对话框
     */
    public static boolean cancelable = true;
}
