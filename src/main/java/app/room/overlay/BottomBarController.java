/*
 * Declares the operations a bottom bar controller offers: showing and hiding, enabling, sizing,
 * labelling, lifecycle start, stop, pause and resume, and state queries. ForwardingBottomBar
 * implements it by delegation.
 */
package app.room.overlay;

import android.view.View;

import app.resource.ResourcePackage;

public interface BottomBarController {
	void setListener(ResourcePackage listener);

	void show();

	void hide();

	boolean isActive();

	void enable();

	void disable();

	void setSize(int width, int height);

	boolean isSelected();

	void refresh();

	boolean isAttachedTo(View parent);

	void reset();

	void clear();

	boolean isBusy();

	void setLabel(String label, int icon);

	boolean isEnabled();

	void pause();

	void resume();

	int getCount();

	void start();

	void stop();
}
