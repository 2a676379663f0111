/*
 * Callback that receives one value of type T through accept.
 */
package com.dravetra.chat.util;

public interface ValueCallback<T> {
    void accept(T value);
}
