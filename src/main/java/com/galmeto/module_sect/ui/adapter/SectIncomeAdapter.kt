/*
 * Binds one row of the sect income ranking from a ConsumeBean.ConsumeList item. The row's styling
 * comes from holder.layoutPosition rather than from the item, so the row's place in the list,
 * header included, sets the border colour, rank icon and rank text. showMoney drives both the rank
 * marker and the amount text. Gender 1 gets the girl tag, and any other value gets the boy tag.
 * Every view is set on every branch, so a reused holder never keeps the previous item's state.
 */
package com.galmeto.module_sect.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonres.widget.view.CircleImageView
import com.galmeto.commonres.widget.view.SpecialIdView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.response.ConsumeBean
import app.image2.ImageLoader

/**
 * @Description: 门派收益
 */
class SectIncomeAdapter
    : BaseQuickAdapter<ConsumeBean.ConsumeList, BaseViewHolder>(R.layout.item_sect_income), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ConsumeBean.ConsumeList) {
        val mSectRankPos = holder.getView<TextView>(R.id.sect_tv_income_pos)
        val sectIncomeName = holder.getView<TextView>(R.id.sect_income_name)
        val sectIncomeValue = holder.getView<TextView>(R.id.sect_tv_income_value)
        val mIvIncomeImage = holder.getView<CircleImageView>(R.id.sect_iv_income_image)
        val sectLeaderImg = holder.getView<ImageView>(R.id.sect_iv_leader)
        val mIvIncomeTag = holder.getView<ImageView>(R.id.sect_iv_income_tag)
        val animLayout = holder.getView<LinearLayout>(R.id.anim_play_ll)
        val specialIdView = holder.getView<SpecialIdView>(R.id.sect_special_id)
        sectIncomeName.text = item.nickname
        //头像
        ImageLoader.loadImage(mIvIncomeImage, item.portrait)
        //头像边框颜色
        val positionColor = when (holder.layoutPosition) {
            1 -> {
                R.color.color_FFD500
            }
            2 -> {
                R.color.color_C2D1FF
            }
            3 -> {
                R.color.color_D2B49F
            }
            else -> {
                R.color.white
            }
        }
        mIvIncomeImage.setBorderColor(ContextCompat.getColor(context, positionColor))
        //排名图标
        val position = when (holder.layoutPosition) {
            1 -> {
                R.drawable.rank_1
            }
            2 -> {
                R.drawable.rank_2
            }
            else -> {
                R.drawable.rank_3
            }
        }
        //掌门人或副掌门标签
        ImageLoader.loadImageWithPlaceholder(sectLeaderImg,
            when (item.roleType) {
                1 -> {
                    //掌门人
                    R.drawable.icon_sect_leader
                }
                2 -> {
                    //副掌门
                    R.drawable.icon_sect_leader_deputy
                }
                else -> 0
            }, 0)

        //靓号处理
        item.specialId?.let {
            specialIdView.bind(it, SpecialIdView.SIZE.HEIGHT_13)
            specialIdView.visibility = View.VISIBLE
        } ?: run {
            specialIdView.visibility = View.GONE
        }

        // A zero or null showMoney clears the rank icon. Otherwise positions 1 to 3 get the icon
        // picked above, and later positions get none because they show a number instead.
        item.showMoney?.let {
            if (it == 0L) {
                mSectRankPos.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                val drawable =
                    if (holder.layoutPosition > 3) null else ContextCompat.getDrawable(context, position)
                //设置排名右图标
                mSectRankPos.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        } ?: run {
            //showMoney空处理
            mSectRankPos.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // Mirrors the icon rule. A row at layoutPosition 7 with money shows "7", and a top-three
        // row shows empty text beside its icon. A row with zero or null money shows "-".
        item.showMoney?.let {
            if (it == 0L) {
                mSectRankPos.text = "-"
            } else {
                mSectRankPos.text =
                    if (holder.layoutPosition > 3) holder.layoutPosition.toString() else ""
            }
        } ?: run {
            mSectRankPos.text = "-"
        }


        // 金钱数目
        sectIncomeValue.text = BaseUtils.getContributionStr(item.showMoney ?: 0L, 17.0f, 12.0f)

        //设置收益列表男女标签
        sectIncomeName.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            ContextCompat.getDrawable(
                context,
                if (item.gender == 1) R.drawable.icon_tag_girl else R.drawable.icon_tag_boy
            ),
            null
        )

        //直播状态处理
        item.liveInfo?.let {
            // liveInfo type 1 shows the animation layout, and type 2 shows the static look icon.
            // Any other type, or a null liveInfo, hides both; each branch sets both views because
            // holders are reused.
            when (it.type) {
                1 -> {
                    animLayout.visibility = View.VISIBLE
                    mIvIncomeTag.visibility = View.GONE
                }
                2 -> {
                    animLayout.visibility = View.GONE
                    Glide.with(context).load(R.drawable.icon_sect_look_other).into(mIvIncomeTag)
                    mIvIncomeTag.visibility = View.VISIBLE
                }
                else -> {
                    mIvIncomeTag.visibility = View.GONE
                    animLayout.visibility = View.GONE
                }
            }
        } ?: run {
            mIvIncomeTag.visibility = View.GONE
            animLayout.visibility = View.GONE
        }
    }
}
