// The DataBindingComponent the data binding compiler writes for an app: this app has no binding-adapter instances, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
