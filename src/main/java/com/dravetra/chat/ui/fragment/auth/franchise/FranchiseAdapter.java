package com.dravetra.chat.ui.fragment.auth.franchise;

import android.content.Context;

import c.c.a.e_2;

import com.dravetra.chat.databinding.LogoTitleBinding;
import com.dravetra.chat.auth.Service2;
import com.dravetra.chat.view.adapter.BindingListAdapter;
import com.dravetra.chat.view.adapter.BindingViewHolder;
import com.dravetra.newchat.R;

/**
 * Shows each franchise as a logo and a title.
 */
public class FranchiseAdapter extends BindingListAdapter<Service2, LogoTitleBinding> {

    public FranchiseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_item_franchise;
    }

    @Override
    public void bindItem(BindingViewHolder<LogoTitleBinding> holder, Service2 franchise, int position) {
        LogoTitleBinding binding = holder.getBinding();
        // The logo loads asynchronously into the row image.
        e_2.r(getContext())
                .r(franchise.getLogo())
                .j(binding.logoImage);

        binding.titleText.setText(franchise.getName());

    }
}
