/*
 * Builds the chat screen binding from an inflated view tree. A static table maps view ids to
 * slots, mapBindings fills a 24-slot array from the tree, and the private constructor casts each
 * slot into the typed fields of ChatBinding. The class also drives the included avatar binding,
 * passing invalidation, pending checks and execution down to it. Dirty state is one long guarded
 * by the object's monitor: invalidateAll sets it and requests a rebind, and executeBindings clears
 * it. No variable or observed field is handled.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dravetra.newchat.R;

public class ChatBindingImpl extends ChatBinding  {
    /**
     * Records which slot holds the view that contains an included layout and which slot receives
     * that layout's binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 24 matches the slot count given to mapBindings: slot 0 is the root, slots 1 and 2
        // are the include, and slots 3 through 23 are the id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // the avatar layout is included inside view 1 as binding 2
        sIncludes.setIncludes(1
            , new String[] {"layout_avatar"}
            , new int[] {2}
            , new int[] {R.layout.layout_avatar});
        // Maps each view id to its slot in the bindings array; for example R.id.text_visitor_name
        // goes to slot 9, which the constructor passes last, as textVisitorName.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_back, 3);
        sViewsWithIds.put(R.id.text_badge, 4);
        sViewsWithIds.put(R.id.layout_waiting_for_network, 5);
        sViewsWithIds.put(R.id.progress_connecting, 6);
        sViewsWithIds.put(R.id.text_title, 7);
        sViewsWithIds.put(R.id.layout_title, 8);
        sViewsWithIds.put(R.id.text_visitor_name, 9);
        sViewsWithIds.put(R.id.text_visitor_last_visit, 10);
        sViewsWithIds.put(R.id.recycler_chat, 11);
        sViewsWithIds.put(R.id.layout_chat_wrapper, 12);
        sViewsWithIds.put(R.id.layout_chat_line, 13);
        sViewsWithIds.put(R.id.button_emoji, 14);
        sViewsWithIds.put(R.id.edit_chat_line, 15);
        sViewsWithIds.put(R.id.button_menu, 16);
        sViewsWithIds.put(R.id.button_send, 17);
        sViewsWithIds.put(R.id.layout_join_chat, 18);
        sViewsWithIds.put(R.id.button_join_chat, 19);
        sViewsWithIds.put(R.id.layout_unblock, 20);
        sViewsWithIds.put(R.id.button_unblock, 21);
        sViewsWithIds.put(R.id.load, 22);
        sViewsWithIds.put(R.id.emojicons, 23);
    }
    /**
     * The root CoordinatorLayout from slot 0, kept here because the parent class has no field for
     * it.
     */
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    /**
     * Starts with every bit set, and the constructor's call to invalidateAll then overwrites it.
     * Either way hasPendingBindings is true from construction until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public ChatBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // The array has 24 entries so that index 23 (R.id.emojicons) fits; the filled array goes
        // straight to the private constructor.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 24, sIncludes, sViewsWithIds));
    }
    private ChatBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The 1 is the local field count. The views follow ChatBinding's parameter order, not slot
        // order: slot 14 (button_emoji) comes second and slot 1 becomes layoutMain.
        super(_bindingComponent, _root, 1
                , (android.widget.ImageButton) _bindings[3]
                , (android.widget.ImageButton) _bindings[14]
                , (android.widget.LinearLayout) _bindings[19]
                , (android.widget.ImageButton) _bindings[16]
                , (android.widget.ImageButton) _bindings[17]
                , (android.widget.LinearLayout) _bindings[21]
                , (io.github.rockerhieu.emojicon.EmojiconEditText) _bindings[15]
                , (android.widget.FrameLayout) _bindings[23]
                , (AvatarBinding) _bindings[2]
                , (android.widget.LinearLayout) _bindings[13]
                , (android.widget.FrameLayout) _bindings[12]
                , (android.widget.FrameLayout) _bindings[18]
                , (android.widget.LinearLayout) _bindings[8]
                , (android.widget.LinearLayout) _bindings[1]
                , (android.widget.FrameLayout) _bindings[20]
                , (android.widget.LinearLayout) _bindings[5]
                , (android.widget.FrameLayout) _bindings[22]
                , (android.widget.ProgressBar) _bindings[6]
                , (android.support.v7.widget.RecyclerView) _bindings[11]
                , (android.widget.TextView) _bindings[4]
                , (android.widget.TextView) _bindings[7]
                , (android.widget.TextView) _bindings[10]
                , (android.widget.TextView) _bindings[9]
                );
        // Slots 0 and 1 have no entry in the id table, so mapBindings found them by tag; those
        // tags are cleared once the views are held.
        this.layoutMain.setTag(null);
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) _bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(_root);
        // Called last, so the first bind is only scheduled once every field, including avatar, is
        // assigned.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Writes to mDirtyFlags happen under this object's lock, just like the read in
        // hasPendingBindings.
        synchronized(this) {
                // Only bit 1 (0x2) is set here and bit 0 is left clear; any non-zero value counts
                // as pending.
                mDirtyFlags = 0x2L;
        }
        // Passes the full invalidation on to the included avatar layout, so it rebinds together
        // with this one.
        avatar.invalidateAll();
        // Asks the library to schedule executeBindings rather than running it at once.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are read under the lock; the avatar check below runs after
            // the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so this returns true while the avatar
        // is dirty even if this binding's own flags are zero.
        if (avatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the work, so an invalidation that arrives during binding sets
        // them again instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No view here takes an expression; the only work is running the avatar's pending bindings
        // through the library helper.
        executeBindingsOn(avatar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled, so every call reports that the variable was not accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no observed field change needs a rebind.
        return false;
    }
}
