package app.topic.model;

/**
 * Holds only a callback. Message registration comes from MessageCenterPresenter.
 */
public class HotTopicPresenter extends MessageCenterPresenter {
  public HotCallback callback;

  public interface HotCallback {

  }

  public void setCallback(HotCallback callback) {
    this.callback = callback;
  }
}
