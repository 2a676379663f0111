/*
 * Gives each tab of a TabLayout a custom title-and-badge view and stores the view's binding as the
 * tab's tag. setTitles and setBadge only record values, and refresh writes them into the tabs. The
 * binder must be created after the tabs exist, because refresh skips any tab without a stored
 * binding.
 */
package com.dravetra.chat.fragments.adapters;

import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.dravetra.chat.attachment.MessageSender;
import com.dravetra.chat.databinding.TitleBadgeBinding;
import com.dravetra.newchat.R;

import java.util.List;

public class TabBadgeBinder {

    /**
     * Badge text by tab position; a position that was never set reads as null.
     */
    private final SparseArray<String> badges = new SparseArray<>();

    private List<String> titles;

    private TabLayout tabLayout;

    public TabBadgeBinder(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());

        for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }

            TitleBadgeBinding b = DataBindingUtil.inflate(inflater, R.layout.layout_tab, tabLayout, false);

            // The tab at the MISSED ordinal gets a gray badge background instead of the layout's
            // default.
            if (i == MessageSender.MISSED.ordinal()) {
                b.textBadge.setBackgroundResource(R.drawable.badge_gray);
            }

            tab.setCustomView(b.getRoot());
            tab.setTag(b);
        }
    }

    public void refresh() {
        // Nothing is drawn until setTitles has been called.
        if (titles == null) {
            return;
        }

        for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }

            TitleBadgeBinding b = (TitleBadgeBinding) tab.getTag();
            if (b == null) {
                continue;
            }

            b.textTitle.setText(titles.get(i));

            String badge = badges.get(i);

            // An empty or null badge hides the badge view.
            b.textBadge.setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
            b.textBadge.setText(badge);
        }
    }

    public void setBadge(int position, String value) {
        badges.put(position, value);
    }

    public void setTitles(List<String> titles) {
        // Titles are matched to tabs by index, so the list must have exactly one entry per tab.
        if (tabLayout.getTabCount() != titles.size()) {
            throw new IllegalArgumentException("data.size != tabs count");
        }

        this.titles = titles;
    }

}
