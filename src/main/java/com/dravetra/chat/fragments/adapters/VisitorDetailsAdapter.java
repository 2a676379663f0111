package com.dravetra.chat.fragments.adapters;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.format.DateUtils;
import android.view.View;

import com.dravetra.chat.visitor.ChatInfo;
import com.dravetra.chat.visitor.CustomParam;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.databinding.ImageValueBinding;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.util.DurationFormatter;
import com.dravetra.chat.view.recycler.BindingListAdapter;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitorDetailsAdapter extends BindingListAdapter<VisitorDetailsAdapter.DetailRow, ViewDataBinding> {

    private enum DetailRowType {
        DIVIDER, CONTACT, DETAIL;

        static DetailRowType fromOrdinal(int ordinal) {
            return values()[ordinal];
        }
    }

    private final int linkColor;
    private DetailListener listener;

    public VisitorDetailsAdapter(Context context) {
        super(context);
        linkColor = ResourcesCompat.getColor(context.getResources(), R.color.primary, null);
    }

    @Override
    public void onBindItem(BindingViewHolder<ViewDataBinding> holder, DetailRow item, int position) {
        if (item.type != DetailRowType.DIVIDER) {
            ImageValueBinding b = (ImageValueBinding) holder.getBinding();
            b.imageIcon.setImageResource(item.icon);
            b.valueText.setText(item.text);
            b.valueText.setLinkTextColor(linkColor);
        }
    }

    @Override
    protected void onViewHolderCreated(BindingViewHolder<ViewDataBinding> holder, int type) {
        if (DetailRowType.fromOrdinal(type) == DetailRowType.CONTACT) {
            // larger text style for contact rows
            TextViewCompat.setTextAppearance(((ImageValueBinding) holder.getBinding()).valueText, R.style.Text_Large_Dark);
        }
        if (DetailRowType.fromOrdinal(type) != DetailRowType.DIVIDER) {
            // make links clickable
            ((ImageValueBinding) holder.getBinding()).valueText.setMovementMethod(
                    LinkMovementMethod.getInstance());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type.ordinal();
    }

    @Override
    public int getLayoutId(int viewType) {
        return DetailRowType.fromOrdinal(viewType) == DetailRowType.DIVIDER
                ? R.layout.layout_item_divider : R.layout.layout_item_visitor;
    }

    public void showDetails(ChatInfo dialog, VisitInfo visitor, Conversation conversation) {
        List<DetailRow> list = new ArrayList<>();
        if (visitor.getPhone() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            appendLink(builder, visitor.getPhone(), "tel:" + visitor.getPhone());
            list.add(new DetailRow(R.drawable.ic_phone, builder, DetailRowType.CONTACT));
        }
        if (visitor.getEmail() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            appendLink(builder, visitor.getEmail(), "mailto:" + visitor.getEmail());
            list.add(new DetailRow(R.drawable.ic_email, builder, DetailRowType.CONTACT));
        }
        String socialUrl = visitor.getVkontakteUrl() != null ? visitor.getVkontakteUrl()
                : visitor.getFacebookUrl() != null ? visitor.getFacebookUrl() : null;
        if (!TextUtils.isEmpty(socialUrl)) {
            if (socialUrl.startsWith("http")) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                appendLink(builder, socialUrl, socialUrl);
                list.add(new DetailRow(R.drawable.ic_web, builder, DetailRowType.CONTACT));
            } else {
                list.add(new DetailRow(R.drawable.ic_web, socialUrl, DetailRowType.CONTACT));
            }
        }
        if (!list.isEmpty()) {
            list.add(new DetailRow(0, null, DetailRowType.DIVIDER));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (visitor.getLocation() != null) {
            appendValue(builder, visitor.getLocation(), R.color.primary, "\n");
        }
        if (visitor.getIp() != null) {
            appendClickable(builder, visitor.getIp(), R.color.gray, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onIpClicked();
                }
            });
        }
        if (visitor.getReferrer() != null) {
            appendLink(builder, visitor.getReferrer(), visitor.getReferrer());
            builder.append("\n");
        }
        if (visitor.getLastUrl() != null) {
            appendLabelLine(builder, R.string.browsing_page, R.color.gray, "\n");
            appendLink(builder, visitor.getLastUrl(), visitor.getLastUrl());
            builder.append("\n");
        }
        if (builder.length() > 0) {
            builder.replace(builder.length() - 1, builder.length(), "");
            list.add(new DetailRow(R.drawable.ic_location, builder, DetailRowType.DETAIL));
            list.add(new DetailRow(0, null, DetailRowType.DIVIDER));
        }

        builder = new SpannableStringBuilder();
        // time long ago
        if (conversation.getCreatedAtDate() != null) {
            appendLabelLine(builder, R.string.dialog_started, R.color.gray, " ");
            try {
                appendValue(builder, DateUtils.getRelativeTimeSpanString(conversation.getCreatedAtDate().getTime()).toString(),
                        R.color.primary, "\n");
            } catch (IllegalArgumentException ex) {
                appendLabelLine(builder, R.string.unknown, R.color.primary, "\n");
            }
        }
        // wait time
        if (conversation.getStartedAtDate() != null && conversation.getCreatedAtDate() != null) {
            long waitTime = (conversation.getStartedAtDate().getTime() -
                    conversation.getCreatedAt()) / 1000;
            String wait = DurationFormatter.formatDuration(getContext(), waitTime);
            appendLabelLine(builder, R.string.operator_joined, R.color.gray, " ");
            appendValue(builder, wait, R.color.primary, "\n");
        }
        // previous dialogs
        int chatQuantity = visitor.getChatQuantity();
        if (chatQuantity > 0) {
            appendValue(builder, getContext().getResources().getQuantityString(
                    R.plurals.previous_dialogs, chatQuantity), R.color.gray, " ");
            appendValue(builder, getContext().getResources().getQuantityString(
                    R.plurals.dialogs, chatQuantity, chatQuantity), R.color.primary, "\n");
        }
        // arrived time
        if (visitor.getCreatedAt() != null) {
            appendLabelLine(builder, R.string.came_to_site, R.color.gray, " ");
            Calendar arrival = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            arrival.setTime(visitor.getCreatedAt());

            String dateStr = arrival.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && arrival.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ?
                    getContext().getString(R.string.today)
                    : DateFormats.weekdayFormat.format(visitor.getCreatedAt());
            String timeStr = DateFormats.timeFormat.format(visitor.getCreatedAt());
            appendValue(builder, dateStr + " " + timeStr, R.color.primary, "\n");
        }

        if (!TextUtils.isEmpty(dialog.getLink())) {
            appendClickable(builder, getContext().getString(R.string.open_link), R.color.gray,
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onOpenLinkClicked();
                        }
                    });
        }

        if (builder.length() > 0) {
            builder.replace(builder.length() - 1, builder.length(), "");
            list.add(new DetailRow(R.drawable.ic_time, builder, DetailRowType.DETAIL));
            list.add(new DetailRow(0, null, DetailRowType.DIVIDER));
        }
        // visit parameters

        builder = new SpannableStringBuilder();
        appendLabelLine(builder, R.string.visit_parameters, R.color.gray, "\n");
        int headerLength = builder.length();
        if (visitor.getUtmSource() != null) {
            appendLabelLine(builder, R.string.utm_source, R.color.gray, " ");
            appendValue(builder, visitor.getUtmSource(), R.color.primary, "\n");
        }
        if (visitor.getUtmMedium() != null) {
            appendLabelLine(builder, R.string.utm_medium, R.color.gray, " ");
            appendValue(builder, visitor.getUtmMedium(), R.color.primary, "\n");
        }
        if (visitor.getUtmCampaign() != null) {
            appendLabelLine(builder, R.string.utm_campaign, R.color.gray, " ");
            appendValue(builder, visitor.getUtmCampaign(), R.color.primary, "\n");
        }
        if (visitor.getUtmContent() != null) {
            appendLabelLine(builder, R.string.utm_content, R.color.gray, " ");
            appendValue(builder, visitor.getUtmContent(), R.color.primary, "\n");
        }
        if (visitor.getUtmTerm() != null) {
            appendLabelLine(builder, R.string.utm_term, R.color.gray, " ");
            appendValue(builder, visitor.getUtmTerm(), R.color.primary, "\n");
        }
        if (visitor.getRoistatPromo() != null) {
            appendLabelLine(builder, R.string.roistat_promo, R.color.gray, " ");
            appendValue(builder, visitor.getRoistatPromo(), R.color.primary, "\n");
        }
        if (visitor.getCustomParams() != null && !visitor.getCustomParams().isEmpty()) {
            for (CustomParam param : visitor.getCustomParams()) {
                appendValue(builder, param.getParam(), R.color.gray, " ");
                appendValue(builder, param.getValue(), R.color.primary, "\n");
            }
        }
        if (builder.length() > headerLength) {
            builder.replace(builder.length() - 1, builder.length(), "");
            list.add(new DetailRow(R.drawable.ic_info, builder, DetailRowType.DETAIL));
        }
        super.setItems(list);
    }

    private void appendClickable(SpannableStringBuilder builder, String text, int color,
                                 ClickableSpan clickableSpan) {
        int start = builder.length();
        appendValue(builder, text, color, "\n");
        builder.setSpan(clickableSpan, start, start + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), start, start + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void appendLabel(SpannableStringBuilder builder, int labelId, int labelColor) {
        appendColored(builder, getContext().getString(labelId), labelColor);
    }

    private void appendLabelLine(SpannableStringBuilder builder, int labelId, int labelColor,
                                 String suffix) {
        appendLabel(builder, labelId, labelColor);
        builder.append(suffix);
    }

    private void appendColored(SpannableStringBuilder builder, String text, int labelColor) {
        int start = builder.length();
        builder.append(text).setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), labelColor)),
                start, start + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void appendValue(SpannableStringBuilder builder, String text, int valueColor, String suffix) {
        appendColored(builder, text, valueColor);
        builder.append(suffix);
    }

    private void appendLink(SpannableStringBuilder builder, String url, String href) {
        int start = builder.length();
        builder.append(url);
        builder.setSpan(new URLSpan(href), start, start + url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener {

        void onIpClicked();

        void onOpenLinkClicked();

    }

    class DetailRow {
        private final int icon;
        private final CharSequence text;
        private final DetailRowType type;

        DetailRow(int icon, CharSequence text, DetailRowType type) {
            this.icon = icon;
            this.text = text;
            this.type = type;
        }
    }
}
