package app.topic.model;

/**
 * Adds nothing and registers with MessageCenter through BasePresenter2.
 */
public class UserNewsPresenter extends BasePresenter2 {

}
