package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: it merges this module's mapper, which brings
 * in the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new jp.co.fenvelin.android.jintsu.DataBinderMapperImpl());
  }
}
