// Stand-in for the interface the data-binding compiler generates in each app (no binding adapters
// take a component here, so it declares nothing); databinding-runtime's DataBinderMapper names it.
package androidx.databinding;

public interface DataBindingComponent {
}
