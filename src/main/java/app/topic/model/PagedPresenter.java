/*
 * Presenter with an empty callback interface and a default page size of 20.
 */
package app.topic.model;

public class PagedPresenter extends MessageCenterPresenter {
  public interface PagedCallback {

  }

  public PagedCallback callback;
  public int pageSize = 20;


  public void setCallback(PagedCallback callback) {
    this.callback = callback;
  }
}
