/*
 * Shows stickers from PasterInfo lists on a view inflated on demand from the stub_paster_view
 * ViewStub and driven by a PasterManager. Selections and removals are posted through
 * runOnUIThread. A selection first runs checkInit, which inflates the stub and builds the manager
 * only while isShow() holds. Stickers are removed before a new room and when going offline, and
 * pending ones are cancelled on destroy.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.util.ArrayList;

public class PasterOverlay extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {

    public static final String TAG = "r7";
    public Context context;
    public View pasterRoot;
    public View rootView;

    public PasterManager pasterPresenter;

    public PasterOverlay(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        if (!isShow()) return;

        // Removal before a new room happens only while the overlay is shown.
        runOnUIThread(() -> removePasters());
    }

    @Override
    public void destroy() {
        EmptyUtil.ifNotEmpty(pasterPresenter, p -> p.cancelPendingPasters());
    }

    private void removePasters() {
        EmptyUtil.ifNotEmpty(pasterPresenter, p -> p.removeAllPasters());
    }

    private void removePastersOffline() {
        EmptyUtil.ifNotEmpty(pasterPresenter, p -> p.removeAllPasters());
    }

    public void checkInit() {
        if (!isShow()) return;

        // pasterRoot marks that the stub was already inflated. A ViewStub can inflate only once,
        // so this guard keeps repeated calls from inflating it again.
        if (pasterRoot == null) {
            ViewStub pasterViewStub = rootView.findViewById(R.id.stub_paster_view);
            pasterViewStub.inflate();
            pasterRoot = rootView.findViewById(R.id.paster_root);
            pasterPresenter = getPresenter();
            DebugLogger.debug(TAG, "checkInit init end");
        }
    }

    /**
     * Creates the manager only when both context and pasterRoot exist, so before checkInit has
     * inflated the stub this returns null.
     */
    public PasterManager getPresenter() {
        if (pasterPresenter == null) {
            if (context != null && pasterRoot != null) {
                pasterPresenter = new PasterManager(context, pasterRoot);
            }
        }

        return pasterPresenter;
    }



    @Override
    public void offline() {
        runOnUIThread(() -> removePastersOffline());
    }

    @Override
    public void online() {

    }

    @Override
    public void onExitRoom() {

    }

    public void onPasterSelect(ArrayList<PasterInfo> pasterInfos) {
        if (!isShow()) return;

        DebugLogger.debug(TAG, "onPasterSelect pasterInfos = " + pasterInfos);
        runOnUIThread(() -> applyPasters(pasterInfos));
    }

    private void applyPasters(ArrayList<PasterInfo> pasterInfos) {
        // Running checkInit first lets the first selection inflate the view. If the overlay is no
        // longer shown, no manager is made and the selection is not applied.
        checkInit();
        EmptyUtil.ifNotEmpty(pasterPresenter, presenter -> presenter.setPasters(pasterInfos));
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        if (!isShow()) {

        }
    }
}
