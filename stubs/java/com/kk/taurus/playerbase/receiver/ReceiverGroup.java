// Stand-in for PlayerBase (com.kk.taurus.playerbase): the usual receiver group: receivers in the order they were added.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, BaseReceiver> receivers = new LinkedHashMap<>();
    private final List<OnReceiverGroupChangeListener> changeListeners = new ArrayList<>();
    private final GroupValue groupValue = new GroupValue();

    @Override
    public void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        changeListeners.clear();
        if (listener != null) {
            changeListeners.add(listener);
        }
    }

    @Override
    public void addReceiver(String key, BaseReceiver receiver) {
        removeReceiver(key);
        receiver.setKey(key);
        receiver.bindGroup(this);
        receivers.put(key, receiver);
        receiver.onReceiverBind();
        for (OnReceiverGroupChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onReceiverAdd(key, receiver);
        }
    }

    @Override
    public void removeReceiver(String key) {
        BaseReceiver receiver = receivers.remove(key);
        if (receiver == null) {
            return;
        }
        for (OnReceiverGroupChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onReceiverRemove(key, receiver);
        }
        receiver.onReceiverUnBind();
    }

    @Override
    public void forEach(OnReceiverCallback callback) {
        for (BaseReceiver receiver : new ArrayList<>(receivers.values())) {
            callback.onReceiver(receiver);
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }
}
