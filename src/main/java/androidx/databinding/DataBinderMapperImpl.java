package androidx.databinding;

/**
 * DataBindingUtil's static initializer does {@code new androidx.databinding.DataBinderMapperImpl()}.
 * The databinding compiler normally generates this class in the app; the runtime AAR does not
 * contain it. It merges the project's mapper, which itself adds the libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lorlaren.common_code.DataBinderMapperImpl());
    }
}
