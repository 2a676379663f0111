/*
 * Binds a FrameLayout-rooted information panel made of an item container, type, widget name, date
 * and title texts, seven TableRows each paired with a TextView, and a loading text. The
 * constructor maps twenty-one slots, passes the twenty id-mapped views to InfoRowsBinding, clears
 * the root's plain tag, links the binding to the root and marks it dirty. There are no variables
 * or observed fields, so setVariable and onFieldChange return false, and executeBindings only
 * clears the dirty flag.
 */
package com.dravetra.chat.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravetra.newchat.R;

public class InfoRowsBindingImpl extends InfoRowsBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The twenty ids fill slots 1 to 20; each row id comes directly before its text id, for
     * example row_phone in slot 6 and text_phone in slot 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_item, 1);
        sViewsWithIds.put(R.id.text_type, 2);
        sViewsWithIds.put(R.id.text_widget_name, 3);
        sViewsWithIds.put(R.id.text_date, 4);
        sViewsWithIds.put(R.id.text_title, 5);
        sViewsWithIds.put(R.id.row_phone, 6);
        sViewsWithIds.put(R.id.text_phone, 7);
        sViewsWithIds.put(R.id.row_email, 8);
        sViewsWithIds.put(R.id.text_email, 9);
        sViewsWithIds.put(R.id.row_address, 10);
        sViewsWithIds.put(R.id.text_address, 11);
        sViewsWithIds.put(R.id.row_url, 12);
        sViewsWithIds.put(R.id.text_url, 13);
        sViewsWithIds.put(R.id.row_ip, 14);
        sViewsWithIds.put(R.id.text_ip, 15);
        sViewsWithIds.put(R.id.row_source_site, 16);
        sViewsWithIds.put(R.id.text_source_site, 17);
        sViewsWithIds.put(R.id.row_source_date, 18);
        sViewsWithIds.put(R.id.text_source_date, 19);
        sViewsWithIds.put(R.id.text_loading, 20);
    }
    // views
    private final FrameLayout rootLayout;

    public InfoRowsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twenty-one slots are the root at slot 0 plus slots 1 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private InfoRowsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow InfoRowsBinding's parameter order, not slot order: the item layout
        // (slot 1) comes first, then the address row (slot 10) before the email row (slot 8), and
        // the widget name text (slot 3) comes last; each cast must match the parameter it fills.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (TableRow) bindings[10]
            , (TableRow) bindings[8]
            , (TableRow) bindings[14]
            , (TableRow) bindings[6]
            , (TableRow) bindings[18]
            , (TableRow) bindings[16]
            , (TableRow) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[15]
            , (TextView) bindings[20]
            , (TextView) bindings[7]
            , (TextView) bindings[19]
            , (TextView) bindings[17]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            , (TextView) bindings[3]
            );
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
