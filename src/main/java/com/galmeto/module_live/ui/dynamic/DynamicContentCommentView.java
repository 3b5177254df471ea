/*
 * Adds comment support to the dynamic content card. It inflates a comment layout, exposes the
 * item's comment list and hands add-comment requests to the host through AddCommentListener.
 * setData makes sure the bound item has a non-null commentList and shares that same list object
 * with this view, so changes made through getCommentList also change the item.
 */
package com.galmeto.module_live.ui.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.module_live.R;
import com.tendcloud.dot.DotOnclickListener;

import app.dynamic.detail.DynamicVideoDetailDialog;

import java.util.ArrayList;
import java.util.List;

public class DynamicContentCommentView extends DynamicContentView{
    /**
     * Implemented by the host to open comment input; it receives the card that asked and that
     * card's item.
     */
    public interface AddCommentListener {
        void onAddComment(DynamicContentCommentView that, UserNews userNews);
    }

    public List<NewsComment> commentList;
    public DynamicVideoDetailDialog videoDetailDialog;
    public AddCommentListener addCommentListener;

    public DynamicContentCommentView(Context context) {
        this(context, null);
    }

    public DynamicContentCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicContentCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_dynamic_content_comment_view, this, true);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        RelativeLayout commentFlowBase = findViewById(R.id.comment_flow_base);

    }

    public void setAddCommentListener(AddCommentListener addCommentListener) {
        this.addCommentListener = addCommentListener;
    }

    public void setDynamicVideoDetailDialog(DynamicVideoDetailDialog dynamicVideoDetailDialog) {
        this.videoDetailDialog = dynamicVideoDetailDialog;
    }

    @Override
    public void setData(UserNews userNews, int pagePosition) {
        super.setData(userNews, pagePosition);
        // Creates an empty list when the item has none, so getCommentList never returns null after
        // setData and later additions land on the item itself.
        if (userNews.commentList == null) {
            userNews.commentList = new ArrayList<>();
        }
        commentList = userNews.commentList;
    }

    public List<NewsComment> getCommentList() {
        return commentList;
    }

    /**
     * Shows a close-only notice in the KK dialog theme when commenting is switched off.
     */
    public void showDisabledCommentDialog(Context mContext){
        try {
            final Dialog dialog = new Dialog(mContext, com.galmeto.kkcommon.R.style.Theme_KKDialog);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.kk_dynamic_disable_comment, null);
            dialog.setTitle(null);
            // The close button's listener is wrapped by DotOnclickListener, and dismissing the
            // dialog is its only action.
            contentView.findViewById(R.id.close_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }));
            dialog.setContentView(contentView);
            dialog.show();
        } catch (Exception e) {
            // the dialog is optional; failures to show it are ignored
        }

    }
}
