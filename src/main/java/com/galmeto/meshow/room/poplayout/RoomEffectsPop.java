/*
 * Builds a panel of five switches that turn room effects on and off, each bound to one flag in the
 * user config. The popup host calls getView to get the content. The view is inflated and wired
 * once and then cached, so later calls return the same view without reading the config again. Each
 * switch starts from the stored value and writes its new state straight back to the config when
 * toggled.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnCheckedChangeListener;

import app.util3.ResourceUtils;
import app.popup.PopupHost;
import app.user.UserConfig;

public class RoomEffectsPop implements PopupHost {

	public Context context;

	public View rootView;

	public SwitchCompat giftSwitch;
	public SwitchCompat soundSwitch;
	public SwitchCompat carSwitch;
	public SwitchCompat entranceSwitch;
	public SwitchCompat entEffectSwitch;

	public RoomEffectsPop(Context context) {
		this.context = context;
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
	public int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	/**
	 * Returns the cached view after the first call, so switch states reflect the config as it was
	 * when the view was first built.
	 */
	@Override
	public View getView() {
		if (rootView != null)
			return rootView;

		rootView = LayoutInflater.from(context).inflate(R.layout.kk_pop_room_effects, null);

		giftSwitch = rootView.findViewById(R.id.room_effects_gift);
		soundSwitch = rootView.findViewById(R.id.room_effects_sound);
		carSwitch = rootView.findViewById(R.id.room_effects_car);
		entranceSwitch = rootView.findViewById(R.id.room_effects_entrance);
		entEffectSwitch = rootView.findViewById(R.id.room_effects_ent_eff);

		// The switch-to-setting pairing goes by these calls: the car switch uses isShowGuard, the
		// entrance switch uses isGuardAnimDetail and the last switch uses isGuardAnimSound.
		boolean bGiftEffect = UserConfig.getInstance().isShowGiftAnim();
		boolean bCarEffect = UserConfig.getInstance().isShowGuard();
		boolean bSound = UserConfig.getInstance().isGiftAnimSound();
		boolean bEntranceEffect = UserConfig.getInstance().isGuardAnimDetail();
		boolean bEntEffect = UserConfig.getInstance().isGuardAnimSound();

		// The initial states are set before any listener is attached, so these setChecked calls do
		// not write back to the config.
		giftSwitch.setChecked(bGiftEffect);
		soundSwitch.setChecked(bSound);
		carSwitch.setChecked(bCarEffect);
		entranceSwitch.setChecked(bEntranceEffect);
		entEffectSwitch.setChecked(bEntEffect);

		// Each listener writes only its own flag, with no batching or confirm step.
		giftSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserConfig.getInstance().setShowGiftAnim(isChecked);
			}
		}));

		soundSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserConfig.getInstance().setGiftAnimSound(isChecked);
			}
		}));

		carSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserConfig.getInstance().setShowGuard(isChecked);
			}
		}));

		entranceSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserConfig.getInstance().setGuardAnimDetail(isChecked);
			}
		}));

		entEffectSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserConfig.getInstance().setGuardAnimSound(isChecked);
			}
		}));


		return rootView;
	}

	@Override
	public boolean isDismissable() {
		return false;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupShareAnimation;
	}

	@Override
	public Drawable getBackground() {
		return ResourceUtils.getDrawable(R.drawable.kk_bg_transparent);
	}

	@Override
	public void release() {

	}
}
