package com.dravetra.chat.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravetra.chat.databinding.LoadingItemBinding;
import com.dravetra.newchat.R;

/**
 * A loading overlay shown inside a screen's own layout: a spinner with an optional caption, which
 * can turn into an error message. Only one parent holds it at a time.
 */
public class LoadingDialog {
    /**
     * One inflated view is reused for every show. A view can have only one parent at a time.
     */
    private final LoadingItemBinding binding;

    public LoadingDialog(Context context) {
        // Inflated without a parent. Its layout params are given when show adds it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_loading, null, false);
    }

    /**
     * Covers the parent (a ViewGroup); the "loading" caption shows when showText is true.
     */
    public void show(View parent, boolean showText) {
        // Detaches from any earlier parent first. Without this, addView throws because the view
        // already has a parent.
        dismiss();
        // Resets the caption that setError may have replaced.
        binding.text.setText(R.string.loading);
        binding.text.setVisibility(showText ? View.VISIBLE : View.GONE);
        ((ViewGroup) parent).addView(binding.getRoot(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show(ViewDataBinding parent) {
        show(parent.getRoot(), true);
    }

    public void showIn(FrameLayout container, boolean showText) {
        show(container, showText);
    }

    /**
     * As showIn, and when blockTouches is true the overlay swallows taps meant for the views below.
     */
    public void showIn(FrameLayout container, boolean showText, boolean blockTouches) {
        show(container, showText);
        // Only this overload sets clickable. The other show calls leave whatever value was set
        // last.
        binding.getRoot().setClickable(blockTouches);
    }

    public void attachTo(ViewDataBinding parent) {
        show(parent);
    }

    public void detach() {
        dismiss();
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        // Does nothing when the overlay is not attached.
        if (parent != null) {
            parent.removeView(binding.getRoot());
        }
    }

    /**
     * Replaces the spinner with the message.
     */
    public void setError(int resId) {
        // Changes only the content. The overlay is seen only while a show call has attached it.
        binding.progress.setVisibility(View.GONE);
        binding.text.setVisibility(View.VISIBLE);
        binding.text.setText(resId);
    }
}
