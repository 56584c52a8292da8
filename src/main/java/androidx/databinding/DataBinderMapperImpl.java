package androidx.databinding;

// The mapper DataBindingUtil loads: the app's own mapper (com.solvafen.beatbox.DataBinderMapperImpl, which brings in
// the base adapters' mapper). It is added by its package (the runtime appends ".DataBinderMapperImpl") and loaded
// when a layout is first looked up.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.solvafen.beatbox");
    }
}
