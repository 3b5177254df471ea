package app.topic.model;

/**
 * Holds only a callback. Message registration comes from BasePresenter2.
 */
public class HotTopicPresenter extends BasePresenter2 {
  public HotCallback callback;

  public interface HotCallback {

  }

  public void setCallback(HotCallback callback) {
    this.callback = callback;
  }
}
