/*
 * Runnable that shows the cash bag detail through the owner fragment's panel manager, for the
 * fragment's room and with whether the fragment is currently shown.
 */
package com.galmeto.meshow.room.UI.base;

import com.galmeto.kkcommon.struct.CashBagDetailBean;

public class CashBagTask implements Runnable {
    public final CashBagDetailBean detail;
    public final RoomEventListener owner;
    public CashBagTask(RoomEventListener owner, CashBagDetailBean bean) {
        this.owner = owner;
        this.detail = bean;
    }
    @Override
    public void run() {
        // Without a panel manager the run does nothing.
        if (BaseMeshowHoriFragment.getPanelManager(owner.fragment) != null) {
            BaseMeshowHoriFragment.getPanelManager(owner.fragment).showCashBag(owner.fragment.getRoomId(), detail, owner.fragment.isShown());
        }
    }
}
