/*
 * Email-and-password login form driven by RegisterPresenter. The fields live in a LoginCredentials
 * model on the binding, which is saved under "data" so it survives recreation. When the view is
 * created, the presenter tries to restore a session. The login button sends the model's current
 * email and password to the presenter, which answers through the AuthView callbacks: loading
 * state, field errors, an error dialog, or success. Success goes to the host, which must implement
 * LoginCallback.
 */
package com.dravetra.chat.ui.fragment.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravetra.chat.databinding.AbstractLoginBinding;
import com.dravetra.chat.auth.Franchise;
import com.dravetra.chat.ui.auth.RegisterPresenter;
import com.dravetra.chat.login.AuthView;
import com.dravetra.chat.ui.fragment.BasePresenterFragment;
import com.dravetra.chat.ui.fragment.auth.model.LoginCredentials;
import com.dravetra.chat.util.ErrorClearingWatcher;
import com.dravetra.chat.util.KeyboardUtils;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.chat.view.ViewUtils;
import com.dravetra.newchat.R;

import java.util.List;

public class LoginFragment extends BasePresenterFragment implements AuthView {

    private AbstractLoginBinding binding;
    private LoginCallback listener;
    private LoadingDialog dialog;

    /**
     * Filled by LoginPresenterProvider's binding.
     */
    RegisterPresenter presenter;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void setDefaultEmail(String email) {
        LoginCredentials credentials = binding.getFormModel();
        // Fills the email only when the form's email is empty and the given one is not, so typed
        // or restored input is kept; focus then moves to the password field.
        if (credentials != null && TextUtils.isEmpty(credentials.email) && !TextUtils.isEmpty(email)) {
            credentials.email = email;
            binding.setFormModel(credentials);
            binding.editPassword.requestFocus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement LoginCallback.
        listener = (LoginCallback) context;
    }

    @Override
    public void authSucceeded() {
        listener.onNavigateToFranchises();
    }

    @Override
    public void chooseFranchise(String email, String password, List<Franchise> franchises) {
        listener.onLoginSuccess(email, password, franchises);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        // Restores the model saved in onSaveInstanceState so typed values survive recreation; a
        // new model is used on first creation.
        LoginCredentials credentials = savedInstanceState != null
                ? savedInstanceState.<LoginCredentials>getParcelable("data")
                : new LoginCredentials();
        binding.setFormModel(credentials);
        // The model is read at click time, so whatever the binding holds then is sent.
        binding.buttonLogin.setOnClickListener(view -> presenter.register(binding.getFormModel().email, binding.getFormModel().password));
        // Each watcher clears the error on its layout once that field's text changes.
        binding.editEmail.addTextChangedListener(new ErrorClearingWatcher(binding.layoutEmail));
        binding.editPassword.addTextChangedListener(new ErrorClearingWatcher(binding.layoutPassword));
        binding.textVersion.setText("0.30");

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void showErrorCode(int errorCode) {
        showErrorMessage(getString(errorCode));
    }

    @Override
    public void showEmailError(String error) {
        // A null error falls back to the generic incorrect-email text.
        binding.layoutEmail.setError(error != null ? error : getString(R.string.email_is_incorrect));
    }

    @Override
    public void showErrorMessage(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                R.style.AppTheme));
        // A null or empty message falls back to login_error.
        builder.setMessage(TextUtils.isEmpty(message) ? getString(R.string.login_error) : message);
        builder.setPositiveButton(R.string.close, null);
        builder.show();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Pairs with the read in onCreateView; it needs the binding, so the view must have been
        // created.
        state.putParcelable("data", binding.getFormModel());
    }

    @Override
    public void onLoadFinished() {
        // Children are re-enabled only if a dialog was actually shown, matching onLoadStarted.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            ViewUtils.setChildrenEnabled((ViewGroup) binding.getRoot(), true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has built the binding, so presenter callbacks from the restore
        // can update the views.
        presenter.restoreSession();
    }

    @Override
    public void onLoadStarted() {
        // While loading, the indicator shows inside the layout, the keyboard is hidden, and every
        // form child is disabled, so the form cannot be edited or sent again.
        if (dialog == null) {
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.showIn(binding.loadingIndicator, false);
            this.dialog = dialog;
            KeyboardUtils.hideKeyboard(getActivity());
            ViewUtils.setChildrenEnabled((ViewGroup) binding.getRoot(), false);
        }
    }

    @Override
    public void clearErrors() {
        // Turning error display off removes messages set by showEmailError and showPasswordError.
        binding.layoutEmail.setErrorEnabled(false);
        binding.layoutPassword.setErrorEnabled(false);
    }

    @Override
    public void showPasswordError(String error) {
        // A null error falls back to the generic incorrect-password text.
        binding.layoutPassword.setError(error != null ? error : getString(R.string.password_is_incorrect));
    }

    /**
     * onNavigateToFranchises is called from authSucceeded; onLoginSuccess is called from
     * chooseFranchise with the credentials and the franchises to pick from.
     */
    public interface LoginCallback {

        void onNavigateToFranchises();

        void onLoginSuccess(String email, String password, List<Franchise> franchises);
    }
}
