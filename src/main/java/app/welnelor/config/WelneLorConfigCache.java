package app.welnelor.config;

import com.galmeto.kkcommon.okhttp.bean.WelneLorEmojConfigBean;
import com.galmeto.kkcommon.okhttp.bean.WelneLorTagsConfigBean;

import app.util3.EmptyUtil;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音厅配置缓存
 */
public class WelneLorConfigCache {

    /**
     * volatile so a list stored from a request callback is visible to callers on other threads; a
     * non-null list means loading already succeeded.
     */
    public volatile List<WelneLorTagsConfigBean.ValueBean> welneLorTags;
    public volatile List<WelneLorEmojConfigBean.ValueBean> welneLorEmojis;

    /**
     * The holder class defers creating the singleton until getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static WelneLorConfigCache instance = new WelneLorConfigCache();
    }

    public static WelneLorConfigCache getInstance() {
        return InstanceHolder.instance;
    }

    /** 加载语音派对表情列表配置 */
    public void loadEmojis(ValueCallback<List<WelneLorEmojConfigBean.ValueBean>> callback) {
        // A cached list is returned straight away without a new request; the callback may be null,
        // as preload passes null.
        if (welneLorEmojis != null) {
            EmptyUtil.ifNotEmpty(callback, this::dispatchEmojis);
            return;
        }

        ApiRequests.getInstance().requestEmojConfig(new ResultCallback<WelneLorEmojConfigBean>() {
            @Override
            public void onResult(WelneLorEmojConfigBean v) {
                // Only a non-empty response is cached; otherwise the field stays null and the next
                // call requests again.
                if (v.value != null && v.value.size() > 0) {
                    welneLorEmojis = new ArrayList<>();
                    WelneLorEmojConfigBean.ValueBean tmp = null;
                    for (WelneLorEmojConfigBean.ValueBean bean : v.value) {
                        if(bean == null)
                            continue;

                        // All type 1 beans merge into one entry that copies the first one's id,
                        // type and icon and holds them all in diceBeans; type 2 beans keep their
                        // order; other types are dropped.
                        if (bean.type == 1) {
                            if (tmp == null) {
                                tmp = new WelneLorEmojConfigBean.ValueBean();
                                tmp.id = bean.id;
                                tmp.type = bean.type;
                                tmp.icon = bean.icon;
                                tmp.diceBeans = new ArrayList<>();
                            }
                            tmp.diceBeans.add(bean);
                        } else if (bean.type == 2) {
                            welneLorEmojis.add(bean);
                        }
                    }
                    if (tmp != null) {
                        // The merged entry goes first. Example: [2A, 1B, 1C, 2D] becomes [group(B:
                        // B, C), A, D].
                        welneLorEmojis.add(0, tmp);
                    }
                    EmptyUtil.ifNotEmpty(callback, this::dispatchCachedEmojis);
                } else {
                    EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
                }
            }

            @Override
            public void onError(long code, String msg) {
                EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
            }

            private void dispatchCachedEmojis(ValueCallback<List<WelneLorEmojConfigBean.ValueBean>> cb) {
                cb.invoke(welneLorEmojis);
            }
        });
    }

    private void dispatchEmojis(ValueCallback<List<WelneLorEmojConfigBean.ValueBean>> callback) {
        callback.invoke(welneLorEmojis);
    }

    /** 加载语音派对房间标签列表配置 */
    public void loadTags(ValueCallback<List<WelneLorTagsConfigBean.ValueBean>> callback) {
        if (welneLorTags != null) {
            EmptyUtil.ifNotEmpty(callback, this::dispatchTags);
            return;
        }

        ApiRequests.getInstance().requestTagsConfig(new ResultCallback<WelneLorTagsConfigBean>() {
            @Override
            public void onResult(WelneLorTagsConfigBean v) {
                if (v.value != null && v.value.size() > 0) {
                    welneLorTags = v.value;
                    EmptyUtil.ifNotEmpty(callback, this::dispatchCachedTags);
                } else {
                    EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
                }
            }

            @Override
            public void onError(long code, String msg) {
                EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
            }

            private void dispatchCachedTags(ValueCallback<List<WelneLorTagsConfigBean.ValueBean>> cb) {
                cb.invoke(welneLorTags);
            }
        });
    }

    private void dispatchTags(ValueCallback<List<WelneLorTagsConfigBean.ValueBean>> callback) {
        callback.invoke(welneLorTags);
    }

    /** 预加载 */
    public void preload() {
        loadTags(null);
        loadEmojis(null);
    }
}
