/*
 * Declares the login screen's view references and its single bindable variable, the credentials
 * form model. Subclasses fill the views through the constructor and implement setFormModel, which
 * stores the model and schedules a rebind. getFormModel returns whatever was last stored, which
 * starts as null.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AbstractLoginBinding extends ViewDataBinding {

    public final Button buttonLogin;
    public final EditText editEmail;
    public final EditText editPassword;
    public final TextInputLayout layoutEmail;
    public final TextInputLayout layoutPassword;
    public final FrameLayout loadingIndicator;
    public final TextView textVersion;
    /**
     * This field is protected so the subclass's text watchers and binding pass can read it
     * directly. It stays null until setFormModel is called.
     */
    protected com.dravetra.chat.ui.fragment.auth.model.LoginCredentials formModel;

    protected AbstractLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button buttonLogin
            , EditText editEmail
            , EditText editPassword
            , TextInputLayout layoutEmail
            , TextInputLayout layoutPassword
            , FrameLayout loadingIndicator
            , TextView textVersion
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonLogin = buttonLogin;
        this.editEmail = editEmail;
        this.editPassword = editPassword;
        this.layoutEmail = layoutEmail;
        this.layoutPassword = layoutPassword;
        this.loadingIndicator = loadingIndicator;
        this.textVersion = textVersion;
    }

    /**
     * Implementations write the field and mark the binding dirty, so the next binding pass copies
     * the model's email and password into the edit fields.
     */
    public abstract void setFormModel(com.dravetra.chat.ui.fragment.auth.model.LoginCredentials formModel);

    public com.dravetra.chat.ui.fragment.auth.model.LoginCredentials getFormModel() {
        return formModel;
    }

}
