package androidx.databinding;
// TEMPORARY COPY so that bind2 builds alone: bind1 owns this class; drop this file at merge.
public interface DataBindingComponent {
}
