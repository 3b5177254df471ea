package app.common.product.ui.search.layout.listener;

/**
 * What the product search box tells its screen.
 */
public interface SearchListener {

    /** The text in the box settled on a keyword to search. */
    void onSearch(String keyword);

    /** A keyword was submitted from the keyboard (the box's hint when it was left empty). */
    void onKeywordClick(String keyword);

    void onClearHistory();

    void onBack();
}
