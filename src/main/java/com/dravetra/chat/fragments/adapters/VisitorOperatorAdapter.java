/*
 * Shows users as rows of avatar, name and online dot, held as (key, ChatUser) pairs. Each row
 * picks its photo and name for one widget id. onVisitorChanged turns ADDED, CHANGED and REMOVED
 * events into in-place edits of the list from getItems(), followed by the matching notify call.
 */
package com.dravetra.chat.fragments.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import com.dravetra.chat.app.image.ImageRequest;
import com.dravetra.chat.app.image.ImageLoader;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.databinding.AvatarNameBinding;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.view.recycler.BindingListAdapter;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

import java.util.List;

/**
 * Lists users keyed by id as (key, user) pairs, kept in sync by change events passed to onVisitorChanged.
 */
public class VisitorOperatorAdapter extends BindingListAdapter<Pair<String, ChatUser>, AvatarNameBinding> {

    /**
     * Passed to getPhoto and getName so each row shows that widget's photo and name for the user.
     */
    private long widgetId;

    public VisitorOperatorAdapter(Context context, long widgetId) {
        super(context);
        this.widgetId = widgetId;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_visitor_operator;
    }

    @Override
    public void onBindItem(BindingViewHolder<AvatarNameBinding> holder, Pair<String, ChatUser> item, int position) {
        AvatarNameBinding b = holder.getBinding();

        ImageRequest<Drawable> req = ImageLoader.with(getContext()).load(item.second.getPhoto(widgetId));
        req.placeholder(R.drawable.nophoto);
        req.into(b.layoutAvatar.avatarImage);

        b.nameText.setText(item.second.getName(Long.valueOf(widgetId)));
        b.layoutAvatar.statusImage.setVisibility(item.second.isOnline() ? View.VISIBLE : View.GONE);
    }

    public void onVisitorChanged(ChangeEvent<ChatUser> data) {
        final List<Pair<String, ChatUser>> items = getItems();
        switch (data.getType()) {
            case ADDED:
                // New users are appended at the end; the list is not sorted.
                items.add(Pair.create(data.getKey(), data.getValue()));
                notifyItemInserted(items.size() - 1);
                break;
            case CHANGED:
                // Only the first row with a matching key is replaced; an unknown key changes
                // nothing.
                for (int i = 0, size = items.size(); i < size; i++) {
                    Pair<String, ChatUser> dialog = items.get(i);
                    if (dialog.first.equals(data.getKey())) {
                        items.set(i, Pair.create(data.getKey(), data.getValue()));
                        notifyItemChanged(i);
                        break;
                    }
                }
                break;
            case REMOVED:
                for (int i = 0, size = items.size(); i < size; i++) {
                    Pair<String, ChatUser> item = items.get(i);
                    if (item.first.equals(data.getKey())) {
                        // The break is needed because size was read before the loop and the list
                        // is now one shorter.
                        items.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }
                break;
        }
    }

}
