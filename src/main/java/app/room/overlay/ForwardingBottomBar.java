/*
 * Each BottomBarController call is passed unchanged to the delegate field, and its result is
 * returned, with no other logic. Because the class is abstract, a subclass can override just the
 * calls it wants to change while the rest still reach the wrapped controller.
 */
package app.room.overlay;

import android.view.View;

import app.resource.ResourcePackage;

/**
 * 将所有调用转发给 delegate
 */
public abstract class ForwardingBottomBar implements BottomBarController {
	/**
	 * Public and not final, so the target can be replaced after construction. With a null
	 * delegate, every forwarded call throws NullPointerException.
	 */
	public BottomBarController delegate;

	/**
	 * Stores the given controller as it is, with no null check.
	 */
	public ForwardingBottomBar(BottomBarController delegate) {
		this.delegate = delegate;
	}

	@Override
	public void setListener(ResourcePackage listener) {
		delegate.setListener(listener);
	}

	@Override
	public void show() {
		delegate.show();
	}

	@Override
	public void hide() {
		delegate.hide();
	}

	@Override
	public boolean isActive() {
		return delegate.isActive();
	}

	@Override
	public void enable() {
		delegate.enable();
	}

	@Override
	public void disable() {
		delegate.disable();
	}

	@Override
	public void setSize(int width, int height) {
		delegate.setSize(width, height);
	}

	@Override
	public boolean isSelected() {
		return delegate.isSelected();
	}

	@Override
	public void refresh() {
		delegate.refresh();
	}

	@Override
	public boolean isAttachedTo(View parent) {
		return delegate.isAttachedTo(parent);
	}

	@Override
	public void reset() {
		delegate.reset();
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public boolean isBusy() {
		return delegate.isBusy();
	}

	@Override
	public void setLabel(String text, int icon) {
		delegate.setLabel(text, icon);
	}

	@Override
	public boolean isEnabled() {
		return delegate.isEnabled();
	}

	@Override
	public void pause() {
		delegate.pause();
	}

	@Override
	public void resume() {
		delegate.resume();
	}

	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public void start() {
		delegate.start();
	}

	@Override
	public void stop() {
		delegate.stop();
	}
}
