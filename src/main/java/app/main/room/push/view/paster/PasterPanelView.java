/*
 * Popup content for picking a sticker. updateRoomPastersInfo fills the shared items list, and
 * getView builds the adapter over that same list, so data given before getView appears once the
 * view exists and later updates go through setNewData. Headers (type 2) span both grid columns,
 * while word (0) and picture (1) cells take one column each. Sticker taps and the close button
 * only call the listener.
 */
package app.main.room.push.view.paster;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RoomPastersInfo;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.poplayout.pasters.PastersAdapter;

import java.util.ArrayList;
import java.util.List;

import app.popup.PopupHost;
import core.app.push.data.paster.model.PasterItem;

/**
 * The host's sticker panel (a popup): word stickers, then picture stickers, each under its header,
 * two to a row. Tapping a sticker hands it to the listener.
 */
public class PasterPanelView implements PopupHost {

    /**
     * Receives the chosen sticker and the close-button tap.
     */
    public interface PasterPanelListener {
        void onPasterSelect(PasterInfo pasterInfo);

        void onDismiss();
    }

    public final Context context;
    public final PasterPanelListener listener;
    /**
     * The list is cleared and refilled in place, and the same instance is handed to the adapter.
     */
    public final List<PasterItem> items = new ArrayList<>();
    /**
     * Stays null until getView runs.
     */
    public PastersAdapter adapter;
    public View rootView;

    public PasterPanelView(Context context, PasterPanelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Rebuilds the cells from the room's sticker lists; a list that is null or empty gets no header. */
    public void updateRoomPastersInfo(RoomPastersInfo info) {
        // Clearing first keeps repeated calls from stacking old cells under the new ones.
        items.clear();
        if (info != null) {
            addSection(R.string.kk_paster_word_title, 0, info.textPasterList);
            addSection(R.string.kk_paster_picture_title, 1, info.picturePasterList);
        }
        // Before getView there is no adapter, and getView's constructor call picks up the list
        // instead.
        if (adapter != null) {
            adapter.setNewData(items);
        }
    }

    private void addSection(int titleResId, int type, List<PasterInfo> pasters) {
        if (pasters == null || pasters.isEmpty()) {
            return;
        }
        PasterItem header = new PasterItem(2);
        header.titleResId = titleResId;
        items.add(header);
        for (PasterInfo paster : pasters) {
            // The word section passes 0 and the picture section passes 1, so a cell's type tells
            // which list it came from.
            PasterItem item = new PasterItem(type);
            item.info = paster;
            items.add(item);
        }
    }

    @Override
    public View getView() {
        // Each call inflates a new view and creates a new adapter, replacing the previous ones in
        // the fields.
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_pasters_pop_layout, null);
        RecyclerView list = rootView.findViewById(R.id.pasters_rcv);
        adapter = new PastersAdapter(items);
        GridLayoutManager layout = new GridLayoutManager(context, 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header fills the row. For three word stickers the rows are the header, then
                // two cells, then one.
                return adapter.getItemViewType(position) == 2 ? 2 : 1;
            }
        });
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            PasterItem item = adapter.getItem(position);
            // Header cells carry no info, so tapping them does nothing.
            if (item != null && item.info != null && listener != null) {
                listener.onPasterSelect(item.info);
            }
        });
        rootView.findViewById(R.id.pasters_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        return rootView;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        // Color 0 is fully transparent, so only the inflated layout shows.
        return new ColorDrawable(0);
    }

    @Override
    public void release() {
        items.clear();
    }
}
