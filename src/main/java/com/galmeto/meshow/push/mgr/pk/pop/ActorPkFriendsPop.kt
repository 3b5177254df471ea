/*
 * Centered popup that lists the user's friends in pages of `PAGE_SIZE` so one can be invited to a
 * PK. `onCreate` builds the list and loads page 1. Scrolling to the end bumps `currentPage` and
 * loads the next page. Every reply goes through `setData`, which replaces or appends rows and
 * compares the row count with the server's total to decide whether more pages remain. Failures
 * roll the page counter back. Tapping invite builds a `NameCardInfo` from the row and passes it,
 * with `internal`, to the weakly held callback.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppSetting
import app.callback.InputCallback
import app.net.ApiRequests
import app.net.ResultCallback
import app.ui.loadmore.CustomLoadMoreView
import app.util3.ImageLoader
import app.util3.Logger
import app.util3.Util
import com.chad.melot.adapter.base.BaseQuickAdapter
import com.chad.melot.adapter.base.BaseViewHolder
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.kkcommon.okhttp.bean.FriendInfoBean
import com.galmeto.kkcommon.okhttp.bean.FriendsListBean
import com.galmeto.kkcommon.struct.NameCardInfo
import com.galmeto.kkcommon.widget.AnimProgressBar
import com.galmeto.meshow.push.R
import java.lang.ref.WeakReference

@SuppressLint("ViewConstructor")
class ActorPkFriendsPop(
    context: Context,
    val callbackRef: WeakReference<InputCallback<NameCardInfo?, Long?>?>?
) : CenterPopupView(context) {

    /**
     * Binds one friend row: the avatar at 54dp, the nickname and an `anim_play` indicator. The
     * indicator is hidden and its animation stopped only when `liveType` is 0. A null bean makes
     * `liveType` null, which is not 0, so the indicator shows and plays.
     */
    class PkInviteFriendsAdapter(layoutResId: Int) :
        BaseQuickAdapter<FriendInfoBean?, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, friendInfoBean: FriendInfoBean?) {
            ImageLoader.loadImageSized(
                mContext,
                1,
                Util.dpToPx(54f),
                friendInfoBean?.portrait,
                helper.getView(R.id.avatar)
            )
            helper.setText(R.id.name, friendInfoBean?.nickname)
                .setVisible(R.id.anim_play, friendInfoBean?.liveType != 0)
                .addOnClickListener(R.id.invite_btn)
            // The cast requires the `anim_play` image's drawable to be an `AnimationDrawable`; any
            // other drawable throws `ClassCastException`.
            if (friendInfoBean?.liveType == 0) {
                (helper.getView(R.id.anim_play) as ImageView).drawable.let {
                    (it as AnimationDrawable).stop()
                }
            } else {
                (helper.getView(R.id.anim_play) as ImageView).drawable.let {
                    (it as AnimationDrawable).start()
                }
            }
        }
    }

    /**
     * Acts as the adapter's empty view and switches between its loading, no-data and retry states.
     */
    private lateinit var progressBar: AnimProgressBar
    lateinit var friendsAdapter : PkInviteFriendsAdapter

    /**
     * Resolves the weak reference on every access; once the referent is collected it yields null
     * and invite taps do nothing.
     */
    private val callback
        get() = callbackRef?.get()

    override fun getImplLayoutId(): Int {
        return R.layout.kk_pk_invite_friends_pop
    }

    private var titleTv: TextView? = null
    private var recyclerView: RecyclerView? = null

    override fun onCreate() {
        super.onCreate()

        initViews()
        refreshData()
    }

    private fun initViews() {
        titleTv = findViewById(R.id.pk_invite_friends_title_tv)
        recyclerView = findViewById(R.id.pk_invite_friends_rcv)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@ActorPkFriendsPop.context)
        }
        friendsAdapter = PkInviteFriendsAdapter(R.layout.kk_pk_invite_friends_item)
        friendsAdapter.setLoadMoreView(CustomLoadMoreView())
        progressBar = AnimProgressBar(context)
        progressBar.setRetryClickListener {
            refreshData()
        }
        // The progress bar becomes the empty view before the adapter is attached, so a list with
        // no rows shows it in the loading state set next.
        friendsAdapter.emptyView = progressBar
        setLoading()
        recyclerView?.let {
            it.adapter = friendsAdapter
        }
        friendsAdapter.setOnLoadMoreListener({ loadMore() }, recyclerView)
        friendsAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(view.id == R.id.invite_btn){
                callback?.let {
                    // `position` indexes the adapter's current data, so it matches the row that
                    // was tapped.
                    val bean = adapter.data[position] as FriendInfoBean
                    it.invoke(NameCardInfo().apply {
                        userId = bean.userId
                        this.nickName = bean.nickname
                    }, internal)
                }
            }
        }
    }


    /**
     * Passed unchanged as the second argument of the invite callback; it stays 0 unless a caller
     * sets it.
     */
    var internal: Long = 0L
    //列表页码
    private var currentPage = 1

    //加载更多
    private fun loadMore() {
        // Incremented before the request; `setLoadFailed` decrements it on failure, so the next
        // attempt asks for the same page.
        currentPage++
        Logger.d(TAG, "loadMore mCurrentPage = $currentPage")
        loadFriendsList(currentPage)
    }

    //刷新数据
    fun refreshData() {
        Logger.d(TAG, "refreshData")
        currentPage = 1
        loadFriendsList(1)
    }

    private fun loadFriendsList(page:Int) {
        Logger.d(TAG, "getFriendsList start = $page")
        ApiRequests.getInstance().requestFriendsList(
            AppSetting.getInstance().userId,
            page,
            PAGE_SIZE,
            object : ResultCallback<FriendsListBean> {
                override fun onError(code: Long, msg: String) {
                    // Any page after the first counts as a load-more failure, which leaves the
                    // rows already shown in place.
                    setLoadFailed(page > 1)
                }

                override fun onResult(friendsListBean: FriendsListBean?) {
                    setData(friendsListBean, page)
                }
            })
    }

    private fun setLoadEmpty() {
        Logger.d(TAG, "setLoadEmpty ")
        progressBar.showNoData()
        friendsAdapter.loadMoreComplete()
    }

    private fun setData(friendsListBean: FriendsListBean?, start: Int) {
        Logger.d(TAG, "setData start = $start friendsListBean = $friendsListBean")
        // A null body is handled exactly like a network error.
        if(friendsListBean == null){
            setLoadFailed(start > 1)
            return
        }
        // The title shows the count only when it is positive; otherwise the existing title stays.
        if (friendsListBean.count > 0) {
            var tempString = Util.getStringRes(R.string.kk_pk_invite_friends) +
                    Util.getFormattedString(R.string.kk_pk_invite_friends_count, friendsListBean.count)
            titleTv?.text = tempString
        }

        val list = friendsListBean.friendsList
        if (list == null || list.isEmpty()) {
            // An empty first page shows the no-data state instead of an empty list.
            if (start == 1) {
                setLoadEmpty()
            } else {
                // An empty later page means there is nothing more to load, so loading ends.
                setLoadSuccess(true)
            }

        } else {
            // Later pages append; page 1 replaces, which also clears rows from an earlier refresh.
            if (start > 1) {
                friendsAdapter.addData(list)
            } else {
                friendsAdapter.setNewData(list)
            }
            // With a count of 23, pages of 10, 10 and 3 give 10 and 20 rows (more pending), then
            // 23 ≥ 23, which ends loading.
            setLoadSuccess(friendsAdapter.data.size >= friendsListBean.count)
        }
    }

    private fun setLoading() {
        Logger.d(TAG, "setLoading")
        progressBar.showLoading()
    }

    private fun setLoadFailed(isMore: Boolean) {
        Logger.d(TAG, "setLoadFailed isMore = $isMore")
        if (isMore) {
            // Undoes the increment from `loadMore`, so the failed page is requested again.
            currentPage--
            progressBar.hideAll()
            friendsAdapter.loadMoreFail()
        } else {
            // A first-page failure shows retry, and the retry listener calls `refreshData`, which
            // restarts from page 1.
            progressBar.showRetry()
            friendsAdapter.emptyView = progressBar
        }
    }

    private fun setLoadSuccess(isEnd: Boolean) {
        Logger.d(TAG, "setLoadSuccess isEnd = $isEnd")
        // Hides every progress state, loading, no-data and retry, before telling the adapter how
        // loading ended.
        progressBar.hideAll()
        if (isEnd) {
            friendsAdapter.loadMoreEnd()
        } else {
            friendsAdapter.loadMoreComplete()
        }
    }

    companion object {
        private val TAG = ActorPkFriendsPop::class.simpleName

        const val PAGE_SIZE = 10
    }

    /**
     * -1 is the value of `MATCH_PARENT`.
     */
    override fun getPopupWidth(): Int {
        return -1
    }

}
