/*
 * Binds a FrameLayout-rooted history row in which the avatar layout is included inside the content
 * layout. The constructor maps thirteen slots and passes the views and the nested avatar binding
 * to HistoryItemBinding. It then clears the tags on the content layout and the root, links the
 * binding to the root and marks it dirty. Dirty state spans both levels: pending checks,
 * invalidation and execution each reach into avatarLayout, so the row and its avatar are processed
 * together.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravetra.newchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Concrete history row binding. Slot 1 is the content layout, which holds the include; slot 2 is the
 * nested avatar binding.
 */
public class HistoryItemBindingImpl extends HistoryItemBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: 0 is the root, 3 to 12 are the id-mapped views, and slots 1 and 2 hold
        // the content layout and the avatar binding; setIncludes is keyed on index 1, so the
        // include sits inside the content layout rather than directly under the root.
        sIncludes = new IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[]{"layout_avatar"},
            new int[]{2}, new int[]{R.layout.layout_avatar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 3);
        sViewsWithIds.put(R.id.text_title, 4);
        sViewsWithIds.put(R.id.image_group, 5);
        sViewsWithIds.put(R.id.text_date, 6);
        sViewsWithIds.put(R.id.layout_message, 7);
        sViewsWithIds.put(R.id.image_operator_avatar, 8);
        sViewsWithIds.put(R.id.image_message_prefix, 9);
        sViewsWithIds.put(R.id.text_last_message, 10);
        sViewsWithIds.put(R.id.text_status, 11);
        sViewsWithIds.put(R.id.text_loading, 12);
    }
    // views
    private final FrameLayout rootLayout;

    public HistoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 13 must match the size given to IncludedLayouts and be one more than the
        // highest mapped slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order: for example, the group icon from slot
        // 5 comes first, while the title text from slot 4 comes last; each cast must match the
        // parameter it fills.
        super(bindingComponent, root, 1
            , (ImageView) bindings[5]
            , (ImageView) bindings[9]
            , (CircleImageView) bindings[8]
            , (AvatarBinding) bindings[2]
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[6]
            , (EmojiconTextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[4]
            );
        // contentLayout is the base-class field set by the super call, so clearing its tag has to
        // come after that call.
        this.contentLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if only the nested avatar binding is dirty.
        if (avatarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the nested avatar binding first, so a single scheduled pass finds both
        // bindings dirty.
        avatarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Clears this binding's flag, then runs the avatar binding's pending work within the same
        // pass.
        executeBindingsOn(avatarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
