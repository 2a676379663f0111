package com.dravetra.chat.fragments.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravetra.chat.offline.OfflineMessage;
import com.dravetra.chat.databinding.InfoRowsBinding;
import com.dravetra.chat.presenter.callback.CountListener;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.util.PagedCache;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

public class OfflineMessagesAdapter extends RecyclerView.Adapter<BindingViewHolder<InfoRowsBinding>> {

    private final Context context;
    private final LayoutInflater inflater;
    private CountListener listener;
    private PagedCache<OfflineMessage> items;

    public OfflineMessagesAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.getTotalCount();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<InfoRowsBinding> holder, int position) {
        InfoRowsBinding b = holder.getBinding();
        OfflineMessage item = items.getItem(position);
        if (item == null) {
            b.loadingText.setVisibility(View.VISIBLE);
            b.contentLayout.setVisibility(View.INVISIBLE);
            b.loadingText.setText(R.string.loading);
            listener.onCountChanged(items.pageOf(position));
        } else {
            b.loadingText.setVisibility(View.INVISIBLE);
            b.contentLayout.setVisibility(View.VISIBLE);
            b.dateText.setText(context.getString(R.string.x_in_x,
                    DateFormats.dottedDateFormat.format(item.getCreatedAt()),
                    DateFormats.timeFormat.format(item.getCreatedAt())));

            bindField(item.getVisitorName(), b.visitorNameText, b.visitorNameText);

            switch (item.getTypeForm()) {
                case "offline":
                    b.typeBadge.setText(R.string.offline_message);
                    b.typeBadge.setBackgroundResource(R.drawable.badge_green_round);
                    break;
                case "lead":
                    b.typeBadge.setText(R.string.contact);
                    b.typeBadge.setBackgroundResource(R.drawable.badge_red_round);
                    break;
            }
            b.widgetNameText.setText(item.getChatWidgetName());
            bindField(linkify(item.getPhone(), "tel:"), b.phoneText, b.phoneLayout);
            bindField(linkify(item.getEmail(), "mailto:"), b.emailText, b.emailLayout);
            bindField(item.getIpPlace(), b.placeText, b.placeLayout);

            bindField(linkify(item.getUrl(), ""), b.urlText, b.urlLayout);
            bindField(item.getVisitIp(), b.ipText, b.ipLayout);
            bindField(item.getReferrer() != null
                    ? context.getString(R.string.came_from_x, item.getReferrer()) : null, b.referrerText, b.referrerLayout);
            bindField(item.getVisitCreatedAt() != null ?
                    context.getString(R.string.came_to_site) + " " +
                            context.getString(R.string.x_in_x,
                                    DateFormats.dottedDateFormat.format(item.getVisitCreatedAt()),
                                    DateFormats.timeFormat.format(item.getVisitCreatedAt()))
                    : null, b.visitText, b.visitLayout);
        }
    }

    private void bindField(CharSequence text, TextView textView, View valueLayout) {
        valueLayout.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    private CharSequence linkify(String text, String scheme) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            SpannableStringBuilder span = new SpannableStringBuilder(text);
            span.setSpan(new URLSpan(scheme + text), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return span;
        }
    }

    @Override
    public BindingViewHolder<InfoRowsBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        BindingViewHolder<InfoRowsBinding> holder = new BindingViewHolder<>(
                DataBindingUtil
                        .inflate(inflater, R.layout.layout_item_offline_message, parent, false));
        holder.getBinding().phoneText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.getBinding().emailText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.getBinding().urlText.setMovementMethod(LinkMovementMethod.getInstance());
        return holder;
    }

    public void setItems(PagedCache<OfflineMessage> items) {
        this.items = items;
    }
}
