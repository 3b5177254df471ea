package androidx.databinding;

/**
 * The app's binding component, which every generated binding takes. No binding adapter of the
 * app is an instance method, so it declares no getter.
 */
public interface DataBindingComponent {
}
