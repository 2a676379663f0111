package com.dravetra.chat.conversation2;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravetra.chat.attachment.MessageSender;
import com.dravetra.chat.databinding.TabsBinding;
import com.dravetra.chat.ui.fragment.BasePresenterFragment;
import com.dravetra.chat.fragments.adapters.TabBadgeBinder;
import com.dravetra.chat.fragments.adapters.ChatTabsAdapter;
import com.dravetra.chat.presenter.callback.UnreadCountListener;
import com.dravetra.newchat.R;

import java.util.Arrays;

public class ChatTabsFragment extends BasePresenterFragment implements UnreadCountListener {

    private TabsBinding binding;
    private ChatTabsAdapter adapter;
    private TabBadgeBinder tabController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chats, container, false);
            adapter = new ChatTabsAdapter(getChildFragmentManager());
            binding.viewPager.setOffscreenPageLimit(adapter.getCount());
            binding.viewPager.setAdapter(adapter);
            binding.tabs.setupWithViewPager(binding.viewPager);
            tabController = new TabBadgeBinder(binding.tabs);
            tabController.setTitles(Arrays.asList(getResources().getStringArray(R.array.tab_headers)));
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {
                    if (position == 1) {
                        refreshCurrentTab();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // ignore
                }

                @Override
                public void onPageSelected(int position) {
                    refreshCurrentTab();
                }
            });
            tabController.refresh();
        }
        return binding.getRoot();
    }

    private void refreshCurrentTab() {
        for (DialogsFragment fragment : adapter.getFragments()) {
            fragment.refreshSwipeItem();
        }
    }

    @Override
    public void setUnreadCount(MessageSender chatType, int count) {
        if (chatType != MessageSender.OTHERS) {
            int index = chatType.ordinal();
            tabController.setBadge(index, count == 0 ? null : "+" + count);
            tabController.refresh();
        }
    }
}
