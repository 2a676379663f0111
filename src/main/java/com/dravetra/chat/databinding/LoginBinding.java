/*
 * Two-way binds the login form's email and password fields to a LoginCredentials model. A binding
 * pass copies the model's values into the fields, and inverse listeners on the fields copy each
 * edit back into the model. setFormModel sets one dirty bit and requests a rebind. invalidateAll,
 * which the constructor calls, sets the other bit, and that bit also makes the next pass attach
 * the watchers.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoginBinding extends AbstractLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The two edit fields are not in this map; they take slots 1 and 2 through binding tags.
        // The load id fills slot 6, which becomes loadingIndicator.
        sViewsWithIds.put(com.dravetra.newchat.R.id.layout_email, 3);
        sViewsWithIds.put(com.dravetra.newchat.R.id.layout_password, 4);
        sViewsWithIds.put(com.dravetra.newchat.R.id.button_login, 5);
        sViewsWithIds.put(com.dravetra.newchat.R.id.load, 6);
        sViewsWithIds.put(com.dravetra.newchat.R.id.text_version, 7);
    }

    private final FrameLayout rootLayout;
    /**
     * Runs when the email field's text changes. It reads the current text as a String and writes
     * it into the model's email.
     */
    private android.databinding.InverseBindingListener emailWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editEmail);
            // localize variables for thread safety
            com.dravetra.chat.ui.fragment.auth.model.LoginCredentials formModel = LoginBinding.this.formModel;

            // With no model set, the edit is dropped. Once setFormModel runs, the next pass
            // overwrites the field with the model's email, so any text typed earlier is replaced.
            if (formModel != null) {

                formModel.email = callbackArg_0;
            }
        }
    };
    /**
     * Mirrors emailWatcher for the password field, writing into the model's password.
     */
    private android.databinding.InverseBindingListener passwordWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editPassword);
            // localize variables for thread safety
            com.dravetra.chat.ui.fragment.auth.model.LoginCredentials formModel = LoginBinding.this.formModel;

            if (formModel != null) {

                formModel.password = callbackArg_0;
            }
        }
    };
    // 0x1: form model changed, 0x2: text watchers still to be attached
    private long dirtyFlags = -1;

    public LoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses eight slots: the root in 0, the two tagged edit fields in 1 and 2, and ids 3 to 7
        // from the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (TextInputLayout) bindings[3]
                , (TextInputLayout) bindings[4]
                , (FrameLayout) bindings[6]
                , (TextView) bindings[7]
        );
        // Clears the binding tags on the two edit fields and the root once mapping has used them.
        this.editEmail.setTag(null);
        this.editPassword.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFormModel(com.dravetra.chat.ui.fragment.auth.model.LoginCredentials formModel) {
        // The field is written before the dirty bit is set, so the pass triggered below reads the
        // new model.
        this.formModel = formModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable accepts for the form model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and resets the flags under the lock. A setFormModel call arriving during the pass
        // then sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        com.dravetra.chat.ui.fragment.auth.model.LoginCredentials formModel = this.formModel;
        String formModelEmail = null;
        String formModelPassword = null;

        // Either bit means the fields must be refreshed. With a null model, both values stay null
        // and the fields are given null text. For example, the first pass after construction sees
        // flags 0x2 and no model, and empties both fields.
        if ((dirtyFlags & 0x3L) != 0 && formModel != null) {

            formModelEmail = formModel.email;
            formModelPassword = formModel.password;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.editEmail, formModelEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editPassword, formModelPassword);
        }
        // Only invalidation sets 0x2, so the watchers are attached on the first pass and after
        // invalidateAll, not on every model change.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editEmail, null, null, null, emailWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editPassword, null, null, null, passwordWatcher);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assignment replaces the flags rather than ORing them in, dropping any
                // pending 0x1. The fields are still refreshed, because the pass tests the mask
                // 0x3.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the form model, and any other id is refused with false. A value of another type
        // makes the cast throw ClassCastException.
        if (variableId == 1) {
            setFormModel((com.dravetra.chat.ui.fragment.auth.model.LoginCredentials) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
