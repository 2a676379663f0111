/*
 * Inflates each layout that has an XML file in the app's own res/layout folder and is not in
 * UNBOUND, using DataBindingUtil under Robolectric with the app theme, then walks the resulting
 * binding by reflection. Every public instance field declared between the concrete binding class
 * and ViewDataBinding must be non-null. Fields that are themselves bindings are checked
 * recursively, and each failure message names the layout and the field.
 */
package com.dravetra.chat;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dravetra.newchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Every bound layout inflates through the data-binding mapper into its binding, with each view the
 * binding names present (a wrong tag, id or view type would break its screen).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
    /**
     * These app layouts are skipped, so they are neither inflated through DataBindingUtil nor
     * required to yield a binding.
     */
    private static final List<String> UNBOUND = Arrays.asList("activity_splash", "layout_menu_item", "layout_nav_status",
            "layout_nav_unread_count");

    @Test
    public void everyBoundLayoutYieldsItsViews() throws Exception {
        // The ContextThemeWrapper applies AppTheme so that theme attributes in the layouts
        // resolve; the FrameLayout only supplies layout params.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // The path check is relative to the working directory, so the test must run from the
        // module folder.
        for (Field layout : R.layout.class.getFields()) {
            // R.layout also holds the libraries' layouts; only the app's own are bound.
            if (UNBOUND.contains(layout.getName()) || !new File("src/main/res/layout/" + layout.getName() + ".xml").exists()) {
                continue;
            }
            // getInt(null) reads the static resource id; with attachToParent false the root view
            // is never added to parent.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getInt(null), parent, false);
            // A null binding means the mapper has no binding for this layout id.
            assertNotNull(layout.getName(), binding);
            checkViews(layout.getName(), binding);
        }
    }

    private void checkViews(String layout, ViewDataBinding binding) throws IllegalAccessException {
        // Stops before ViewDataBinding, so fields of intermediate binding superclasses are checked
        // but the base class's own fields are not.
        for (Class<?> type = binding.getClass(); type != ViewDataBinding.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                    Object view = field.get(binding);
                    assertNotNull(layout + "." + field.getName(), view);
                    // Included layouts show up as nested bindings; their failures still carry the
                    // outer layout's name.
                    if (view instanceof ViewDataBinding) {
                        checkViews(layout, (ViewDataBinding) view);
                    }
                }
            }
        }
    }
}
