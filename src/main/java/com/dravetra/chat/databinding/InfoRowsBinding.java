/*
 * Base binding for the offline message details layout. It holds final references to the content
 * block, one TableRow and one TextView for each detail, and the header and loading texts, all
 * passed in by a subclass. Each such detail has both a row and a text, so the detail can be hidden
 * as a whole through its TableRow while its value is set on the TextView.
 */
package com.dravetra.chat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Holds the offline message row views: the content block, a table row and text per detail, and
 * the loading text shown in its place until the page arrives.
 */
public abstract class InfoRowsBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final TableRow placeLayout;
    public final TableRow emailLayout;
    public final TableRow ipLayout;
    public final TableRow phoneLayout;
    public final TableRow visitLayout;
    public final TableRow referrerLayout;
    public final TableRow urlLayout;
    public final TextView placeText;
    /**
     * dateText, loadingText, visitorNameText, typeBadge and widgetNameText have no TableRow of
     * their own among these fields.
     */
    public final TextView dateText;
    public final TextView emailText;
    public final TextView ipText;
    public final TextView loadingText;
    public final TextView phoneText;
    public final TextView visitText;
    public final TextView referrerText;
    public final TextView visitorNameText;
    public final TextView typeBadge;
    public final TextView urlText;
    public final TextView widgetNameText;

    /**
     * Twenty views follow the three base arguments: one LinearLayout, seven TableRows and twelve
     * TextViews. Within each type, the order must match the field order, because arguments of the
     * same type are easy to swap without any compile error.
     */
    protected InfoRowsBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, TableRow placeLayout, TableRow emailLayout, TableRow ipLayout, TableRow phoneLayout, TableRow visitLayout, TableRow referrerLayout, TableRow urlLayout, TextView placeText, TextView dateText, TextView emailText, TextView ipText, TextView loadingText, TextView phoneText, TextView visitText, TextView referrerText, TextView visitorNameText, TextView typeBadge, TextView urlText, TextView widgetNameText) {
        // The base ViewDataBinding is set up before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.placeLayout = placeLayout;
        this.emailLayout = emailLayout;
        this.ipLayout = ipLayout;
        this.phoneLayout = phoneLayout;
        this.visitLayout = visitLayout;
        this.referrerLayout = referrerLayout;
        this.urlLayout = urlLayout;
        this.placeText = placeText;
        this.dateText = dateText;
        this.emailText = emailText;
        this.ipText = ipText;
        this.loadingText = loadingText;
        this.phoneText = phoneText;
        this.visitText = visitText;
        this.referrerText = referrerText;
        this.visitorNameText = visitorNameText;
        this.typeBadge = typeBadge;
        this.urlText = urlText;
        this.widgetNameText = widgetNameText;
    }
}
