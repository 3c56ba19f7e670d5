/*
 * Maps this module's 32 layout resource ids to their data binding classes, and checks each
 * inflated root view's tag before building its binding. A static SparseIntArray turns an R.layout
 * id into a local number from 1 to 32, and getDataBinder switches on that number. Each case
 * compares the view's tag with one fixed string, then either builds the matching binding or
 * throws. getLayoutId goes the other way, from such a tag string back to the resource id, through
 * a HashMap of the same 32 pairs; convertBrIdToString turns a small binding variable id into its
 * name. All tables are filled once in static initializers and are only read afterwards.
 */
package com.lorlaren.common_code;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorlaren.common_code.databinding.ActivityCaseConfigBindingImpl;
import com.lorlaren.common_code.databinding.ActivityCaseSearchBindingImpl;
import com.lorlaren.common_code.databinding.ActivitySelectCaseListBindingImpl;
import com.lorlaren.common_code.databinding.ActivityVideoWebviewBindingImpl;
import com.lorlaren.common_code.databinding.EduModuleViewBindingImpl;
import com.lorlaren.common_code.databinding.FooterStudyDetailBindingImpl;
import com.lorlaren.common_code.databinding.FragmentCaseDetailBindingImpl;
import com.lorlaren.common_code.databinding.FragmentCaseNewBindingImpl;
import com.lorlaren.common_code.databinding.FragmentCasePhotoViewBindingImpl;
import com.lorlaren.common_code.databinding.FragmentConfigExplainBindingImpl;
import com.lorlaren.common_code.databinding.FragmentContentDetailBindingImpl;
import com.lorlaren.common_code.databinding.FragmentCoreConfigBindingImpl;
import com.lorlaren.common_code.databinding.FragmentCustomerBindingImpl;
import com.lorlaren.common_code.databinding.FragmentCustomerProfileYxjBindingImpl;
import com.lorlaren.common_code.databinding.FragmentEditHouseTypeBindingImpl;
import com.lorlaren.common_code.databinding.FragmentGoodsStoreBindingImpl;
import com.lorlaren.common_code.databinding.FragmentHomeBindingImpl;
import com.lorlaren.common_code.databinding.FragmentPredictPriceBindingImpl;
import com.lorlaren.common_code.databinding.FragmentReplaceProductListBindingImpl;
import com.lorlaren.common_code.databinding.FragmentReplaceQuotaListBindingImpl;
import com.lorlaren.common_code.databinding.FragmentSelectMaterialBindingImpl;
import com.lorlaren.common_code.databinding.FragmentStudyBindingImpl;
import com.lorlaren.common_code.databinding.FragmentStudyCloumnListBindingImpl;
import com.lorlaren.common_code.databinding.HeaderCustomerProfileYxjBindingImpl;
import com.lorlaren.common_code.databinding.HeaderPredictPriceEditListBindingImpl;
import com.lorlaren.common_code.databinding.HeaderPredictPriceReadListBindingImpl;
import com.lorlaren.common_code.databinding.ItemCaseListBindingImpl;
import com.lorlaren.common_code.databinding.LayoutBrandFilterDialogBindingImpl;
import com.lorlaren.common_code.databinding.LayoutContentTypeAudioBindingImpl;
import com.lorlaren.common_code.databinding.LayoutCoverImageViewBindingImpl;
import com.lorlaren.common_code.databinding.LayoutEduListHeaderBindingImpl;
import com.lorlaren.common_code.databinding.LayoutPricestoreFailedLoadingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads only the static tables below, so all instances
 * behave alike.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 and run without gaps to 32, because SparseIntArray.get returns
   * 0 for a missing key and getDataBinder reads 0 as "not one of these layouts". A new layout
   * needs the next free number plus an entry in the lookup, the switch and InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYCASECONFIG = 1;

  private static final int LAYOUT_ACTIVITYCASESEARCH = 2;

  private static final int LAYOUT_ACTIVITYSELECTCASELIST = 3;

  private static final int LAYOUT_ACTIVITYVIDEOWEBVIEW = 4;

  private static final int LAYOUT_EDUMODULEVIEW = 5;

  private static final int LAYOUT_FOOTERSTUDYDETAIL = 6;

  private static final int LAYOUT_FRAGMENTCASEDETAIL = 7;

  private static final int LAYOUT_FRAGMENTCASENEW = 8;

  private static final int LAYOUT_FRAGMENTCASEPHOTOVIEW = 9;

  private static final int LAYOUT_FRAGMENTCONFIGEXPLAIN = 10;

  private static final int LAYOUT_FRAGMENTCONTENTDETAIL = 11;

  private static final int LAYOUT_FRAGMENTCORECONFIG = 12;

  private static final int LAYOUT_FRAGMENTCUSTOMER = 13;

  private static final int LAYOUT_FRAGMENTCUSTOMERPROFILEYXJ = 14;

  private static final int LAYOUT_FRAGMENTEDITHOUSETYPE = 15;

  private static final int LAYOUT_FRAGMENTGOODSSTORE = 16;

  private static final int LAYOUT_FRAGMENTHOME = 17;

  private static final int LAYOUT_FRAGMENTPREDICTPRICE = 18;

  private static final int LAYOUT_FRAGMENTREPLACEPRODUCTLIST = 19;

  private static final int LAYOUT_FRAGMENTREPLACEQUOTALIST = 20;

  private static final int LAYOUT_FRAGMENTSELECTMATERIAL = 21;

  private static final int LAYOUT_FRAGMENTSTUDY = 22;

  private static final int LAYOUT_FRAGMENTSTUDYCLOUMNLIST = 23;

  private static final int LAYOUT_HEADERCUSTOMERPROFILEYXJ = 24;

  private static final int LAYOUT_HEADERPREDICTPRICEEDITLIST = 25;

  private static final int LAYOUT_HEADERPREDICTPRICEREADLIST = 26;

  private static final int LAYOUT_ITEMCASELIST = 27;

  private static final int LAYOUT_LAYOUTBRANDFILTERDIALOG = 28;

  private static final int LAYOUT_LAYOUTCONTENTTYPEAUDIO = 29;

  private static final int LAYOUT_LAYOUTCOVERIMAGEVIEW = 30;

  private static final int LAYOUT_LAYOUTEDULISTHEADER = 31;

  /**
   * The highest local number equals the layout count, which is also the initial capacity given to
   * both lookup tables.
   */
  private static final int LAYOUT_LAYOUTPRICESTOREFAILEDLOADING = 32;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above; this is the only path
   * from a resource id to a switch case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Runs once, when the class is initialised, so the table is complete before any getDataBinder
    // call reads it. Putting the same resource id twice would keep only the later value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_case_config, LAYOUT_ACTIVITYCASECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_case_search, LAYOUT_ACTIVITYCASESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_case_list, LAYOUT_ACTIVITYSELECTCASELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_webview, LAYOUT_ACTIVITYVIDEOWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edu_module_view, LAYOUT_EDUMODULEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_study_detail, LAYOUT_FOOTERSTUDYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_case_detail, LAYOUT_FRAGMENTCASEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_case_new, LAYOUT_FRAGMENTCASENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_case_photo_view, LAYOUT_FRAGMENTCASEPHOTOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_config_explain, LAYOUT_FRAGMENTCONFIGEXPLAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_content_detail, LAYOUT_FRAGMENTCONTENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_core_config, LAYOUT_FRAGMENTCORECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer, LAYOUT_FRAGMENTCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_profile_yxj, LAYOUT_FRAGMENTCUSTOMERPROFILEYXJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_house_type, LAYOUT_FRAGMENTEDITHOUSETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goods_store, LAYOUT_FRAGMENTGOODSSTORE);
    // For example R.layout.fragment_home maps to 17, the case in getDataBinder that builds
    // FragmentHomeBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_predict_price, LAYOUT_FRAGMENTPREDICTPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_replace_product_list, LAYOUT_FRAGMENTREPLACEPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_replace_quota_list, LAYOUT_FRAGMENTREPLACEQUOTALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_material, LAYOUT_FRAGMENTSELECTMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study, LAYOUT_FRAGMENTSTUDY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study_cloumn_list, LAYOUT_FRAGMENTSTUDYCLOUMNLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_customer_profile_yxj, LAYOUT_HEADERCUSTOMERPROFILEYXJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_predict_price_edit_list, LAYOUT_HEADERPREDICTPRICEEDITLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_predict_price_read_list, LAYOUT_HEADERPREDICTPRICEREADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_case_list, LAYOUT_ITEMCASELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_brand_filter_dialog, LAYOUT_LAYOUTBRANDFILTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_content_type_audio, LAYOUT_LAYOUTCONTENTTYPEAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cover_image_view, LAYOUT_LAYOUTCOVERIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_edu_list_header, LAYOUT_LAYOUTEDULISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pricestore_failed_loading, LAYOUT_LAYOUTPRICESTOREFAILEDLOADING);
  }

  /**
   * Turns a single inflated root view into its binding object. It returns null when layoutId is
   * not one of the 32 layouts here; for a known layout it either returns a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table yields 0 from SparseIntArray.get and skips straight to
    // the final null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an untagged view from any other layout still
      // gets null rather than an exception.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked, so this fails instead of binding a
      // view whose shape is uncertain.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. For example, R.layout.fragment_home passed with
      // a view tagged "layout/fragment_case_new_0" lands in case 17 and throws an
      // IllegalArgumentException that names fragment_home.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCASECONFIG: {
          // Calling equals on the literal keeps the test false, without failing, when the tag is
          // an object that is not a String.
          if ("layout/activity_case_config_0".equals(tag)) {
            // The binding is built around the existing view; the component argument is passed
            // through unchanged.
            return new ActivityCaseConfigBindingImpl(component, view);
          }
          // Reached only when the tag is non-null but different; the message carries the received
          // tag, which shows the layout the view really came from.
          throw new IllegalArgumentException("The tag for activity_case_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCASESEARCH: {
          if ("layout/activity_case_search_0".equals(tag)) {
            return new ActivityCaseSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_case_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCASELIST: {
          if ("layout/activity_select_case_list_0".equals(tag)) {
            return new ActivitySelectCaseListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_case_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOWEBVIEW: {
          if ("layout/activity_video_webview_0".equals(tag)) {
            return new ActivityVideoWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_EDUMODULEVIEW: {
          if ("layout/edu_module_view_0".equals(tag)) {
            return new EduModuleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edu_module_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FOOTERSTUDYDETAIL: {
          if ("layout/footer_study_detail_0".equals(tag)) {
            return new FooterStudyDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for footer_study_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASEDETAIL: {
          if ("layout/fragment_case_detail_0".equals(tag)) {
            return new FragmentCaseDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASENEW: {
          if ("layout/fragment_case_new_0".equals(tag)) {
            return new FragmentCaseNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASEPHOTOVIEW: {
          if ("layout/fragment_case_photo_view_0".equals(tag)) {
            return new FragmentCasePhotoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_case_photo_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIGEXPLAIN: {
          if ("layout/fragment_config_explain_0".equals(tag)) {
            return new FragmentConfigExplainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config_explain is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTDETAIL: {
          if ("layout/fragment_content_detail_0".equals(tag)) {
            return new FragmentContentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCORECONFIG: {
          if ("layout/fragment_core_config_0".equals(tag)) {
            return new FragmentCoreConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_core_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMER: {
          if ("layout/fragment_customer_0".equals(tag)) {
            return new FragmentCustomerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMERPROFILEYXJ: {
          if ("layout/fragment_customer_profile_yxj_0".equals(tag)) {
            return new FragmentCustomerProfileYxjBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_customer_profile_yxj is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITHOUSETYPE: {
          if ("layout/fragment_edit_house_type_0".equals(tag)) {
            return new FragmentEditHouseTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_house_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOODSSTORE: {
          if ("layout/fragment_goods_store_0".equals(tag)) {
            return new FragmentGoodsStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goods_store is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREDICTPRICE: {
          if ("layout/fragment_predict_price_0".equals(tag)) {
            return new FragmentPredictPriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_predict_price is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPLACEPRODUCTLIST: {
          if ("layout/fragment_replace_product_list_0".equals(tag)) {
            return new FragmentReplaceProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_replace_product_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPLACEQUOTALIST: {
          if ("layout/fragment_replace_quota_list_0".equals(tag)) {
            return new FragmentReplaceQuotaListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_replace_quota_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTMATERIAL: {
          if ("layout/fragment_select_material_0".equals(tag)) {
            return new FragmentSelectMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_material is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTUDY: {
          if ("layout/fragment_study_0".equals(tag)) {
            return new FragmentStudyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_study is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTUDYCLOUMNLIST: {
          if ("layout/fragment_study_cloumn_list_0".equals(tag)) {
            return new FragmentStudyCloumnListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_cloumn_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERCUSTOMERPROFILEYXJ: {
          if ("layout/header_customer_profile_yxj_0".equals(tag)) {
            return new HeaderCustomerProfileYxjBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_customer_profile_yxj is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERPREDICTPRICEEDITLIST: {
          if ("layout/header_predict_price_edit_list_0".equals(tag)) {
            return new HeaderPredictPriceEditListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_predict_price_edit_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERPREDICTPRICEREADLIST: {
          if ("layout/header_predict_price_read_list_0".equals(tag)) {
            return new HeaderPredictPriceReadListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_predict_price_read_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCASELIST: {
          if ("layout/item_case_list_0".equals(tag)) {
            return new ItemCaseListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_case_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBRANDFILTERDIALOG: {
          if ("layout/layout_brand_filter_dialog_0".equals(tag)) {
            return new LayoutBrandFilterDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_brand_filter_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCONTENTTYPEAUDIO: {
          if ("layout/layout_content_type_audio_0".equals(tag)) {
            return new LayoutContentTypeAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_content_type_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOVERIMAGEVIEW: {
          if ("layout/layout_cover_image_view_0".equals(tag)) {
            return new LayoutCoverImageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_cover_image_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEDULISTHEADER: {
          if ("layout/layout_edu_list_header_0".equals(tag)) {
            return new LayoutEduListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edu_list_header is invalid. Received: " + tag);
        }
        // This is the last case. A local number in the lookup without a case here would fall out
        // of the switch and return null.
        case  LAYOUT_LAYOUTPRICESTOREFAILEDLOADING: {
          if ("layout/layout_pricestore_failed_loading_0".equals(tag)) {
            return new LayoutPricestoreFailedLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_pricestore_failed_loading is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every switch case
    // either returns or throws.
    return null;
  }

  /**
   * Variant for a layout given as several root views. It returns null for every input. A null or
   * empty array and an unknown layout return at once; for a known layout the only work is the tag
   * check on the first view, which throws when that tag is missing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before indexing, so views[0] below cannot throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other entries are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both after a passed tag check and for unknown layouts, so a caller cannot tell the
    // two apart from the result.
    return null;
  }

  /**
   * Reverse of the binding lookup: from a root view's tag string to the R.layout id it names, with
   * 0 as the not-found value.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unlisted tag both end in 0, so callers need only one test for "no layout".
    if (tag == null) {
      return 0;
    }
    // For example "layout/fragment_home_0" gives R.layout.fragment_home, while
    // "layout/fragment_home_1" or any other unlisted string gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test guards the unboxing, so an unknown tag yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup. Nothing is converted or checked
   * on the way.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so 2 gives "viewModel" and 5, or any id
    // outside 0 to 2, gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of four library packages this module depends on, so the data binding runtime
   * can resolve the layouts and variable ids those libraries own. Each call builds a fresh list
   * with new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 4 matches the four entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each entry is named by its full package because every one shares the simple name
    // DataBinderMapperImpl with this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of binding variables by id. The nested class, and so this table, is initialised on the
   * first access to sKeys, which is the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Ids run densely from 0, so a new variable takes the next id, here 3, together with its
      // name.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickLatestEdu");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Holds the same 32 layouts as INTERNAL_LAYOUT_ID_LOOKUP, but keyed by tag string. These two
   * tables and the switch must list the same layouts, or a tag could resolve here yet fail in
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 32 for 32 keys. With HashMap's default load factor of 0.75, the resize
     * threshold is 24, so the map grows once while these entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Each key is the exact string that the matching case in getDataBinder compares against, so
      // a key and its case literal must change together.
      sKeys.put("layout/activity_case_config_0", R.layout.activity_case_config);
      sKeys.put("layout/activity_case_search_0", R.layout.activity_case_search);
      sKeys.put("layout/activity_select_case_list_0", R.layout.activity_select_case_list);
      sKeys.put("layout/activity_video_webview_0", R.layout.activity_video_webview);
      sKeys.put("layout/edu_module_view_0", R.layout.edu_module_view);
      sKeys.put("layout/footer_study_detail_0", R.layout.footer_study_detail);
      sKeys.put("layout/fragment_case_detail_0", R.layout.fragment_case_detail);
      sKeys.put("layout/fragment_case_new_0", R.layout.fragment_case_new);
      sKeys.put("layout/fragment_case_photo_view_0", R.layout.fragment_case_photo_view);
      sKeys.put("layout/fragment_config_explain_0", R.layout.fragment_config_explain);
      sKeys.put("layout/fragment_content_detail_0", R.layout.fragment_content_detail);
      sKeys.put("layout/fragment_core_config_0", R.layout.fragment_core_config);
      sKeys.put("layout/fragment_customer_0", R.layout.fragment_customer);
      sKeys.put("layout/fragment_customer_profile_yxj_0", R.layout.fragment_customer_profile_yxj);
      sKeys.put("layout/fragment_edit_house_type_0", R.layout.fragment_edit_house_type);
      sKeys.put("layout/fragment_goods_store_0", R.layout.fragment_goods_store);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_predict_price_0", R.layout.fragment_predict_price);
      sKeys.put("layout/fragment_replace_product_list_0", R.layout.fragment_replace_product_list);
      sKeys.put("layout/fragment_replace_quota_list_0", R.layout.fragment_replace_quota_list);
      sKeys.put("layout/fragment_select_material_0", R.layout.fragment_select_material);
      sKeys.put("layout/fragment_study_0", R.layout.fragment_study);
      sKeys.put("layout/fragment_study_cloumn_list_0", R.layout.fragment_study_cloumn_list);
      sKeys.put("layout/header_customer_profile_yxj_0", R.layout.header_customer_profile_yxj);
      sKeys.put("layout/header_predict_price_edit_list_0", R.layout.header_predict_price_edit_list);
      sKeys.put("layout/header_predict_price_read_list_0", R.layout.header_predict_price_read_list);
      sKeys.put("layout/item_case_list_0", R.layout.item_case_list);
      sKeys.put("layout/layout_brand_filter_dialog_0", R.layout.layout_brand_filter_dialog);
      sKeys.put("layout/layout_content_type_audio_0", R.layout.layout_content_type_audio);
      sKeys.put("layout/layout_cover_image_view_0", R.layout.layout_cover_image_view);
      sKeys.put("layout/layout_edu_list_header_0", R.layout.layout_edu_list_header);
      // Last of the 32 entries, matching LAYOUT_LAYOUTPRICESTOREFAILEDLOADING = 32 on the forward
      // side.
      sKeys.put("layout/layout_pricestore_failed_loading_0", R.layout.layout_pricestore_failed_loading);
    }
  }
}
