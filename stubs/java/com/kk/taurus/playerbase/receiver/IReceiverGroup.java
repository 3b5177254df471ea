// Stand-in for PlayerBase (com.kk.taurus.playerbase): a keyed set of receivers sharing one GroupValue.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {

    interface OnReceiverGroupChangeListener {
        void onReceiverAdd(String key, BaseReceiver receiver);

        void onReceiverRemove(String key, BaseReceiver receiver);
    }

    interface OnReceiverCallback {
        void onReceiver(BaseReceiver receiver);
    }

    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener);

    void addReceiver(String key, BaseReceiver receiver);

    void removeReceiver(String key);

    void forEach(OnReceiverCallback callback);

    GroupValue getGroupValue();
}
