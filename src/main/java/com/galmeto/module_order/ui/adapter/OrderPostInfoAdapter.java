/*
 * Renders a parcel tracking timeline in a RecyclerView from an OrderPostInfoBean plus a ship time.
 * getItemCount and getItemViewType map positions so that trace i sits at position i, the first row
 * carries the status title, and one extra last row shows the shipped entry. With no data or state
 * 0, only that shipped row appears. onCreateViewHolder picks a holder per type and
 * onBindViewHolder fills it, turning each 11-digit number that starts with 1 in a trace's text
 * into a tappable span that asks for confirmation and then opens the dialer.
 */
package com.galmeto.module_order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop;
import com.galmeto.module_order.R;
import com.galmeto.module_order.api.response.OrderPostInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.res.AppUtils;
import app.util2.DateUtils;
import app.util2.PopupUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderPostInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OrderPostInfoBean postInfo;
    /**
     * Ship time shown only on the final shipped row; trace rows use each trace's own accept time
     * instead.
     */
    private long sendTime;
    private LayoutInflater inflater;
    /**
     * Holds the view most recently inflated in onCreateViewHolder; each call overwrites it.
     */
    private View inflatedView;
    /**
     * Matches an 11-digit run beginning with 1; it has no boundaries, so the first 11 digits of a
     * longer digit run also match.
     */
    private final String phoneRegex = "1\\d{10}";

    public OrderPostInfoAdapter(Context mContext, long sendTime, OrderPostInfoBean postInfo) {
        this.context = mContext;
        this.sendTime = sendTime;
        this.postInfo = postInfo;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null bean, null data or state 0 collapse the list to the single shipped row, which is
        // bound without reading the traces.
        if (postInfo == null || postInfo.getData() == null || postInfo.getData().getState() == 0) {
            return 1;
        }
        // One row per trace plus the shipped row, so 3 traces give 4 rows.
        return postInfo.getData().getTraces().size() + 1;
    }

    // 1: shipped entry (last item), 2: plain trace, 3: latest trace with state title
    @Override
    public int getItemViewType(int position) {
        // With 3 traces (count 4), position 0 gives 3, positions 1 and 2 give 2, and position 3
        // gives 1, so traces 0 to 2 land on positions 0 to 2.
        if (getItemCount() == 1) {
            return 1;
        } else if (position == 0) {
            return 3;
        } else if ((position + 1) == getItemCount()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Type 2 only occurs for positions 1 to size−1, so the size check holds whenever the type
        // matches; the trace index is the adapter position.
        if (getItemViewType(position) == 2 && postInfo.getData().getTraces().size() > position) {
            OrderPostInfoBean.DataBean.TracesBean itemTrace = postInfo.getData().getTraces().get(position);
            ItemNormalViewHolder mHolder = (ItemNormalViewHolder) holder;
            // The plain text set here stays when no phone number is found; it is replaced by the
            // span below only if there was a match.
            mHolder.getInfoText().setText(itemTrace.getAcceptStation());
            Pattern p = Pattern.compile(phoneRegex);
            Matcher m = p.matcher(itemTrace.getAcceptStation());
            SpanUtils spanUtils = new SpanUtils();
            // last marks the end of the previous match, so each pass appends the gap before the
            // match, then the number as its own click span. For example, "AB" + an 11-digit number
            // + "C" appends "AB", then the number span, sets last to 13, and the tail step appends
            // "C".
            int last = 0;
            while (m.find()) {
                String phone = m.group();
                spanUtils
                        .append(itemTrace.getAcceptStation().substring(last, m.start()))
                        .append(phone)
                        .setClickSpan(AppUtils.getColorById(R.color.md_positive_color), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The enter and exit calls bracket the whole click body for the
                                // NBS instrumentation agent.
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                // Shows a titled confirmation popup with the tapped number as its
                                // message; cancel does nothing.
                                PopupUtils.showConfirmWithTitle(context, "号码呼叫", phone, new CustomConfirmWithTitlePop.ConfirmCallback() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // but does not place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                        // NEW_TASK lets startActivity work when the adapter's
                                        // context is not an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                });
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                last = m.end();
            }
            // Every match is 11 characters long, so last is above 0 exactly when at least one
            // number was found.
            if (last > 0) {
                SpannableStringBuilder span = spanUtils
                        .append(itemTrace.getAcceptStation().substring(last))
                        .create();
                mHolder.getInfoText().setText(span);
                // Without LinkMovementMethod, the TextView would not pass taps on to the click
                // spans.
                mHolder.getInfoText().setMovementMethod(LinkMovementMethod.getInstance());
            }
            mHolder.getTimeText().setText(DateUtils.formatDateOmitYear(itemTrace.getAcceptTime()));
        } else {
            // Types 1 and 3 both reach this branch with an ItemTitleViewHolder, because
            // onCreateViewHolder inflates the titled layout for every type other than 2.
            ItemTitleViewHolder mHolder = (ItemTitleViewHolder) holder;
            // The connector line is shown by default; only the shipped row hides it below.
            mHolder.getLineView().setVisibility(View.VISIBLE);

            // The shipped row has no trace of its own, so it uses fixed text and sendTime.
            if (getItemViewType(position) == 1) {
                mHolder.getStateText().setText("已发货");
                mHolder.getLineView().setVisibility(View.GONE);
                mHolder.getInfoText().setText("已发货，包裹正在等待揽收");
                mHolder.getTimeText().setText(DateUtils.formatDateOmitYear(sendTime));
                // With trace rows above it, the shipped row is an older step and is drawn grey
                // with the commit icon; as the only row, it keeps dark text and its own icon.
                if (getItemCount() > 1) {
                    mHolder.getFlagImage().setImageResource(R.drawable.order_post_info_commit);
                    mHolder.getStateText().setTextColor(Color.parseColor("#888888"));
                    mHolder.getInfoText().setTextColor(Color.parseColor("#888888"));
                } else {
                    mHolder.getFlagImage().setImageResource(R.drawable.order_post_info_commit_noly);
                    mHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_333333));
                    mHolder.getInfoText().setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            } else {
                // The latest trace row uses dark text, in contrast with the grey shipped row
                // beneath it.
                mHolder.getStateText().setTextColor(context.getResources().getColor(R.color.color_333333));
                mHolder.getInfoText().setTextColor(context.getResources().getColor(R.color.color_333333));
                // Type 3 only occurs at position 0, so this reads the first element of traces.
                OrderPostInfoBean.DataBean.TracesBean itemTrace = postInfo.getData().getTraces().get(position);
                mHolder.getInfoText().setText(itemTrace.getAcceptStation());
                // Same phone-link pass as for the plain trace rows: gaps are appended as text,
                // numbers as click spans, and the span replaces the text only after a match.
                Pattern p = Pattern.compile(phoneRegex);
                Matcher m = p.matcher(itemTrace.getAcceptStation());
                SpanUtils spanUtils = new SpanUtils();
                int last = 0;
                while (m.find()) {
                    String phone = m.group();
                    spanUtils
                            .append(itemTrace.getAcceptStation().substring(last, m.start()))
                            .append(phone)
                            .setClickSpan(AppUtils.getColorById(R.color.md_positive_color), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    PopupUtils.showConfirmWithTitle(context, "号码呼叫", phone, new CustomConfirmWithTitlePop.ConfirmCallback() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    });
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                    last = m.end();
                }
                if (last > 0) {
                    SpannableStringBuilder span = spanUtils
                        .append(itemTrace.getAcceptStation().substring(last))
                        .create();
                    mHolder.getInfoText().setText(span);
                    mHolder.getInfoText().setMovementMethod(LinkMovementMethod.getInstance());
                }
                mHolder.getTimeText().setText(DateUtils.formatDateOmitYear(itemTrace.getAcceptTime()));

                // The overall state picks the title and icon of the latest row: 1 collected, 2 in
                // transit, 3 signed, 4 problem parcel. State 0 never reaches here, since
                // getItemCount then yields only the shipped row.
                switch (postInfo.getData().getState()) {
                    case 1:
                        mHolder.getStateText().setText("已揽收");
                        mHolder.getFlagImage().setImageResource(R.drawable.order_post_info_update);
                        break;
                    case 2:
                        mHolder.getStateText().setText("运输中");
                        mHolder.getFlagImage().setImageResource(R.drawable.order_post_info_transport);
                        break;
                    case 3:
                        mHolder.getStateText().setText("签收");
                        mHolder.getFlagImage().setImageResource(R.drawable.order_post_info_received);
                        break;
                    case 4:
                        mHolder.getStateText().setText("问题件");
                        mHolder.getFlagImage().setImageResource(R.drawable.order_post_info_question);
                        break;
                }

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 gets the compact trace layout; types 1 and 3 share the titled layout with state
        // text, icon and connector line.
        if (viewType == 2) {
            inflatedView = inflater.inflate(R.layout.order_post_info_item, parent, false);
            return new ItemNormalViewHolder(inflatedView);
        } else {
            inflatedView = inflater.inflate(R.layout.order_post_info_with_title_item, parent, false);
            return new ItemTitleViewHolder(inflatedView);
        }
    }

    /**
     * Looks up the titled row's views once, at creation, so each bind reuses them.
     */
    public class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        private ImageView flagImage;
        private TextView stateText;
        private TextView infoText;
        private TextView timeText;
        private View lineView;

        public ItemTitleViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            flagImage = itemView.findViewById(R.id.img_flag);
            stateText = itemView.findViewById(R.id.tv_state);
            infoText = itemView.findViewById(R.id.tv_post_info);
            timeText = itemView.findViewById(R.id.tv_time);
            lineView = itemView.findViewById(R.id.view_line);
        }

        public View getLineView() {
            return lineView;
        }

        public ImageView getFlagImage() {
            return flagImage;
        }

        public TextView getStateText() {
            return stateText;
        }

        public TextView getInfoText() {
            return infoText;
        }

        public TextView getTimeText() {
            return timeText;
        }
    }

    /**
     * Holds only the text and time views of a plain trace row; it has no state title, icon or
     * line.
     */
    public class ItemNormalViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        private TextView infoText;
        private TextView timeText;

        public ItemNormalViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            infoText = itemView.findViewById(R.id.tv_post_info);
            timeText = itemView.findViewById(R.id.tv_time);
        }

        public TextView getInfoText() {
            return infoText;
        }

        public TextView getTimeText() {
            return timeText;
        }
    }
}
