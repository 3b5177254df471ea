/*
 * Registers each presenter with the MessageCenter singleton on construction; onMessage does
 * nothing by default.
 */
package app.topic.model;

import app.message.AppMessage;
import app.message.MessageCenter;
import app.net.api.RequestHolder;

public abstract class MessageCenterPresenter implements MessageCenter.MessageListener {
  public RequestHolder dispatcher = new RequestHolder();
  public String token;

  public MessageCenterPresenter() {
    super();
    // The returned registration token is kept in a public field.
    token = MessageCenter.getInstance().addListener(this);
  }

  @Override public void onMessage(AppMessage msg) {

  }
}
