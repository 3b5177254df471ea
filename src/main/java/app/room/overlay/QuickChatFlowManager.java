/*
 * Manages the quick-chat overlay. It holds a hint layout with a confirm button and a scrollable
 * flow of quick-chat labels, inflated from a ViewStub or found in rootView. The constructor builds
 * them when LibApplication's visible flag is set; otherwise building happens one second after
 * onNewRoom, through mHandler. Tapping a label passes its text to the TextCallback and reports it
 * to Analytics, and the confirm button sends an empty string to the GiftGuideListener. hidePanel,
 * showEdict and showQuickChat switch between the hint and the label scroll.
 */
package app.room.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.QuickChatFlowLayout;
import com.noober.background.view.BLTextView;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.Analytics;
import app.util3.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickChatFlowManager extends BaseRoomOverlay implements RoomEventListener.QuickChatListener {

    public View rootView;
    public RelativeLayout edictLayout;
    public RelativeLayout edictBgLayout;
    public BLTextView tvGet;
    /**
     * Set only by onQuickChatList and read by delayInit when the labels are built.
     */
    public List<QuickChatBean.QuickChatData> quickChatList;
    public QuickChatFlowLayout quickChatFlow;
    public ScrollView quickChatScroll;
    public GiftGuideListener listener;
    public TextCallback callback;
    public Context context;

    public QuickChatFlowManager(Context context1, View rootView, GiftGuideListener listener, TextCallback callback) {
        // Created before the rootView check so destroy and onNewRoom can use mHandler even without
        // a root view.
        mHandler = new Handler();
        this.context = context1;
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        this.listener = listener;
        this.callback = callback;

        if (LibApplication.getSyncInstance().isVisibleFlag()) {
            delayInit();
        }

    }

    /**
     * Requires rootView. The stub is replaced once inflated, so a later call falls back to looking
     * the views up in rootView directly.
     */
    public final void delayInit() {
        ViewStub edictModuleStub = rootView.findViewById(R.id.stub_imperial_edict_layout);
        if(edictModuleStub != null) {
            View inflate = edictModuleStub.inflate();
            edictLayout = inflate.findViewById(R.id.imperial_edict_layout);  //提示
            edictBgLayout = inflate.findViewById(R.id.imperial_edict_layout_bg);  //提示
            tvGet = inflate.findViewById(R.id.tv_get); //我知道了
            quickChatFlow = inflate.findViewById(R.id.quick_fl_bottom);
            quickChatScroll = inflate.findViewById(R.id.quick_ll_layout);
        }else {
            edictLayout = rootView.findViewById(R.id.imperial_edict_layout);  //提示
            edictBgLayout = rootView.findViewById(R.id.imperial_edict_layout_bg);  //提示
            tvGet = rootView.findViewById(R.id.tv_get); //我知道了
            quickChatFlow = rootView.findViewById(R.id.quick_fl_bottom);
            quickChatScroll = rootView.findViewById(R.id.quick_ll_layout);
        }

        if (tvGet != null){
            tvGet.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm press is passed on only when a listener was supplied, always
                    // with an empty string.
                    if (listener != null){
                        listener.onConfirm("");
                    }
                }
            }));
        }

        // Labels are built only if onQuickChatList ran before this call, and entries flagged
        // first or end-more are left out. A later onQuickChatList does not rebuild them.
        if (quickChatList != null && quickChatList.size() > 0){
            // Example: entries A (first), B, C (end-more) and D give labels B and D. quickChatFlow
            // must have been found for this step.
            List<String> tempList = new ArrayList<>();
            for (QuickChatBean.QuickChatData it : quickChatList) {
                if (!it.isFirst() && !it.isEndMore()){
                    tempList.add(it.getName());
                }
            }
            quickChatFlow.addQuickChatLabels(tempList, this::onQuickChatSelected);
        }
    }

    private void onQuickChatSelected(String quickChat) {
        // callback must be non-null here, since the constructor stores it without a check.
        callback.onText(quickChat);

        // 统计常用语
        Analytics.INSTANCE.report("---->" + quickChat);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    @Override
    public void destroy() {
        // Clears pending callbacks, so a queued initLater does not run after destroy; the views
        // are left as they are.
        EmptyUtil.ifNotEmpty(mHandler, this::clearHandler);
    }
    private void clearHandler(Handler it) {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        if (LibApplication.getSyncInstance().isVisibleFlag()) {
            onLayoutReady();
        } else {
            // Building waits one second when the visible flag is unset.
            mHandler.postDelayed(this::initLater, 1000);
        }
    }

    private void initLater() {
        // The constructor returns early without a root view while mHandler still exists, so this
        // run can arrive with rootView null.
        if (rootView != null) {
            delayInit();
        }
        onLayoutReady();
    }

    public final void onLayoutReady() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
        }
    }

    @Override
    public void onQuickChatList(List<QuickChatBean.QuickChatData> floatTexts) {
        // The reference is stored as given, not copied.
        this.quickChatList = floatTexts;
    }

    public void hidePanel() {
        // INVISIBLE keeps both views' space in the layout, unlike the GONE used by the show
        // methods. All three methods do nothing unless both views were found.
        if (edictLayout != null && quickChatScroll != null){
            edictLayout.setVisibility(View.INVISIBLE);
            quickChatScroll.setVisibility(View.INVISIBLE);
        }
    }

    public void showEdict(){
        if (edictLayout != null && quickChatScroll != null){
            // After showEdict or showQuickChat exactly one of the hint and the label scroll is
            // visible.
            edictLayout.setVisibility(View.VISIBLE);
            quickChatScroll.setVisibility(View.GONE);
        }
    }

    public void showQuickChat(){
        if (edictLayout != null && quickChatScroll != null){
            edictLayout.setVisibility(View.GONE);
            quickChatScroll.setVisibility(View.VISIBLE);
        }
    }
}
