/*
 * Binds the rows of the message list, choosing one of three layouts by each entity's item type: 1
 * for text, 2 for image, 3 for text with image. Every row first gets a shared header: the name (or
 * a fixed default when the nickname is empty), the formatted time, a fixed avatar, a red dot when
 * isnew is 1, and a route bar when processLogicType is nonzero. Text rows then turn each jumpList
 * string inside the description into a blue link that navigates with that string. Implementing
 * LoadMoreModule gives the adapter the load-more footer that the activity drives.
 */
package com.galmeto.module_user.ui.msg;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.scheme.GalmetoLinkHelper;
import com.galmeto.commonbase.util.NoUnderlineSpan;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.MsgRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.DateUtils;
import app.util2.RouterUtils;
import app.image2.ImageLoader;
import app.res.AppUtils;

public class MsgCenterAdapter extends
    BaseMultiItemQuickAdapter<MsgRsp.DataEntity.MessageListEntity, BaseViewHolder> implements
    LoadMoreModule {

  /**
   * These keys must match the entities' item type values and the cases in convert.
   */
  public MsgCenterAdapter() {
    addItemType(1, R.layout.user_item_txt_msg);
    addItemType(2, R.layout.user_item_img_msg);
    addItemType(3, R.layout.user_item_txt_with_img_msg);
  }

  /**
   * Runs for every bound row, recycled ones included, so each optional view has its visibility set
   * in both branches.
   */
  @Override
  public void convert(BaseViewHolder holder,
      MsgRsp.DataEntity.MessageListEntity messageListEntity) {
    if (TextUtils.isEmpty(messageListEntity.getNickname())) {
      holder.setText(R.id.tv_name, "姐姐小助手");
    } else {
      holder.setText(R.id.tv_name, messageListEntity.getNickname());
    }
    holder.setText(R.id.tv_data, DateUtils.formatDateMinutes(messageListEntity.getMsgtime()));
    holder.setImageResource(R.id.head, R.drawable.user_item_msg_header);

    // 是否显示新消息的红点
    if (messageListEntity.isnew == 1) {
      holder.getView(R.id.view_point).setVisibility(View.VISIBLE);
    } else {
      holder.getView(R.id.view_point).setVisibility(View.GONE);
    }
    // 是否为可以跳转的消息
    if (messageListEntity.getProcessLogicType() == 0) {
      holder.getView(R.id.layout_route).setVisibility(View.GONE);
    } else {
      holder.getView(R.id.layout_route).setVisibility(View.VISIBLE);
      holder.getView(R.id.tv_route)
          .setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // onClickEventEnter and onClickEventExit bracket the navigation for NBS click
              // tracing.
              NBSActionInstrumentation.onClickEventEnter(v, this);
              GalmetoLinkHelper.with(LibApplication.getSyncInstance())
                  .setUri(Uri.parse(messageListEntity.getRoute()))
                  .navigation();
              NBSActionInstrumentation.onClickEventExit();
            }
          }));
    }

    // 根据消息类型分别处理逻辑
    // 纯文本消息、图片消息、图文消息
    switch (holder.getItemViewType()) {
      case 1:
        holder.setText(R.id.tv_title, messageListEntity.getTitle());

        // A null jump list and an empty one both fall back to the plain description.
        if (messageListEntity.getJumpList() == null
            || messageListEntity.getJumpList().size() == 0) {
          holder.setText(R.id.content, messageListEntity.getDescribe());
        } else {
          SpannableStringBuilder sbd = new SpannableStringBuilder();
          sbd.append(messageListEntity.getDescribe());
          // Only the first occurrence of each jump string in the description is marked, and each
          // string is expected to appear there. Example: with the description "See rules here" and
          // the jump text "rules", indexOf gives 4 and the end is 9, so all three spans cover
          // characters 4 to 8.
          for (String spanText : messageListEntity.getJumpList()) {
            sbd.setSpan(new ClickableSpan() {
              @Override
              public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // The jump string is both the linked text and the target passed to RouterUtils.
                RouterUtils.navigate(LibApplication.getSyncInstance(), spanText);
                NBSActionInstrumentation.onClickEventExit();
              }
            }, messageListEntity.getDescribe().indexOf(spanText),
                messageListEntity.getDescribe().indexOf(spanText) + spanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbd.setSpan(new NoUnderlineSpan(),
                messageListEntity.getDescribe().indexOf(spanText),
                messageListEntity.getDescribe().indexOf(spanText) + spanText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#0046D0")),
                messageListEntity.getDescribe().indexOf(spanText),
                messageListEntity.getDescribe().indexOf(spanText) + spanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }

          // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
          // text only looks like links.
          holder.setText(R.id.content, sbd);
          ((TextView) holder.getView(R.id.content)).setMovementMethod(
              LinkMovementMethod.getInstance());
        }
        break;

      case 2:
        ImageView imageContentMax = holder.getView(R.id.img_content_max);
        ImageView imageContentMin = holder.getView(R.id.img_content_min);

        // 根据逻辑类型来判断图片的展示方式
        if (messageListEntity.getProcessLogicType() == 0) {
          ImageLoader.loadRoundedImage(imageContentMax,
              messageListEntity.getImg(), AppUtils.getDimensionPixelSize(R.dimen.dp_8));
          imageContentMax.setVisibility(View.VISIBLE);
          imageContentMin.setVisibility(View.GONE);
        } else {
          ImageLoader.loadTransformedImage(imageContentMin, messageListEntity.getImg(),
              AppUtils.getDimensionPixelSize(R.dimen.dp_8),
              AppUtils.getDimensionPixelSize(R.dimen.dp_8), 0, 0);
          imageContentMin.setVisibility(View.VISIBLE);
          imageContentMax.setVisibility(View.GONE);
        }
        break;

      // Same description linking as type 1, plus an image loaded the same way as the small
      // routable image in type 2.
      case 3:
        ImageView imageContent = holder.getView(R.id.img_content);
        ImageLoader.loadTransformedImage(imageContent, messageListEntity.getImg(),
            AppUtils.getDimensionPixelSize(R.dimen.dp_8),
            AppUtils.getDimensionPixelSize(R.dimen.dp_8), 0, 0);
        holder.setText(R.id.tv_title, messageListEntity.getTitle());
        if (messageListEntity.getJumpList() == null || messageListEntity.getJumpList().size() == 0) {
          holder.setText(R.id.content, messageListEntity.getDescribe());
        } else {
          SpannableStringBuilder sbd = new SpannableStringBuilder();
          sbd.append(messageListEntity.getDescribe());
          for (String spanText : messageListEntity.getJumpList()) {
            sbd.setSpan(new ClickableSpan() {
              @Override
              public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                RouterUtils.navigate(LibApplication.getSyncInstance(), spanText);
                NBSActionInstrumentation.onClickEventExit();
              }
            }, messageListEntity.getDescribe().indexOf(spanText),
                messageListEntity.getDescribe().indexOf(spanText) + spanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbd.setSpan(new NoUnderlineSpan(),
                messageListEntity.getDescribe().indexOf(spanText),
                messageListEntity.getDescribe().indexOf(spanText) + spanText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#0046D0")),
                messageListEntity.getDescribe().indexOf(spanText),
                messageListEntity.getDescribe().indexOf(spanText) + spanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }

          holder.setText(R.id.content, sbd);
          ((TextView) holder.getView(R.id.content)).setMovementMethod(
              LinkMovementMethod.getInstance());
        }
        // Item types other than 1 to 3 skip this switch and keep only the shared header.
        break;
    }
  }

}
