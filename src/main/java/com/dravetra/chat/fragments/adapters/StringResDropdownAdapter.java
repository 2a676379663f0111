package com.dravetra.chat.fragments.adapters;

import android.widget.ArrayAdapter;

import com.dravetra.chat.conversation2.LiveChatFragment;

public class StringResDropdownAdapter extends ArrayAdapter<String> {

    private final int[] resIds;
    private LiveChatFragment context;

    public StringResDropdownAdapter(LiveChatFragment context, int[] resIds) {
        super(context.getContext(), android.R.layout.simple_dropdown_item_1line);
        this.context = context;
        this.resIds = resIds;
    }

    @Override
    public String getItem(int position) {
        return context.getString(resIds[position]);
    }

    @Override
    public int getCount() {
        return resIds.length;
    }
}
