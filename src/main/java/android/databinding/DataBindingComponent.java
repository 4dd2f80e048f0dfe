package android.databinding;

/**
 * The component that the data binding tool generates to hand binding adapters to the bindings. The
 * project has no binding adapters of its own, so it is empty.
 */
public interface DataBindingComponent {
}
