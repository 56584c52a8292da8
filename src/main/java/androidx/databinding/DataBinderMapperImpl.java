package androidx.databinding;

// The mapper DataBindingUtil loads: the app's own mapper (com.solvafen.beatbox.DataBinderMapperImpl), which
// brings in the base adapters' mapper. It is named here, not referenced, so the runtime loads it when a layout
// is first looked up.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.solvafen.beatbox");
    }
}
