/*
 * Drives a detail screen for one news post: adapter position 0 is a header showing the post, its
 * menu and a comment title, then one row per comment, then a load-more footer when more pages may
 * follow. A comment at list index i is shown at adapter position i + 1, and every method that
 * moves between the two adds or subtracts one. Header clicks are forwarded to a
 * DynamicActionListener. A video click opens a dialog, and while that dialog shows, the wrapped
 * player host reports that inline playback is not allowed. setNews and publishComment submit tasks
 * through HttpCallbackManager with a payload describing the post or the new comment, and
 * scroll-state changes are broadcast as a Boolean event on EventBus.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.DynamicContentView;
import com.galmeto.module_live.ui.dynamic.TextureVideoPlayer;
import com.galmeto.module_live.ui.dynamic.view.DynamicMenuView;
import com.tendcloud.dot.DotOnclickListener;

import app.dynamic.detail.DynamicVideoDetailDialog;
import app.dynamic.detail.VideoPlayerHost;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.parser.TagCodeParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.task.AbstractTask;
import app.message.CustomEvent;
import app.message.EventBus;
import app.room.task.UserIdUrlTask;
import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Live comment list, changed by addComments, upsertComment, removeComment and resetWithNews;
     * getData hands out this same list, so outside changes skip the notify calls made here.
     */
    protected List<NewsComment> comments = new ArrayList<>();
    /**
     * Adapter position of the header row; getItemViewType checks it first, and the dialog's
     * dismiss callback rebinds it.
     */
    private static final int FIRST_STICKY_VIEW = 0;
    protected UserNews news;
    /**
     * Starts true; together with a non-empty comment list it adds the footer row counted in
     * getItemCount.
     */
    protected boolean hasMore = true;
    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * Null until the first video click, and set back to null on dismiss; canPlay in the wrapped
     * host reads its showing state.
     */
    private DynamicVideoDetailDialog commentDialog;
    private VideoPlayerHost playerProvider;
    private String sourceTag;
    private CommentLongClickListener commentLongClickListener;
    private DynamicActionListener actionListener;
    private ArrayList<Long> pendingCommentIds = new ArrayList<>();
    /**
     * Author id of the current post, recomputed on every comment click and 0 when no post is set.
     */
    private long ownerId;

    public DynamicDetailRecyclerAdapter(Context context, RecyclerView recyclerView, VideoPlayerHost provider) {
        this.context = context;
        this.recyclerView = recyclerView;
        // Wraps the caller's host: canPlay is false while the video dialog is showing, and the
        // player and position calls delegate to the given provider, falling back to null and 0
        // when none was passed.
        this.playerProvider = new VideoPlayerHost() {
            @Override
            public boolean canPlay() {
                return commentDialog == null || !commentDialog.isShowing();
            }

            @Override
            public TextureVideoPlayer getVideoPlayer() {
                if (null != provider) {
                    return provider.getVideoPlayer();
                } else {
                    return null;
                }
            }

            @Override
            public long getPlayPosition() {
                if (null != provider) {
                    return provider.getPlayPosition();
                } else {
                    return 0;
                }
            }
        };
        // SETTLING and DRAGGING both post true and IDLE posts false under the same event id, so
        // receivers only learn whether the list is moving or at rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 广播列表是否处于滚动状态
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        EventBus.postCustom(new CustomEvent<Boolean>(true, -65392));
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        EventBus.postCustom(new CustomEvent<Boolean>(false, -65392));
                        break;
                }
            }
        });
    }

    /**
     * Ordinals serve as view types: header 0, comment 1, load-more 2.
     */
    public enum ItemType {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_ITEM,
        ITEM_TYPE_LOAD_MORE,
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView adminIconView;
        TextView contentText;
        TextView nameText;


        MyViewHolder(View root) {
            super(root);
            avatarView = root.findViewById(R.id.avatar);
            adminIconView = root.findViewById(R.id.site_admin_img);
            contentText = root.findViewById(R.id.textView);
            nameText = root.findViewById(R.id.user_name);
        }

    }

    /**
     * Builds the header once per holder: the content view is put in detail mode and given the
     * wrapped player host, and every menu callback checks actionListener for null, so taps made
     * before setActionListener do nothing.
     */
    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {


        DynamicContentView contentView;
        DynamicMenuView menuView;
        TextView titleView;

        MyHeaderViewHolder(View root) {
            super(root);
            contentView = root.findViewById(R.id.dynamic_content_view);
            contentView.setIsDetail(true);
            contentView.setDynamicVideoPlayerListener(playerProvider);
            contentView.setOnDynamicClickListener(new DynamicContentView.DynamicClickListener() {
                @Override
                public void onVideoPause() {
                    if (null != actionListener) {
                        actionListener.onCommentClick();
                    }
                }

                @Override
                public void onVideoClick(long newsId, int position, TextureVideoPlayer videoPlayer) {
                    //弹出视频播放dialog
                    if (null == commentDialog) {
                        commentDialog = new DynamicVideoDetailDialog(context, playerProvider);
                        commentDialog.setDismissListener(new DynamicVideoDetailDialog.DismissListener() {
                            @Override
                            public void onDismiss() {
                                notifyItemChanged(FIRST_STICKY_VIEW);
                                commentDialog = null;
                            }
                        });
                    }
                    // sourceTag and the current post are applied again on every click, so values
                    // set after the dialog was built still take effect.
                    commentDialog.setFromPageId(sourceTag)
                            .init(null, news, newsId)
                            .show();
                }

                @Override
                public void onVideoStop(TextureVideoPlayer videoPlayer) {

                }
            });
            menuView = root.findViewById(R.id.kk_dynamic_details_menu);
            menuView.setPageFrom(2);
            menuView.setCallback(new DynamicMenuView.MenuCallback() {
                @Override
                public void onLike() {
                    if (null != actionListener) {
                        actionListener.onPraiseClick();
                    }
                }

                @Override
                public void onShare() {
                    if (null != actionListener) {
                        actionListener.onShareClick();
                    }
                }

                @Override
                public void onComment() {
                    if (null != actionListener) {
                        actionListener.onCommentClick();
                    }
                }

                @Override
                public void onMore() {
                    if (null != actionListener) {
                        actionListener.onMoreClick();
                    }
                }
            });
            titleView = root.findViewById(R.id.content_title_tv);
        }

    }

    public class MyLoadMoreHolder extends RecyclerView.ViewHolder {


        MyLoadMoreHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Dispatches on holder class; the load-more footer has nothing to bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHeaderViewHolder) {
            bindHeader(((MyHeaderViewHolder) holder), position);
        }
        if (holder instanceof MyViewHolder) {
            bindCommentItem(((MyViewHolder) holder), position);
        }
        if (holder instanceof MyLoadMoreHolder) {

        }
    }


    /**
     * 加载评论item布局
     */
    public void bindCommentItem(MyViewHolder holder, final int position) {
        // 第0项为头部，评论从第1项开始
        final NewsComment c = comments.get(position - 1);
        holder.nameText.setText(c.nickname);
        holder.contentText.setText(c.content);
        // The avatar falls back to the error head drawable while loading or when the portrait path
        // cannot be loaded.
        ImageLoader.loadObjectWithPlaceholder(context, c.portrait_path, R.drawable.icon_head_error, holder.avatarView);
        // Listeners are set again on every bind because holders are recycled; each one captures
        // the comment and adapter position of this bind.
        holder.avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            onUserClick(c, v);
        }));
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            onCommentMenuClick(c, position, v);
        }));
    }

    /**
     * Passes the comment author's id to onAvatarClick through EmptyUtil.ifNotEmpty, with the
     * listener as the value that is checked.
     */
    private void onUserClick(NewsComment c, View v) {
        //用户详情页
        EmptyUtil.ifNotEmpty(actionListener, dynamicActionListener -> dynamicActionListener.onAvatarClick(c.userId));
    }

    /**
     * Opens the comment menu only when the signed-in user owns the post or wrote the comment, and
     * returns silently otherwise. The adapter position becomes a list index here: a tap at
     * position 3 reads comments.get(2) and reports index 2. The comment is stamped with the post
     * id before being handed over.
     */
    private void onCommentMenuClick(NewsComment c, int position, View v) {
        ownerId = news != null ? news.userId : 0;
        if (ownerId != CommonSetting.getInstance().getUserInfo().getUserId()
                && c.userId != CommonSetting.getInstance().getUserInfo().getUserId()) {
            return;
        }
        if (null != commentLongClickListener) {
            NewsComment comment = comments.get(position - 1);
            if (news != null) {
                comment.newsId = news.newsId;
            }
            commentLongClickListener.onCommentLongClick(comment, position - 1);
        }
    }

    /**
     * 加载动态详情item布局
     */
    public void bindHeader(MyHeaderViewHolder holder, int i) {
        // With no post set, the header views keep whatever they last showed.
        if (news == null) return;
        if (holder.contentView != null) {
            holder.contentView.setData(news, 2);
        }
        if (holder.menuView != null) {
            holder.menuView.setCommentsCount(news.commentCount);
            holder.menuView.setLikesCount(news.praiseCount);
            holder.menuView.updateLikeState(news.isPraise,false);
        }
        if (null != holder.titleView) {
            String titleTxt = ResourceUtils.getString(R.string.comment);
            // With a count of 5 the title reads the comment string followed by " (5)"; a zero or
            // negative count hides the title.
            if (news.commentCount > 0) {
                titleTxt += " (" + news.commentCount + ")";
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(titleTxt);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * has more : show load view
     */
    @Override
    public int getItemCount() {
        // Header plus comments, plus one footer only when hasMore and at least one comment is
        // loaded: 0 comments gives 1, 3 comments with more gives 5, and 3 without more gives 4.
        return hasMore && comments.size() > 0 ? comments.size() + 2 : comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with an empty list the single row is the header even
        // when hasMore is true. With 3 comments and more pages the count is 5, and position 4
        // becomes the footer.
        if (position == FIRST_STICKY_VIEW) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else if (position == getItemCount() - 1) {
            if (hasMore) {
                return ItemType.ITEM_TYPE_LOAD_MORE.ordinal();
            } else {
                return ItemType.ITEM_TYPE_ITEM.ordinal();
            }
        } else {
            return ItemType.ITEM_TYPE_ITEM.ordinal();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than header or load-more inflates a comment row.
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            View v = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_detail_item_new, parent, false);
            return new MyHeaderViewHolder(v);
        } else if (viewType == ItemType.ITEM_TYPE_LOAD_MORE.ordinal()) {
            View v = LayoutInflater.from(context).inflate(R.layout.kk_room_mem_item_loadmore, parent, false);
            return new MyLoadMoreHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_video_detail_item, parent, false);
            return new MyViewHolder(v);
        }
    }

    /**
     * Stores the post and redraws at once, then submits a task whose payload carries the post id
     * and like state; with a null post the payload keeps its default fields.
     */
    public void setNews(UserNews news) {
        this.news = news;
        notifyDataSetChanged();
        final UserNewsComment p = new UserNewsComment();
        if (this.news != null) {
            p.newsId = this.news.newsId;
            p.isPraise = this.news.isPraise;
        }
        AbstractTask task = new AbstractTask(
        ) {
            @Override
            public ExtraValueParser newResultInstance() {
                ExtraValueParser f = new ExtraValueParser();
                f.setPayload(p);
                return f;
            }

            @Override
            public int getRequestId() {
                return -65481;
            }
        };
        HttpCallbackManager.getInstance().submitParams(task);
    }

    /**
     * 重置当前页面记录
     */
    public void resetWithNews(UserNews news) {
        // Drops all loaded comments for a new post; hasMore keeps its previous value until
        // addComments sets it.
        this.news = news;
        this.comments.clear();
        notifyDataSetChanged();
    }


    // add more
    public void addComments(List<NewsComment> more, boolean hasMore) {
        // Appends the page as given, with no check against comment ids already present.
        comments.addAll(more);
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public List<NewsComment> getData() {
        return comments;
    }

    public int getCommentCount() {
        return comments.size();
    }

    /**
     * Removes by list equality and lowers the post's count, then refreshes everything so the
     * header count and title rebind.
     */
    public void removeComment(NewsComment c) {
        if (comments != null) {
            comments.remove(c);
            if (news != null) {
                news.commentCount--;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 举报动态评论
     */
    public void reportComment(final NewsComment comment, final int position) {
        // The task is keyed by the comment id; position and comment go into the parser's extras so
        // they travel with the result.
        HttpTaskManager.getInstance().submitDefault(new UserIdUrlTask(context, comment.commentId) {
            @Override
            public AbstractParser newResultInstance() {
                AbstractParser bb = new TagCodeParser();
                bb.putExtra("position", position);
                bb.putExtra("NewsComment", comment);
                return bb;
            }
        });
    }

    /**
     * The comment is shown locally through upsertComment before the request is submitted, and the
     * payload carries the post id and the comment.
     */
    public void publishComment(NewsComment c) {
        this.upsertComment(c);
        final UserNewsComment p = new UserNewsComment();
        if (news != null) {
            p.newsId = this.news.newsId;
        }
        p.newsComment = c;
        AbstractTask task = new AbstractTask(
        ) {
            @Override
            public ExtraValueParser newResultInstance() {
                ExtraValueParser f = new ExtraValueParser();
                f.setPayload(p);
                return f;
            }

            @Override
            public int getRequestId() {
                return -65518;
            }
        };
        HttpCallbackManager.getInstance().submitParams(task);
    }


    public void addPendingCommentId(long id) {
        pendingCommentIds.add(id);
    }

    /**
     * Matches on commentId with a linear scan. A match is replaced in place and only its row is
     * refreshed: a match at index 2 refreshes adapter position 3. With no match the comment goes
     * to the top, the post's count rises by one, everything is refreshed and the list scrolls to
     * position 1, the first row under the header.
     */
    public void upsertComment(NewsComment c) {
        boolean createNewOne = true;
        int pos = 0;
        for (int index = 0; index < this.comments.size(); index++) {
            NewsComment comment = this.comments.get(index);
            if (comment.commentId == c.commentId) {
                createNewOne = false;
                this.comments.remove(comment);
                this.comments.add(index, c);
                pos = index + 1;
                break;
            }
        }
        if (createNewOne) {
            this.comments.add(0, c);
            if (news != null) {
                news.commentCount++;
            }
        }
        if (pos > 0) {
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }
        if (createNewOne) {
            recyclerView.smoothScrollToPosition(1);
        }
    }

    public interface DynamicActionListener {
        void onCommentClick();

        void onAvatarClick(long userId);

        void onPraiseClick();

        void onShareClick();

        void onMoreClick();
    }

    public void setActionListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Acts only when the followed user is the post's author; the full refresh rebinds the header
     * with the new follow flag.
     */
    public void onFollowed(long userId) {
        if (news != null && news.userId == userId) {
            news.isFollowed = 1;
            notifyDataSetChanged();
        }
    }

    public void onUnfollowed(long userId) {
        if (news != null && news.userId == userId) {
            news.isFollowed = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Despite the name, this listener is invoked from a normal click on a comment row, not from a
     * long press.
     */
    public void setOnLongClickListener(CommentLongClickListener listener) {
        commentLongClickListener = listener;
    }

    public interface CommentLongClickListener {
        void onCommentLongClick(NewsComment comment, int position);
    }

    /**
     * Handed to the video dialog through setFromPageId on each video click.
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * 通过动画增大单个View的缩放系数
     * 使其出现按钮点击效果
     *
     * @param view 需要执行放大动画的View
     */
    public void animateScale(final View view) {
        // Evenly spaced keyframes over 800 ms give four segments of about 200 ms each: 1 to 1.7,
        // back to 1, up to 1.3, and back to 1, so the view ends at its normal size.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(
                1.f, 1.7f, 1.f, 1.3f, 1.f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        scaleAnimator.setDuration(800);
        scaleAnimator.start();
    }

}
