/*
 * Widget view type; it adds no methods to those it inherits from ChatScreen.
 */
package com.dravetra.chat.presenter;

public interface WidgetView extends ChatScreen {
}
