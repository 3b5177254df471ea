/*
 * Draws the bottom bar of a two-team PK match: gift icons, up to three supporter avatars per side,
 * a countdown, the right team's name, a two-segment score bar whose widths follow the score ratio,
 * win-streak labels and a star badge. show attaches the view to a parent RelativeLayout sized from
 * a Template, then fills it through setData, which calls showTeamAvatars and updateProgressLayout.
 * Later changes go through updateProgressLayout, updateWinStreaks, updateCountDown and
 * setPunishing. initViews must run before any of these because it binds every lateinit view field,
 * and the init block runs it right after inflating. Taps are forwarded to a weakly held callback,
 * and hide clears the avatars and detaches the view.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.kkcommon.widget.CircleImageView
import com.galmeto.meshow.room.R
import com.tendcloud.dot.DotOnclickListener

import app.gift.cache.GiftStore
import app.resource.IdRecord
import app.resource.PkScore
import app.util3.ImageLoader
import app.util3.DebugLogger
import app.util3.TextTruncator
import app.util3.Util

import java.lang.ref.WeakReference

import kotlin.math.log10

/**
 * PK底部进度栏
 */
class PkBottomProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = PkBottomProgressView::class.java.simpleName
        /**
         * Base minimum width in dp for a bar segment. updateProgressLayout converts it to pixels
         * and, for a positive score, adds 7 dp per whole decimal digit beyond the first: score 9
         * adds 0, 99 adds 7, and 1000 adds 21.
         */
        private val minBarWidth = 50
    }

    /**
     * Receives taps from the bar. Each gift area has its own method, while both rank groups and
     * the progress bar all report onRankClicked, so the receiver cannot tell which of those three
     * was tapped.
     */
    interface PkBottomProgressCallback {
        fun onLeftGiftClicked()
        fun onRightGiftClicked()
        fun onRankClicked()
    }

    private lateinit var leftGiftIcon: RelativeLayout
    private lateinit var rightGiftIcon: RelativeLayout
    private lateinit var leftGiftImg: ImageView
    private lateinit var rightGiftImg: ImageView

    private lateinit var leftAvatar1: CircleImageView
    private lateinit var leftAvatar2: CircleImageView
    private lateinit var leftAvatar3: CircleImageView
    private lateinit var leftAvatarBg: View
    private lateinit var rightAvatar1: CircleImageView
    private lateinit var rightAvatar2: CircleImageView
    private lateinit var rightAvatar3: CircleImageView
    private lateinit var rightAvatarBg: View
    private lateinit var pkTime: TextView
    private lateinit var rightName: TextView
    private lateinit var centerPunishment: Button
    private lateinit var leftLine: RelativeLayout
    private lateinit var rightLine: RelativeLayout
    private lateinit var leftNum: TextView
    private lateinit var rightNum: TextView

    private lateinit var leftWinStreak: TextView
    private lateinit var rightWinStreak: TextView

    private lateinit var pkTop: RelativeLayout
    private lateinit var pkTopIcon: ImageView

    /**
     * Held weakly so this view does not keep the listener alive. When it is unset or collected,
     * getCallBack returns null and taps are silently dropped.
     */
    var callbackRef: WeakReference<PkBottomProgressCallback>? = null

    /**
     * Inflating with this view as root adds the layout's children to it. initViews must come after
     * this step, since its findViewById lookups need those children present.
     */
    init {
        inflate(context, R.layout.pk_bottom_progress_layout, this)
        initViews()
    }

    private fun getCallBack(): PkBottomProgressCallback? = callbackRef?.get()

    /**
     * Maps a star level from 1 to 5 to its badge drawable. Any other value returns 0, which
     * setData passes unchanged to setImageResource.
     */
    fun getStarDrawable(countStar: Int): Int {
        return when (countStar) {
            1 -> R.drawable.icon_pk_star_one_24
            2 -> R.drawable.icon_pk_star_two_24
            3 -> R.drawable.icon_pk_star_three_24
            4 -> R.drawable.icon_pk_star_four_24
            5 -> R.drawable.icon_pk_star_five_24
            else -> 0
        }
    }

    /**
     * Adds this view only if pkViewRoot does not already hold it, so repeated show calls do not
     * add it twice. Width is the full screen width. Height keeps the template's ph:pw ratio plus
     * 10 dp; for example, 1080 px with ph 9 and pw 16 gives 607 px before the extra. The view sits
     * 83 dp below the parent's top.
     */
    fun attachToRoot(pkViewRoot: RelativeLayout, template: Template) {
        DebugLogger.debug(TAG, "checkLayout pkViewRoot = $pkViewRoot template = $template")
        if (pkViewRoot.indexOfChild(this) < 0) {
            val baseWidth = Global.screenWidth
            val baseHeight = (baseWidth * template.ph * 1F / template.pw).toInt() + Util.getDimenPx(R.dimen.dp_10)

            pkViewRoot.addView(
                this,
                LayoutParams(baseWidth, baseHeight).apply {
                    topMargin = Util.getDimenPx(R.dimen.dp_83)
                }
            )
        }
    }

    /**
     * 销毁PKView
     */
    fun hide() {
        // Hides every avatar, gift, star and streak element and drops the loaded avatar drawables.
        // The countdown text, score labels and bar widths are left as they were.
        DebugLogger.debug(TAG, "hide")
        leftAvatarBg.visibility = GONE
        rightAvatarBg.visibility = GONE
        leftGiftIcon.visibility = GONE
        rightGiftIcon.visibility = GONE
        pkTop.visibility = GONE
        leftWinStreak.visibility = GONE
        rightWinStreak.visibility = GONE
        leftAvatar1.setImageDrawable(null)
        leftAvatar1.visibility = GONE
        leftAvatar2.setImageDrawable(null)
        leftAvatar2.visibility = GONE
        leftAvatar3.setImageDrawable(null)
        leftAvatar3.visibility = GONE
        rightAvatar1.setImageDrawable(null)
        rightAvatar1.visibility = GONE
        rightAvatar2.setImageDrawable(null)
        rightAvatar2.visibility = GONE
        rightAvatar3.setImageDrawable(null)
        rightAvatar3.visibility = GONE
        rightName.text = ""

        // 移除自己
        (parent as? ViewGroup)?.let {
            // The safe cast yields null once the view is detached, so nothing happens then. The
            // index check skips removal when the parent no longer lists this view.
            if (it.indexOfChild(this) >= 0) {
                it.removeView(this)
            }
        }
    }

    /**
     * 初始化控件
     */
    fun initViews() {
        /*左侧礼物*/
        leftGiftIcon = findViewById(R.id.pk_left_gift_icon)
        // The listener is built by the wrapping click-listener factory. It looks up the callback
        // at tap time, so a callback assigned after initViews still receives the tap.
        leftGiftIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? -> getCallBack()?.onLeftGiftClicked() })
        leftGiftImg = findViewById(R.id.pk_left_gift_img)
        /*右侧礼物*/
        rightGiftIcon = findViewById(R.id.pk_right_gift_icon)
        rightGiftIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? -> getCallBack()?.onRightGiftClicked() })
        rightGiftImg = findViewById(R.id.pk_right_gift_img)
        /*左侧排名*/
        val leftRankGroup = findViewById<View>(R.id.kk_pk_rank_top_left_rl)
        leftRankGroup.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? -> getCallBack()?.onRankClicked() })
        leftAvatar1 = findViewById(R.id.kk_pk_rank_top_1_left)
        leftAvatar2 = findViewById(R.id.kk_pk_rank_top_2_left)
        leftAvatar3 = findViewById(R.id.kk_pk_rank_top_3_left)
        // Each side has one background, which showTeamAvatars shows as soon as any avatar on that
        // side is filled. hide is the only place that hides it again.
        leftAvatarBg = findViewById(R.id.kk_pk_rank_top_1_left_bg)
        /*右侧排名*/
        val rightRankGroup = findViewById<View>(R.id.kk_pk_rank_top_right_rl)
        rightRankGroup.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? -> getCallBack()?.onRankClicked() })
        rightAvatar1 = findViewById(R.id.kk_pk_rank_top_1_right)
        rightAvatar2 = findViewById(R.id.kk_pk_rank_top_2_right)
        rightAvatar3 = findViewById(R.id.kk_pk_rank_top_3_right)
        rightAvatarBg = findViewById(R.id.kk_pk_rank_top_1_right_bg)
        /*倒计时*/
        pkTime = findViewById(R.id.pk_time)
        /*右侧名称*/
        rightName = findViewById(R.id.right_name)
        /*进度条*/
        val progressLayout = findViewById<View>(R.id.progress_line)
        progressLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? -> getCallBack()?.onRankClicked() })
        centerPunishment = findViewById(R.id.center_punishment)

        // leftLine and rightLine are the two bar segments whose layout widths updateProgressLayout
        // sets. leftNum and rightNum show each side's formatted pkTotal.
        leftLine = findViewById(R.id.pk_left_line)
        rightLine = findViewById(R.id.pk_right_line)
        leftNum = findViewById(R.id.pk_left_num)
        rightNum = findViewById(R.id.pk_right_num)

        /*连胜*/
        leftWinStreak = findViewById(R.id.left_win_streak)
        rightWinStreak = findViewById(R.id.right_win_streak)
        /*星级*/
        pkTop = findViewById(R.id.pk_top)
        pkTopIcon = findViewById(R.id.pk_top_iv)
    }

    /**
     * Sorts each side's fansList in place, so the caller's list order changes, then fills up to
     * three avatar slots from it. A null list leaves that side's views as they were.
     */
    fun showTeamAvatars(leftTeamInfo: PkScore, rightTeamInfo: PkScore) {
        // The comparator compares rhs with lhs, which reverses the natural order. Sizes 3, 9, 5
        // become 9, 5, 3, so avatar 1 gets the largest.
        leftTeamInfo.fansList?.sortWith { lhs: IdRecord, rhs: IdRecord -> rhs.size.compareTo(lhs.size) }
        leftTeamInfo.fansList?.forEach {
            // Position in the sorted list picks the slot: 0, 1 and 2 map to avatars 1 to 3. No
            // branch matches a later index, so extra entries are ignored.
            when (leftTeamInfo.fansList?.indexOf(it)) {
                0 -> {
                    leftAvatarBg.visibility = VISIBLE
                    leftAvatar1.visibility = VISIBLE
                    // Each avatar is requested at 26 dp converted to pixels, with the entry's
                    // status and url passed through to the loader.
                    ImageLoader.loadImageSized(context, it.status, Util.dpToPx(26F), it.url, leftAvatar1)
                }
                1 -> {
                    leftAvatarBg.visibility = VISIBLE
                    leftAvatar2.visibility = VISIBLE
                    ImageLoader.loadImageSized(context, it.status, Util.dpToPx(26F), it.url, leftAvatar2)
                }
                2 -> {
                    leftAvatarBg.visibility = VISIBLE
                    leftAvatar3.visibility = VISIBLE
                    ImageLoader.loadImageSized(context, it.status, Util.dpToPx(26F), it.url, leftAvatar3)
                }
            }
        }
        // The right side repeats the left side's ordering and slot rules with its own views.
        rightTeamInfo.fansList?.sortWith { lhs: IdRecord, rhs: IdRecord -> rhs.size.compareTo(lhs.size) }
        rightTeamInfo.fansList?.forEach {
            when (rightTeamInfo.fansList?.indexOf(it)) {
                0 -> {
                    rightAvatarBg.visibility = VISIBLE
                    rightAvatar1.visibility = VISIBLE
                    ImageLoader.loadImageSized(context, it.status, Util.dpToPx(26F), it.url, rightAvatar1)
                }
                1 -> {
                    rightAvatarBg.visibility = VISIBLE
                    rightAvatar2.visibility = VISIBLE
                    ImageLoader.loadImageSized(context, it.status, Util.dpToPx(26F), it.url, rightAvatar2)
                }
                2 -> {
                    rightAvatarBg.visibility = VISIBLE
                    rightAvatar3.visibility = VISIBLE
                    ImageLoader.loadImageSized(context, it.status, Util.dpToPx(26F), it.url, rightAvatar3)
                }
            }
        }
    }

    /**
     * While true, shows the punishing drawable at the start of the countdown text; otherwise
     * clears all compound drawables. show applies the same rule inline.
     */
    fun setPunishing(isPunishing: Boolean) {
        if (isPunishing) pkTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.pk_punishing), null, null, null)
        else pkTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    fun updateCountDown(millisUntilFinished: Long) {
        DebugLogger.debug(TAG, "onPkCountDown millisUntilFinished = $millisUntilFinished")
        // Integer division drops the milliseconds, so 59,999 ms is passed as 59 seconds.
        pkTime.text = Util.formatDuration(millisUntilFinished / 1000)
    }

    /**
     * 计算successBar、errorBar的宽度
     */
    fun updateProgressLayout(leftTeamInfo: PkScore, rightTeamInfo: PkScore) {
        // Both labels show pkTotal as formatted by Util.formatCountAlt. The rest of the method
        // splits the available width between leftLine and rightLine.
        leftNum.text = Util.formatCountAlt(leftTeamInfo.pkTotal)
        rightNum.text = Util.formatCountAlt(rightTeamInfo.pkTotal)

        /*可用进度条宽度*/
        val totalProgressWidth = if (leftTeamInfo.giftId == 0 || rightTeamInfo.giftId == 0) {
            // Usable width is the screen width minus 87 dp. A further 78 dp is subtracted only
            // when both giftIds are nonzero.
            Global.screenWidth - Util.getDimenPx(R.dimen.dp_87)
        } else {
            Global.screenWidth - Util.getDimenPx(R.dimen.dp_87) - Util.getDimenPx(R.dimen.dp_78)
        }

        var successBarWidth //进度宽度
                : Int
        var failureBarWidth //失败宽度
                : Int

        //取左右布局数据
        val params = leftLine.layoutParams
        val rightParams = rightLine.layoutParams
        val leftScore = leftTeamInfo.pkTotal
        val rightScore = rightTeamInfo.pkTotal
        // Scores are only tested for being positive or zero. A negative score on either side falls
        // through to the final branch, which splits the bar evenly.
        if (leftScore > 0 && rightScore > 0) {
            // 按两队分数比例X:Y分配宽度
            val temp = leftScore.toFloat() / rightScore.toFloat()

            //在可用进度条宽度范围内修改successBar及errorBar的长度
            successBarWidth = (totalProgressWidth * temp / (temp + 1)).toInt()
            failureBarWidth = totalProgressWidth - successBarWidth

            //理论按比例设置数值与双方应该达到的最小宽度比较。
            val leftSuccessMinWidth: Int = Util.dpToPx((minBarWidth + 7 * log10(leftScore.toDouble()).toInt()).toFloat())
            val rightMinWidth: Int = Util.dpToPx((minBarWidth + 7 * log10(rightScore.toDouble()).toInt()).toFloat())
            // Only one minimum is applied. The right side's minimum is checked only when the left
            // already meets its own. For example, scores 1 and 999 on 1000 px leave the left at 0
            // px; it is raised to its 50 dp minimum and the right shrinks to the rest.
            if (successBarWidth < leftSuccessMinWidth) {
                successBarWidth = leftSuccessMinWidth
                failureBarWidth = totalProgressWidth - successBarWidth
            } else if (failureBarWidth < rightMinWidth) {
                failureBarWidth = rightMinWidth
                successBarWidth = totalProgressWidth - failureBarWidth
            }
        } else if (leftScore == 0L && rightScore > 0) {
            // 没有分数的一方按最小值显示
            successBarWidth = Util.dpToPx(minBarWidth.toFloat())
            // A zero score against a positive one gets exactly the 50 dp base, with no digit
            // bonus, and the other side takes the rest.
            failureBarWidth = totalProgressWidth - successBarWidth
        } else if (leftScore > 0 && rightScore == 0L) {
            failureBarWidth = Util.dpToPx(minBarWidth.toFloat())
            successBarWidth = totalProgressWidth - failureBarWidth
        } else { // 双方都没有分数时平分
            // This is integer halving, so with an odd total such as 1001 px each side gets 500 px.
            successBarWidth = totalProgressWidth / 2
            failureBarWidth = successBarWidth
        }

        //给两侧进度条赋值
        params.width = successBarWidth
        // Reassigning layoutParams, rather than only mutating the width, makes the view request a
        // new layout so the new widths take effect.
        leftLine.layoutParams = params
        rightParams.width = failureBarWidth
        rightLine.layoutParams = rightParams
    }

    /**
     * Fills every part of the bar from the two PkScore values. A gift icon appears only for a
     * positive giftId, with its image loaded from the GiftStore icon URL. The right nickname goes
     * through TextTruncator.truncateWithEllipsis with a limit of 16. Streak text is built by
     * string concatenation, which the lint suppression allows.
     */
    @SuppressLint("SetTextI18n")
    fun setData(leftPkTeamInfo: PkScore, rightPkTeamInfo: PkScore) {
        DebugLogger.debug(TAG, "setData leftPkTeamInfo = ${leftPkTeamInfo.pkTotal} rightPkTeamInfo = ${rightPkTeamInfo.pkTotal}")

        if (leftPkTeamInfo.giftId > 0) {
            leftGiftIcon.visibility = VISIBLE
            val leftGiftImgUrl = GiftStore.getInstance().getIconUrl(leftPkTeamInfo.giftId)
            ImageLoader.loadImageWithOptions(context, leftGiftImgUrl, leftGiftImg)
        } else leftGiftIcon.visibility = GONE

        if (rightPkTeamInfo.giftId > 0) {
            rightGiftIcon.visibility = VISIBLE
            val rightGiftImgUrl = GiftStore.getInstance().getIconUrl(rightPkTeamInfo.giftId)
            ImageLoader.loadImageWithOptions(context, rightGiftImgUrl, rightGiftImg)
        } else rightGiftIcon.visibility = GONE

        showTeamAvatars(leftPkTeamInfo, rightPkTeamInfo)
        rightName.text = TextTruncator.truncateWithEllipsis(rightPkTeamInfo.nickname, 16)

        updateProgressLayout(leftPkTeamInfo, rightPkTeamInfo)

        // Both streak labels depend on the left team's rank being 3, even the right label. A label
        // appears only for a winningStreakAmount above 1: 2 shows 连胜2场, while 1 or 0 hides it.
        if (leftPkTeamInfo.rank == 3) {
            if (leftPkTeamInfo.winningStreakAmount > 1) {
                leftWinStreak.text = "连胜" + leftPkTeamInfo.winningStreakAmount + "场"
                leftWinStreak.visibility = VISIBLE
            } else leftWinStreak.visibility = GONE
            if (rightPkTeamInfo.winningStreakAmount > 1) {
                rightWinStreak.text = "连胜" + rightPkTeamInfo.winningStreakAmount + "场"
                rightWinStreak.visibility = VISIBLE
            } else rightWinStreak.visibility = GONE
        } else {
            leftWinStreak.visibility = GONE
            rightWinStreak.visibility = GONE
        }

        // The star badge also reads only the left team's rank and starLevel. The right team's
        // starLevel is not used here.
        if (leftPkTeamInfo.rank == 3) {
            pkTop.visibility = VISIBLE
            pkTopIcon.setImageResource(getStarDrawable(leftPkTeamInfo.starLevel))
        } else pkTop.visibility = GONE
    }

    /**
     * Starts with the same streak rule as setData, then adjusts it by which pkTotal is larger.
     * Unlike setData, it leaves avatars, gifts, bar widths and the star badge untouched.
     */
    @SuppressLint("SetTextI18n")
    fun updateWinStreaks(leftPkTeamInfo: PkScore, rightPkTeamInfo: PkScore) {
        if (leftPkTeamInfo.rank == 3) {
            if (leftPkTeamInfo.winningStreakAmount > 1) {
                leftWinStreak.text = "连胜" + leftPkTeamInfo.winningStreakAmount + "场"
                leftWinStreak.visibility = VISIBLE
            } else leftWinStreak.visibility = GONE
            if (rightPkTeamInfo.winningStreakAmount > 1) {
                rightWinStreak.text = "连胜" + rightPkTeamInfo.winningStreakAmount + "场"
                rightWinStreak.visibility = VISIBLE
            } else rightWinStreak.visibility = GONE
            // The leading team's rival loses its label. When the right team leads, the left label
            // is hidden and the right one is shown only for a streak above 1.
            // On a tie, both keep the visibility set above.
            if (leftPkTeamInfo.pkTotal > rightPkTeamInfo.pkTotal) {
                if (leftWinStreak.visibility == VISIBLE) {
                    leftWinStreak.visibility = VISIBLE
                }
                // For example, left 500 against right 300 with streaks 3 and 4 shows 连胜3场 on the
                // left and hides the right label.
                rightWinStreak.visibility = GONE
            } else if (leftPkTeamInfo.pkTotal < rightPkTeamInfo.pkTotal) {
                if (rightWinStreak.visibility == VISIBLE) {
                    rightWinStreak.visibility = VISIBLE
                }
                leftWinStreak.visibility = GONE
                rightWinStreak.visibility = if (rightPkTeamInfo.winningStreakAmount > 1) VISIBLE else GONE
            } else {
                if (leftWinStreak.visibility == VISIBLE) {
                    leftWinStreak.visibility = VISIBLE
                }
                if (rightWinStreak.visibility == VISIBLE) {
                    rightWinStreak.visibility = VISIBLE
                }
            }
        } else {
            // When the left team's rank is not 3, both labels are hidden whatever the scores or
            // streaks.
            leftWinStreak.visibility = GONE
            rightWinStreak.visibility = GONE
        }
    }

    /**
     * 初次展示PKView
     */
    fun show(pkViewRoot: RelativeLayout, leftPkTeamInfo: PkScore, rightPkTeamInfo: PkScore, template: Template, isPunishing: Boolean) {
        // The order matters: the view is attached first, then data and the punishing drawable are
        // applied. Calling show again while the view is still attached only refreshes the data,
        // because attachToRoot skips an existing child and keeps its old size.
        DebugLogger.debug(TAG, "show pkViewRoot = $pkViewRoot leftPkTeamInfo = $leftPkTeamInfo rightPkTeamInfo = $rightPkTeamInfo template = $template")
        // 添加到父布局
        attachToRoot(pkViewRoot, template)
        // 设置数据
        setData(leftPkTeamInfo, rightPkTeamInfo)

        // 设置惩罚
        if (isPunishing) pkTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.pk_punishing), null, null, null)
        else pkTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
}
