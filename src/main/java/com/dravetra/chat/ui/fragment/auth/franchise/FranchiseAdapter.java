/*
 * Recycler adapter for the franchise list. Each row uses layout_item_franchise: Glide loads
 * franchise.getLogo() into logoImage, and the franchise name becomes the title. Item storage and
 * click handling come from BindingListAdapter.
 */
package com.dravetra.chat.ui.fragment.auth.franchise;

import android.content.Context;

import com.bumptech.glide.Glide;

import com.dravetra.chat.databinding.LogoTitleBinding;
import com.dravetra.chat.auth.Franchise;
import com.dravetra.chat.view.recycler.BindingListAdapter;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

public class FranchiseAdapter extends BindingListAdapter<Franchise, LogoTitleBinding> {

    public FranchiseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_franchise;
    }

    @Override
    public void onBindItem(BindingViewHolder<LogoTitleBinding> holder, Franchise franchise, int position) {
        LogoTitleBinding binding = holder.getBinding();
        // Glide is tied to the adapter's context and loads the logo asynchronously into the
        // recycled image view.
        Glide.with(getContext())
                .load(franchise.getLogo())
                .into(binding.logoImage);

        binding.titleText.setText(franchise.getName());

    }
}
