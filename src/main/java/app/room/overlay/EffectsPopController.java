/*
 * Shows a RoomEffectsPop at the bottom of the screen through the shared RoomPopupManager, first
 * dismissing whatever that manager is showing. The popup is built on the first show and reused
 * afterwards, and nothing happens when the manager is null.
 */
package app.room.overlay;

import android.content.Context;
import android.view.Gravity;

import com.galmeto.meshow.room.poplayout.RoomEffectsPop;

import app.popup.RoomPopupManager;

public class EffectsPopController {

    public Context context;
    public RoomPopupManager popManager;
    public RoomEffectsPop effectsPop;

    public EffectsPopController(Context context, RoomPopupManager popManager){
        this.context = context;
        this.popManager = popManager;
    }

    public void show(){
        if(popManager == null)
            return;

        if(popManager.isShowing()){
            popManager.dismiss();
        }

        if(effectsPop == null){
            effectsPop = new RoomEffectsPop(context);
        }
        popManager.attachHost(effectsPop);
        popManager.showWithSoftInput(Gravity.BOTTOM);
    }

}
