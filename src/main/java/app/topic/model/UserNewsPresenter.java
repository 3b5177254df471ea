package app.topic.model;

/**
 * Adds nothing and registers with MessageCenter through MessageCenterPresenter.
 */
public class UserNewsPresenter extends MessageCenterPresenter {

}
