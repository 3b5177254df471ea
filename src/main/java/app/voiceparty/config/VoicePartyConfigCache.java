/*
 * Caches two server configs, voice party room tags and emojis, in a lazily created singleton. Each
 * load method answers from the cache when it is non-null; otherwise it requests the config and, on
 * a non-empty result, stores it and then delivers it. Empty responses and errors deliver null and
 * leave the cache unset, so the next call requests again. preload starts both requests with null
 * callbacks to fill the caches.
 */
package app.voiceparty.config;

import com.galmeto.kkcommon.okhttp.bean.VoicePartyEmojConfigBean;
import com.galmeto.kkcommon.okhttp.bean.VoicePartyTagsConfigBean;

import app.util3.EmptyUtil;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音厅配置缓存
 */
public class VoicePartyConfigCache {

    /**
     * Volatile so a reference written in a response callback is visible to callers on any thread.
     */
    public volatile List<VoicePartyTagsConfigBean.ValueBean> voicePartyTags;
    public volatile List<VoicePartyEmojConfigBean.ValueBean> voicePartyEmojis;

    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes the holder class.
         */
        public static VoicePartyConfigCache instance = new VoicePartyConfigCache();
    }

    public static VoicePartyConfigCache getInstance() {
        return InstanceHolder.instance;
    }

    /** 加载语音派对表情列表配置 */
    public void loadEmojis(ValueCallback<List<VoicePartyEmojConfigBean.ValueBean>> callback) {
        // Calls made before the first response arrives each see null and each send their own
        // request.
        if (voicePartyEmojis != null) {
            EmptyUtil.ifNotEmpty(callback, this::dispatchEmojis);
            return;
        }

        ApiRequests.getInstance().requestEmojConfig(new ResultCallback<VoicePartyEmojConfigBean>() {
            @Override
            public void onResult(VoicePartyEmojConfigBean v) {
                if (v.value != null && v.value.size() > 0) {
                    voicePartyEmojis = new ArrayList<>();
                    VoicePartyEmojConfigBean.ValueBean tmp = null;
                    for (VoicePartyEmojConfigBean.ValueBean bean : v.value) {
                        if(bean == null)
                            continue;

                        // Every type 1 bean is folded into one group bean that copies the first
                        // one's id, type and icon and lists them all in diceBeans; type 2 beans
                        // are kept in order, and other types and nulls are dropped.
                        if (bean.type == 1) {
                            if (tmp == null) {
                                tmp = new VoicePartyEmojConfigBean.ValueBean();
                                tmp.id = bean.id;
                                tmp.type = bean.type;
                                tmp.icon = bean.icon;
                                tmp.diceBeans = new ArrayList<>();
                            }
                            tmp.diceBeans.add(bean);
                        } else if (bean.type == 2) {
                            voicePartyEmojis.add(bean);
                        }
                    }
                    if (tmp != null) {
                        // Example: [A type 2, B type 1, C type 1] becomes [group with B's id and
                        // dice [B, C], A].
                        voicePartyEmojis.add(0, tmp);
                    }
                    // If every bean was dropped, an empty list is cached and delivered, and later
                    // calls reuse it without requesting again.
                    EmptyUtil.ifNotEmpty(callback, this::dispatchCachedEmojis);
                } else {
                    EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
                }
            }

            @Override
            public void onError(long code, String msg) {
                EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
            }

            private void dispatchCachedEmojis(ValueCallback<List<VoicePartyEmojConfigBean.ValueBean>> cb) {
                cb.invoke(voicePartyEmojis);
            }
        });
    }

    private void dispatchEmojis(ValueCallback<List<VoicePartyEmojConfigBean.ValueBean>> callback) {
        callback.invoke(voicePartyEmojis);
    }

    /** 加载语音派对房间标签列表配置 */
    public void loadTags(ValueCallback<List<VoicePartyTagsConfigBean.ValueBean>> callback) {
        if (voicePartyTags != null) {
            EmptyUtil.ifNotEmpty(callback, this::dispatchTags);
            return;
        }

        ApiRequests.getInstance().requestTagsConfig(new ResultCallback<VoicePartyTagsConfigBean>() {
            @Override
            public void onResult(VoicePartyTagsConfigBean v) {
                if (v.value != null && v.value.size() > 0) {
                    // Stores the response's list itself, not a copy.
                    voicePartyTags = v.value;
                    EmptyUtil.ifNotEmpty(callback, this::dispatchCachedTags);
                } else {
                    EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
                }
            }

            @Override
            public void onError(long code, String msg) {
                EmptyUtil.ifNotEmpty(callback, it -> it.invoke(null));
            }

            private void dispatchCachedTags(ValueCallback<List<VoicePartyTagsConfigBean.ValueBean>> cb) {
                cb.invoke(voicePartyTags);
            }
        });
    }

    private void dispatchTags(ValueCallback<List<VoicePartyTagsConfigBean.ValueBean>> callback) {
        callback.invoke(voicePartyTags);
    }

    /** 预加载 */
    public void preload() {
        // The two loads share no state, so their order does not matter.
        loadTags(null);
        loadEmojis(null);
    }
}
