package android.databinding;

/**
 * The binding component that data binding generates per app; this app's layouts use no binding
 * adapter instances, so it declares nothing.
 */
public interface DataBindingComponent {
}
