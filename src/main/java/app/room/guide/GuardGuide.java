/*
 * Uses the exit-guide flow for the exit button and adds an optional guard button that runs the
 * presenter's action; hideGuard hides that button.
 */
package app.room.guide;

import android.view.View;

import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.MeshowVertFragment.WeekStarAction;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

public class GuardGuide extends ExitGuide<WeekStarAction> {
	public View guardButton;

	public void hideGuard() {
		if (guardButton != null) {
			guardButton.setVisibility(View.GONE);
		}
	}



	@Override
	public void bindItem(View rootView, WeekStarAction presenter) {
		// Goes through bindExit, not the base bindItem, so hostView, presenter and the popup
		// manager are set.
		super.bindExit(rootView, presenter);
		guardButton = rootView.findViewById(R.id.btn_guard);
		if (guardButton != null) {
			guardButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					presenter.runAction();
					NBSActionInstrumentation.onClickEventExit();
				}
			}));
		}
	}
}
