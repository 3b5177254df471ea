/*
 * Shows a dismissable popup that lists the push video configurations as clarity choices and
 * reports the one the user taps. The constructor calls loadClarities. It reads the configs from
 * PushConfigStore, sorts them by id and wraps each in a ClarityInfo whose title and speed labels
 * come from the config's encoding width. getView inflates the layout and binds the anonymous
 * adapter, which renders clarities by position. The adapter enables only the row whose config id
 * equals the store's default video config id. A tapped row sends its config to the ClarityListener
 * and records a stat remark, and the cancel button calls onCancel.
 */
package app.push.room.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.meshow.push.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.push.engine.PushConfigStore;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class ClarityChoicePop implements PopupHost, AdapterView.OnItemClickListener, View.OnClickListener {

	// ----------------- Variables Start ------------------------------------------------------

	public Context context;
	/**
	 * Checked for null in both click handlers, so a popup built with a null listener ignores taps.
	 */
	public ClarityListener listener;

	/**
	 * Reassigned on every getView call, because each call inflates a fresh layout.
	 */
	public ListView clarityListView;

	/**
	 * Index i matches list position i, so onItemClick and the adapter both index it directly with
	 * the clicked or drawn position.
	 */
	public List<ClarityInfo> clarities;

	// ----------------- Variables End ------------------------------------------------------


	// ----------------- Operations Start ------------------------------------------------------

	public ClarityChoicePop(Context context, ClarityListener listener) {
		this.context = context;
		this.listener = listener;
		// Loading here fills clarities before getView can bind the adapter that reads it.
		loadClarities();
	}

	// ----------------- Operations End ------------------------------------------------------


	@Override
	public boolean isDismissable() {
		return true;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupLoginAnimation;
	}

	@Override
	public Drawable getBackground() {
		// A transparent window background leaves the look of the popup to the inflated layout.
		return context.getResources().getDrawable(R.color.transparent);
	}

	@Override
	public int getWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getHeight() {
		return LayoutParams.WRAP_CONTENT;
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
	public View getView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so every getView call builds a new tree rather than reusing
		// one.
		View layout = inflater.inflate(R.layout.kk_push_choice_clarity_pop_layout, null);

		clarityListView = (ListView)layout.findViewById(R.id.kk_push_choice_clarity_listview);
		clarityListView.setAdapter(adapter);
		clarityListView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(this));

		View cancel = layout.findViewById(R.id.kk_push_choice_clarity_cancel);
		cancel.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

		return layout;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the handler; ids other than the cancel button fall
		// through to the exit call without action.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v.getId() == R.id.kk_push_choice_clarity_cancel) {
			if (listener != null) {
				listener.onCancel();
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // A tap rejected by Util.passThrottle does nothing, and the listener check here lets
        // onClaritySelected call it without checking again.
        if (Util.passThrottle() && listener != null) {
			EmptyUtil.ifNotEmpty(clarities.get(position), this::onClaritySelected);
        }
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	public void release() {
	}


	// --------------------------------------------------------------------------------------------------------

	private void onClaritySelected(final ClarityInfo clarity) {
		// The picked config is delivered first; the stat remark below records the row's title,
		// which is empty for widths that have no label.
		listener.onClarityPicked(clarity.config);

		StatRemarkReporter.insertRemarkPairs("preview_clarity_pop_page", "clarity_item_click", "ClarityName",
				clarity.title);
	}

	public final void loadClarities() {
		// Without a context nothing is loaded, and clarities keeps whatever value it had before.
		if (context == null) {
			return;
		}
		// A new list on each call means a reload replaces the rows rather than appending to them.
		clarities = new ArrayList<>();
		clarities.clear();

		List<PushEngineConfigs.PushEngineConfig> configs = PushConfigStore.getInstance().getVideoPushConfigs();
		// Sorts ascending by id: for ids 3 and 1 the comparator gives 3 - 1 = 2, so the config
		// with id 1 comes first.
		Collections.sort(configs, (a, b) -> a.id - b.id);
		for(PushEngineConfigs.PushEngineConfig config: configs) {
			// Both labels come from encodingW. For example, a config with encodingW 540 gets the
			// kk_hd title and the kk_hd_speed speed text.
			ClarityInfo lsiItem = new ClarityInfo(getClarityLabel(config.encodingW),
                    getSpeedLabel(config.encodingW),config);
			clarities.add(lsiItem);
		}
	}

    /**
     * Only widths 360, 480, 540, 720 and 1080 have labels. Any other width returns "", so that row
     * shows a blank title.
     */
    public final String getClarityLabel(int encoingW) {
        switch (encoingW) {
            case 360:
                return Util.getStringRes(R.string.kk_ld);
            case 480:
                return Util.getStringRes(R.string.kk_sd);
            case 540:
                return Util.getStringRes(R.string.kk_hd);
            case 720:
                return Util.getStringRes(R.string.kk_uhd);
            case 1080:
                return Util.getStringRes(R.string.kk_blue_ray);
            default:
                return "";
        }
    }

    /**
     * Uses the same width keys as getClarityLabel, so a width gets either both labels or neither.
     */
    public String getSpeedLabel(int encoingW){
        switch (encoingW) {
            case 360:
                return Util.getStringRes(R.string.kk_ld_speed);
            case 480:
                return Util.getStringRes(R.string.kk_sd_speed);
            case 540:
                return Util.getStringRes(R.string.kk_hd_speed);
            case 720:
                return Util.getStringRes(R.string.kk_uhd_speed);
            case 1080:
                return Util.getStringRes(R.string.kk_blud_ray_speed);
            default:
                return "";
        }
    }

	// --------------------------------------------------------------------------------------------------------

	public BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// The row count is always the current size of clarities.
			return clarities.size();
		}

		@Override
		public Object getItem(int position) {
			// The adapter exposes no items or ids; the code reads clarities by position instead of
			// going through these.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ClarityViewHolder viewHolder;
            // Only a new row is inflated with the parent (without attaching) and given a holder in
            // its tag. Recycled rows reuse the holder and skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(
                        R.layout.kk_push_choice_clarity_pop_item, parent, false);

                viewHolder = new ClarityViewHolder();
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.clarity_item_title_tv);
                viewHolder.speedView = (TextView)convertView.findViewById(R.id.clarity_item_speed_tv);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ClarityViewHolder)convertView.getTag();
            }

			final ClarityInfo clarityInfo = clarities.get(position);
            // A null entry returns the row untouched, so a recycled row keeps its earlier text and
            // enabled state.
            if (clarityInfo == null) {
                return convertView;
            }

            viewHolder.titleView.setText(clarityInfo.title);
            viewHolder.speedView.setText(clarityInfo.speed);

            DebugLogger.debug("RoomChoiceClarityPop", "PushSetting.getInstance().getPushVideoConfig().id = "
                    + PushConfigStore.getInstance().getDefaultVideoConfig().id + " clarityInfo.pushVideoConfig.id = "
                    + clarityInfo.config.id);

            // For example, with a default config id of 2, only the row whose config id is 2 gets
            // enabled text views, and every other row is disabled.
            if(PushConfigStore.getInstance().getDefaultVideoConfig().id == clarityInfo.config.id){
                viewHolder.titleView.setEnabled(true);
                viewHolder.speedView.setEnabled(true);
            }else{
                viewHolder.titleView.setEnabled(false);
                viewHolder.speedView.setEnabled(false);
            }

			return convertView;
		}

        // Caches the row's two text views in the row's tag so recycled rows skip the lookup.
        public class ClarityViewHolder {
            public TextView titleView;
            public TextView speedView;
        }

	};

	/**
	 * Pairs the two display strings built in loadClarities with the config that is reported when
	 * the row is picked.
	 */
	public static class ClarityInfo {

		public String title;
        public String speed;
		public PushEngineConfigs.PushEngineConfig config;

		public ClarityInfo(String title, String speed, PushEngineConfigs.PushEngineConfig config) {
			this.title = title;
			this.speed = speed;
			this.config = config;
		}
	}

	/**
	 * 回调接口
	 *
	 *
	 */
	public interface ClarityListener {

		/**
		 * Receives the config of the tapped row, after the throttle check passes.
		 */
		void onClarityPicked(PushEngineConfigs.PushEngineConfig config);

		/**
		 * Called only from the cancel button in onClick.
		 */
		void onCancel();
	}
}
