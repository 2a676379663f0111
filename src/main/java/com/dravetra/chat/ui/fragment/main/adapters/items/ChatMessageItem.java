/*
 * Lays out one chat message row by inflating a bound layout into itself and deciding, while
 * measuring, where the time label sits relative to the message text. onMeasure measures the
 * inflated root and reads the text's line widths. It then either lifts the time onto the last text
 * line with a negative top margin or leaves it on its own line below, and measures again when
 * margins change. The size is cached until refreshLayout clears the cache and restores the default
 * margins, so refreshLayout must come before a layout pass that should see new text.
 */
package com.dravetra.chat.ui.fragment.main.adapters.items;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravetra.chat.databinding.AbstractChatItemBinding;
import com.dravetra.newchat.R;

public class ChatMessageItem extends LinearLayout {
    // перечисленные ниже свойства корректно вычисляют ширину и высоту
    // на первом измерении, далее — всегда одни и те же.
    private boolean measured;
    private int measuredWidthCache, measuredHeightCache;

    private AbstractChatItemBinding binding;

    public ChatMessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
    }

    private void initBinding(Context context) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_item_chat_message, this, false
        );
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(binding.getRoot(), params);
    }

    public void refreshLayout() {
        measured = false;
        LayoutParams llTime = (LayoutParams) binding.textTime.getLayoutParams();
        LayoutParams llChat = (LayoutParams) binding.textMessage.getLayoutParams();
        // Margins are written back only when they differ from the default state (time below the
        // text, text right margin equal to its left), which avoids a needless setLayoutParams.
        if (llTime.topMargin != 0 || llChat.rightMargin != llChat.leftMargin) {
            llTime.topMargin = 0;
            llChat.rightMargin = llChat.leftMargin;
            binding.textTime.setLayoutParams(llTime);
            binding.textMessage.setLayoutParams(llChat);
        }
        binding.getRoot().requestLayout();
    }

    public AbstractChatItemBinding getBinding() {
        return binding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once measured, the result is reused whatever specs arrive, so a width change needs
        // refreshLayout first.
        if (measured) {
            // При повторных измерениях возвращаем сохранённый результат измерения.
            setMeasuredDimension(measuredWidthCache, measuredHeightCache); // measure already performed.
            return;
        }

        // 1. Выполняем свой onMeasure:
        View view = binding.getRoot();
        view.measure(widthMeasureSpec, heightMeasureSpec);

        // 2. Узнаём кол-во строк в этом сообщении.

        Layout layout = binding.textMessage.getLayout();
        // Without a text Layout the line widths can't be read, so the row falls back to plain
        // LinearLayout measuring and measured stays false, letting the next pass try again.
        if (layout == null) {
            Log.e("width", "UNKNOWN LAYOUT: " + binding.textMessage.getText());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        measuredWidthCache = view.getMeasuredWidth();
        measuredHeightCache = view.getMeasuredHeight();

        LayoutParams llTime = (LayoutParams) binding.textTime.getLayoutParams();
        LayoutParams llText = (LayoutParams) binding.textMessage.getLayoutParams();
        LayoutParams llChat = (LayoutParams) binding.layoutMessage.getLayoutParams();
        LayoutParams llPhot = (LayoutParams) binding.imagePhoto.getLayoutParams();

        boolean requestLayout = false;

        final int N = layout.getLineCount();
        // The last line's width includes the text's side margins, and the time's width includes
        // its left margin; if together they fit under chatBalloonMaxWidth, the time can share the
        // last line.
        int lastLineWidth = (int) layout.getLineWidth(N - 1) + llText.leftMargin + llText.rightMargin;
        int timeWidth = binding.textTime.getMeasuredWidth() + llTime.leftMargin;
        int timeHeight = binding.textTime.getMeasuredHeight();
        // Room the balloon can take: the root's measured width less its padding, the photo's width
        // and margins, and the balloon's own side margins.
        int chatBalloonMaxWidth = binding.layoutRoot.getMeasuredWidth() - binding.layoutRoot.getPaddingLeft() -
                binding.layoutRoot.getPaddingRight() - binding.imagePhoto.getMeasuredWidth() - llChat.leftMargin - llChat.rightMargin - llPhot.leftMargin - llPhot.rightMargin;

        if (lastLineWidth + timeWidth < chatBalloonMaxWidth) {
            if (N > 1) {
                // Вычисляем ширину каждой строки и выясняем, не выходит ли время за границу сообщения:
                int maxWidth = 0;
                for (int i = 0; i < N; i++) {
                    int lineWidth = (int) layout.getLineWidth(i);
                    if (maxWidth < lineWidth)
                        maxWidth = lineWidth;
                }

                int msgRightMargin;
                // Example with a 500 px balloon, lines of 350 and 200 px, text margins of 10 each
                // and a 60 px time with left margin 8: the last line gives 220, plus 68 is 288,
                // not over 350, so the extra margin stays 0; a 300 px last line gives 388, over
                // 350, so the text gets 60 px extra.
                if (lastLineWidth + timeWidth > maxWidth) {
                    // Внести корректировки.
                    msgRightMargin = binding.textTime.getMeasuredWidth();
                } else {
                    msgRightMargin = 0;
                }

                // Устанавливаем для таймштампа margin = - (таймштамп сохраняет свою прежнюю левую границу):
                if (llTime.topMargin != -timeHeight || llText.rightMargin != llText.leftMargin + msgRightMargin) {
                    // A top margin of minus the time's height lifts the time up into the text's
                    // bottom row so both share it.
                    llTime.topMargin = -timeHeight;
                    llText.rightMargin = llText.leftMargin + msgRightMargin;
                    requestLayout = true;
                }
            } else {
                // Однострочное сообщение: время располагается справа от текста.
                int durationWidth = binding.textTime.getMeasuredWidth() + llTime.leftMargin + llTime.rightMargin;

                // Устанавливаем для таймштампа margin = - (таймштамп сохраняет свою прежнюю левую границу):
                if (llTime.topMargin != -timeHeight || llText.rightMargin != durationWidth) {
                    llTime.topMargin = -timeHeight;
                    llText.rightMargin = durationWidth;
                    requestLayout = true;
                }
            }
        } else {
            // Last line and time together don't fit in the balloon, so the time goes back below
            // the text and the text margins become symmetric.
            if (llTime.topMargin != 0 || llText.rightMargin != llText.leftMargin) {
                llTime.topMargin = 0;
                llText.rightMargin = llText.leftMargin;
                requestLayout = true;
            }
        }

        if (requestLayout) {
            binding.textTime.setLayoutParams(llTime);
            binding.textMessage.setLayoutParams(llText);
            // Children must be measured again with the new params, otherwise the cached size would
            // still reflect the old margins.
            view.measure(widthMeasureSpec, heightMeasureSpec); // Remeasure
            measuredWidthCache = view.getMeasuredWidth();
            measuredHeightCache = view.getMeasuredHeight();
        }

        setMeasuredDimension(measuredWidthCache, measuredHeightCache);
        measured = true;
    }
}
