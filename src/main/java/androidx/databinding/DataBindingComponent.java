package androidx.databinding;

/**
 * The app-wide binding component type that the data-binding runtime names in its signatures. The
 * app declares no binding adapters that need instances, so the interface stays empty.
 */
public interface DataBindingComponent {
}
