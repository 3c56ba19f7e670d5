package androidx.databinding;

/**
 * Generated in the app by the data-binding compiler and not shipped in databinding-runtime, whose
 * signatures name it. Empty: no binding adapter here is an instance method.
 */
public interface DataBindingComponent {
}
