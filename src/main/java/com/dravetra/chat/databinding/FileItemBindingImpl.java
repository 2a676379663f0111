/*
 * Builds a file message row binding from its inflated tree. Ten view ids map to slots 1 to 10,
 * mapBindings fills an eleven-slot array, and the constructor casts each slot and passes it to
 * FileItemBinding in that class's parameter order. Slot 0, the root LinearLayout, is passed in as
 * well, so this class keeps no root field of its own. Dirty tracking is one flag under the
 * object's lock; no variable or observed field is handled.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravetra.newchat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FileItemBindingImpl extends FileItemBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow this table; for example R.id.image_photo is slot 1 and
        // R.id.button_cancel is slot 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_photo, 1);
        sViewsWithIds.put(R.id.layout_balloon, 2);
        sViewsWithIds.put(R.id.text_title, 3);
        sViewsWithIds.put(R.id.image_file, 4);
        sViewsWithIds.put(R.id.text_file_name, 5);
        sViewsWithIds.put(R.id.progress_file, 6);
        sViewsWithIds.put(R.id.text_download, 7);
        sViewsWithIds.put(R.id.text_file_size, 8);
        sViewsWithIds.put(R.id.text_time, 9);
        sViewsWithIds.put(R.id.button_cancel, 10);
    }
    /**
     * Starts with all bits set; the constructor's call to invalidateAll replaces this with 0x1
     * before any bind.
     */
    private long mDirtyFlags = -1L;
    public FileItemBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Eleven entries: the root at 0 plus the ten mapped slots, so that index 10 fits.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 11, sIncludes, sViewsWithIds));
    }
    private FileItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The parent's parameter order is not slot order: slot 10 (button_cancel) comes first,
        // slot 0 is the fourth argument and slot 3 (text_title) is last. A wrong position would
        // cast the wrong view or throw a ClassCastException.
        super(_bindingComponent, _root, 0
                , (ImageButton) _bindings[10]
                , (ImageView) _bindings[4]
                , (CircleImageView) _bindings[1]
                , (LinearLayout) _bindings[0]
                , (LinearLayout) _bindings[2]
                , (ProgressBar) _bindings[6]
                , (TextView) _bindings[7]
                , (TextView) _bindings[5]
                , (TextView) _bindings[8]
                , (TextView) _bindings[9]
                , (TextView) _bindings[3]
                );
        // layoutMessage is set by the superclass from slot 0.
        this.layoutMessage.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(_root);
        // Sets the dirty flag and requests the first bind once every field exists.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind; nothing else is applied.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
