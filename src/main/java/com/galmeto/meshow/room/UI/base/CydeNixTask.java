package com.galmeto.meshow.room.UI.base;

import com.galmeto.kkcommon.struct.CydeNixDetailBean;

public class CydeNixTask implements Runnable {
    public final CydeNixDetailBean detail;
    public final RoomEventListener owner;
    public CydeNixTask(RoomEventListener owner, CydeNixDetailBean bean) {
        this.owner = owner;
        this.detail = bean;
    }
    @Override
    public void run() {
        // The panel manager is checked again because this task runs after the check in
        // onCydeNixDetail. isShown is also read when the task runs.
        if (BaseMeshowHoriFragment.getPanelManager(owner.fragment) != null) {
            BaseMeshowHoriFragment.getPanelManager(owner.fragment).showCydeNix(owner.fragment.getRoomId(), detail, owner.fragment.isShown());
        }
    }
}
