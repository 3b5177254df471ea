package com.galmeto.commonres.widget.refresh;

import android.content.Context;

/**
 * The pull-down header of the category lists: the app's refresh header.
 */
public class CategoryHeader extends AppRefreshHeader {

    public CategoryHeader(Context context) {
        super(context);
    }
}
