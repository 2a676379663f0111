package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapper that data binding runtime 1.3.1 creates (DataBindingUtil instantiates this class).
 * This instance merges the app's mapper and the mappers it depends on; subclasses are those
 * mappers and override the lookups.
 */
public class DataBinderMapper {
    /**
     * The class does not read this value.
     */
    public static final int TARGET_MIN_SDK = 16;

    private List<DataBinderMapper> mappers;

    /**
     * Created on first use, not in the constructor: the subclasses run this constructor too.
     */
    private List<DataBinderMapper> mappers() {
        if (mappers == null) {
            // The app's mapper is first in the list, so its answers win over those of the mappers
            // it depends on.
            DataBinderMapper app = new com.dravetra.chat.DataBinderMapperImpl();
            List<DataBinderMapper> all = new ArrayList<>();
            all.add(app);
            // Only the app mapper's own list is added. collectDependencies is not asked again of
            // each dependency.
            all.addAll(app.collectDependencies());
            mappers = all;
        }
        return mappers;
    }

    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<>();
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The first non-null binding wins. Null means no mapper knows the layout id.
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            // 0 means an unknown tag, so a mapper that answers 0 passes the lookup on to the next
            // one.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    /**
     * Id 0 is every property; the app's only bindable variable, formModel, has id 1.
     */
    public String convertBrIdToString(int id) {
        switch (id) {
            case 0:
                return "_all";
            case 1:
                return "formModel";
            default:
                // Every id other than 0 and 1 gives null.
                return null;
        }
    }
}
