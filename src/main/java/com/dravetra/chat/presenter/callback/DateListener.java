/*
 * Single callback that hands a chosen Date back to its listener.
 */
package com.dravetra.chat.presenter.callback;

import java.util.Date;

public interface DateListener {
    void onDateSelected(Date date);
}
