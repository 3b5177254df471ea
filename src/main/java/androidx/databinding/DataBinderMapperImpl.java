package androidx.databinding;

/**
 * The mapper DataBindingUtil starts from. The app module binds no layout of its own; each module
 * mapper is added by its package, loaded when a lookup first misses, and skipped while that module
 * is not in the build. Each module mapper brings the mappers it collects.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.galmeto.commonbase");
    addMapper("com.galmeto.commonpush");
    addMapper("com.galmeto.commonres");
    addMapper("com.galmeto.commonsdk");
    addMapper("com.galmeto.commonservice");
    addMapper("com.galmeto.kkcommon");
    addMapper("com.galmeto.kkpush");
    addMapper("com.galmeto.kkroom");
    addMapper("com.galmeto.lib_address");
    addMapper("com.galmeto.lib_customer_service");
    addMapper("com.galmeto.lib_media");
    addMapper("com.galmeto.lib_pay");
    addMapper("com.galmeto.meshow.push");
    addMapper("com.galmeto.module_address");
    addMapper("com.galmeto.module_cashout");
    addMapper("com.galmeto.module_flutter");
    addMapper("com.galmeto.module_live");
    addMapper("com.galmeto.module_login");
    addMapper("com.galmeto.module_lottery");
    addMapper("com.galmeto.module_media");
    addMapper("com.galmeto.module_order");
    addMapper("com.galmeto.module_pay");
    addMapper("com.galmeto.module_product");
    addMapper("com.galmeto.module_sect");
    addMapper("com.galmeto.module_user");
    addMapper("com.galmeto.push");
  }
}
