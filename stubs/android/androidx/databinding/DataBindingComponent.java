// Stands in for androidx.databinding.DataBindingComponent, the interface the data binding build
// generates into the app. The app declares no instance binding adapters, so it has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
