// Stand-in for the DataBindingComponent the Android Gradle Plugin generates per app: no binding adapter here needs an instance.
package androidx.databinding;

public interface DataBindingComponent {
}
