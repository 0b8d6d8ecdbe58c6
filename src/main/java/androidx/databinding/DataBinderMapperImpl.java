package androidx.databinding;

/**
 * The mapper DataBindingUtil creates on first use. It merges the app's mapper, and through that
 * mapper's collectDependencies the library adapters' mapper, into one lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new il.co.vellalor.DataBinderMapperImpl());
  }
}
