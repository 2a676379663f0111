/*
 * Lists the franchises offered after a login and logs in with the one the user taps. email,
 * password and franchises come from the fragment arguments, injected in BaseFragment.onCreate
 * before onCreateView reads franchises; the presenter comes from FranchisePresenterProvider. A tap
 * sends the stored credentials and the chosen franchise to the presenter, which reports progress
 * through onLoadStarted and onLoadFinished. franchiseChosen tells the host, which must implement
 * FranchiseCallback, to go back.
 */
package com.dravetra.chat.ui.fragment.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravetra.chat.databinding.ListBinding;
import com.dravetra.chat.auth.Franchise;
import com.dravetra.chat.ui.auth.TokenLoginPresenter;
import com.dravetra.chat.login.FranchiseView;
import com.dravetra.chat.ui.fragment.BaseFragment;
import com.dravetra.chat.ui.fragment.auth.franchise.FranchiseAdapter;
import com.dravetra.chat.util.KeyboardUtils;
import com.dravetra.chat.util.ValueCallback;
import com.dravetra.chat.view.LoadingDialog;
import com.dravetra.chat.view.recycler.BindingListAdapter;
import com.dravetra.newchat.R;

import java.util.List;

public class FranchiseFragment extends BaseFragment implements FranchiseView {

    /**
     * email, franchises and password are package-visible so FranchiseFragmentBuilder.inject can
     * set them.
     */
    String email;

    List<? extends Parcelable> franchises;

    String password;

    private FranchiseCallback listener;
    private ListBinding binding;
    private LoadingDialog loadingDialog;

    TokenLoginPresenter presenter;

    public FranchiseFragment() {
    }

    private void login(Franchise service) {
        presenter.login(email, password, service);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement FranchiseCallback.
        listener = (FranchiseCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_franchise, container, false);
        BindingListAdapter adapter = new FranchiseAdapter(getContext());
        adapter.setItems(franchises);
        binding.recyclerView.setAdapter(adapter);
        // The cast gives the method reference its functional type, because the adapter is used as
        // a raw type here.
        adapter.setOnItemClickListener((ValueCallback<Franchise>) this::login);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void showErrorCode(int errorCode) {
        new AlertDialog.Builder(getContext())
                .setMessage(errorCode)
                .setNeutralButton(R.string.close, null)
                .show();
    }

    @Override
    public void onLoadFinished() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void onLoadStarted() {
        // Only one loading dialog at a time; the keyboard is hidden when loading starts.
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(getContext());
            dialog.show(binding);
            loadingDialog = dialog;
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void franchiseChosen() {
        // listener is null after onDetach, so this callback must come while the fragment is
        // attached.
        listener.onBack();
    }

    public interface FranchiseCallback {
        void onBack();
    }
}
