/*
 * Empty abstract layer that NewsCommentPage extends on top of BasePage.
 */
package app.live.news.comment;

public abstract class BaseNewsPage extends BasePage {

}
