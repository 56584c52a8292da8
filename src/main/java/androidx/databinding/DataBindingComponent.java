package androidx.databinding;

// What the data binding compiler writes for an app: the app has no binding adapters that need an instance,
// so the component has no members.
public interface DataBindingComponent {
}
