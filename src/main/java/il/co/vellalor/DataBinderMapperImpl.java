/*
 * Maps this app's data-bound layouts to the binding classes that wrap their inflated views.
 * getDataBinder first turns an R.layout id into a dense local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then chooses the binding class by matching the root view's tag
 * string, which tells a plain layout apart from its layout-ldltr variant where one exists.
 * getLayoutId works the other way, from a tag string back to an R.layout id, and
 * convertBrIdToString turns the small integer ids 0 to 2 into property names. All tables are
 * filled once in static initializers and only read afterward, so the constants, the switch and
 * both tag tables have to be kept in step whenever a layout is added or removed.
 */
package il.co.vellalor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import il.co.vellalor.databinding.ActivityDetailBindingImpl;
import il.co.vellalor.databinding.CapturedDrugTextBindingImpl;
import il.co.vellalor.databinding.DddTitleBindingImpl;
import il.co.vellalor.databinding.DddTitleBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsActiveComponentBindingImpl;
import il.co.vellalor.databinding.DrugDetailsActiveComponentBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsAlonimLinkBindingImpl;
import il.co.vellalor.databinding.DrugDetailsAtcLabelBindingImpl;
import il.co.vellalor.databinding.DrugDetailsAtcLabelBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsDddBindingImpl;
import il.co.vellalor.databinding.DrugDetailsDddBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsFdaLinkBindingImpl;
import il.co.vellalor.databinding.DrugDetailsFdaLinkBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsFormsBindingImpl;
import il.co.vellalor.databinding.DrugDetailsFormsBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsMedArticleLinkBindingImpl;
import il.co.vellalor.databinding.DrugDetailsMohLinkBindingImpl;
import il.co.vellalor.databinding.DrugDetailsNoRxBindingImpl;
import il.co.vellalor.databinding.DrugDetailsOtcBindingImpl;
import il.co.vellalor.databinding.DrugDetailsPackagingFormsBindingImpl;
import il.co.vellalor.databinding.DrugDetailsPhotoBindingImpl;
import il.co.vellalor.databinding.DrugDetailsPhotoGalleryBindingImpl;
import il.co.vellalor.databinding.DrugDetailsPhotoGalleryBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsPriceDialogEntryBindingImpl;
import il.co.vellalor.databinding.DrugDetailsPricesBindingImpl;
import il.co.vellalor.databinding.DrugDetailsPricesHeaderBindingImpl;
import il.co.vellalor.databinding.DrugDetailsScrollToBindingImpl;
import il.co.vellalor.databinding.DrugDetailsScrollToBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsSectionBindingImpl;
import il.co.vellalor.databinding.DrugDetailsSectionBindingLdltrImpl;
import il.co.vellalor.databinding.DrugDetailsTextBindingImpl;
import il.co.vellalor.databinding.DrugDetailsTextLabelBindingImpl;
import il.co.vellalor.databinding.DrugListItemBindingImpl;
import il.co.vellalor.databinding.FdaDetailBindingImpl;
import il.co.vellalor.databinding.FdaDetailBindingLdltrImpl;
import il.co.vellalor.databinding.FdaDetailHtmltextBindingImpl;
import il.co.vellalor.databinding.FdaDetailHtmltextBindingLdltrImpl;
import il.co.vellalor.databinding.FdaDetailSectionBindingImpl;
import il.co.vellalor.databinding.FdaDetailSectionBindingLdltrImpl;
import il.co.vellalor.databinding.MainActivityAtcLabelBindingImpl;
import il.co.vellalor.databinding.MainActivityAtcLabelBindingLdltrImpl;
import il.co.vellalor.databinding.SeparatorBindingImpl;
import il.co.vellalor.databinding.SeparatorBindingLdltrImpl;
import il.co.vellalor.databinding.SpacerBindingImpl;
import il.co.vellalor.databinding.SpacerBindingLdltrImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides each lookup of DataBinderMapper, so the data binding library can resolve this module's
 * layouts through it, and lists the library's base-adapters mapper as its single dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout constants run from 1 to 30 with no gaps and none is 0. SparseIntArray.get
   * returns 0 for a key it does not hold, so getDataBinder reads 0 as "not one of these layouts";
   * a constant of 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ACTIVITYDETAIL = 1;

  private static final int LAYOUT_CAPTUREDDRUGTEXT = 2;

  private static final int LAYOUT_DDDTITLE = 3;

  private static final int LAYOUT_DRUGDETAILSACTIVECOMPONENT = 4;

  private static final int LAYOUT_DRUGDETAILSALONIMLINK = 5;

  private static final int LAYOUT_DRUGDETAILSATCLABEL = 6;

  private static final int LAYOUT_DRUGDETAILSDDD = 7;

  private static final int LAYOUT_DRUGDETAILSFDALINK = 8;

  private static final int LAYOUT_DRUGDETAILSFORMS = 9;

  private static final int LAYOUT_DRUGDETAILSMEDARTICLELINK = 10;

  private static final int LAYOUT_DRUGDETAILSMOHLINK = 11;

  private static final int LAYOUT_DRUGDETAILSNORX = 12;

  private static final int LAYOUT_DRUGDETAILSOTC = 13;

  private static final int LAYOUT_DRUGDETAILSPACKAGINGFORMS = 14;

  private static final int LAYOUT_DRUGDETAILSPHOTO = 15;

  private static final int LAYOUT_DRUGDETAILSPHOTOGALLERY = 16;

  private static final int LAYOUT_DRUGDETAILSPRICEDIALOGENTRY = 17;

  private static final int LAYOUT_DRUGDETAILSPRICES = 18;

  private static final int LAYOUT_DRUGDETAILSPRICESHEADER = 19;

  private static final int LAYOUT_DRUGDETAILSSCROLLTO = 20;

  private static final int LAYOUT_DRUGDETAILSSECTION = 21;

  private static final int LAYOUT_DRUGDETAILSTEXT = 22;

  private static final int LAYOUT_DRUGDETAILSTEXTLABEL = 23;

  private static final int LAYOUT_DRUGLISTITEM = 24;

  private static final int LAYOUT_FDADETAIL = 25;

  private static final int LAYOUT_FDADETAILHTMLTEXT = 26;

  private static final int LAYOUT_FDADETAILSECTION = 27;

  private static final int LAYOUT_MAINACTIVITYATCLABEL = 28;

  private static final int LAYOUT_SEPARATOR = 29;

  private static final int LAYOUT_SPACER = 30;

  /**
   * Maps each R.layout id to its local constant so getDataBinder can switch on a compact int; the
   * initial capacity of 30 matches the 30 entries put below, so the array never has to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Each of the 30 layouts is put exactly once. A new layout needs four matching edits: a
    // constant above, a put here, a case in getDataBinder and its tag entries in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail, LAYOUT_ACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.captured_drug_text, LAYOUT_CAPTUREDDRUGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ddd_title, LAYOUT_DDDTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_active_component, LAYOUT_DRUGDETAILSACTIVECOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_alonim_link, LAYOUT_DRUGDETAILSALONIMLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_atc_label, LAYOUT_DRUGDETAILSATCLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_ddd, LAYOUT_DRUGDETAILSDDD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_fda_link, LAYOUT_DRUGDETAILSFDALINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_forms, LAYOUT_DRUGDETAILSFORMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_med_article_link, LAYOUT_DRUGDETAILSMEDARTICLELINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_moh_link, LAYOUT_DRUGDETAILSMOHLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_no_rx, LAYOUT_DRUGDETAILSNORX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_otc, LAYOUT_DRUGDETAILSOTC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_packaging_forms, LAYOUT_DRUGDETAILSPACKAGINGFORMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_photo, LAYOUT_DRUGDETAILSPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_photo_gallery, LAYOUT_DRUGDETAILSPHOTOGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_price_dialog_entry, LAYOUT_DRUGDETAILSPRICEDIALOGENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_prices, LAYOUT_DRUGDETAILSPRICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_prices_header, LAYOUT_DRUGDETAILSPRICESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_scroll_to, LAYOUT_DRUGDETAILSSCROLLTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_section, LAYOUT_DRUGDETAILSSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_text, LAYOUT_DRUGDETAILSTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_details_text_label, LAYOUT_DRUGDETAILSTEXTLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drug_list_item, LAYOUT_DRUGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fda_detail, LAYOUT_FDADETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fda_detail_htmltext, LAYOUT_FDADETAILHTMLTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fda_detail_section, LAYOUT_FDADETAILSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_atc_label, LAYOUT_MAINACTIVITYATCLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.separator, LAYOUT_SEPARATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spacer, LAYOUT_SPACER);
  }

  /**
   * Builds the binding for one root view in two steps: the R.layout id picks the case, then the
   * view's tag picks the class inside that case. For example, R.layout.spacer maps to
   * LAYOUT_SPACER (30), and a tag of "layout-ldltr/spacer_0" then yields SpacerBindingLdltrImpl,
   * while "layout/spacer_0" yields SpacerBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Ids that were never put in the table come back as 0 and skip straight to the final return of
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the id is known to belong here, so an untagged view of some
      // other layout gets null back instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws IllegalArgumentException with the
      // received tag in its message, so no case falls through to the next one or reaches the final
      // return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDETAIL: {
          if ("layout/activity_detail_0".equals(tag)) {
            return new ActivityDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CAPTUREDDRUGTEXT: {
          if ("layout/captured_drug_text_0".equals(tag)) {
            return new CapturedDrugTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for captured_drug_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DDDTITLE: {
          // Layouts with two variants accept exactly two tags, the plain "layout/..._0" form and
          // the "layout-ldltr/..._0" form, and each tag has its own binding class.
          if ("layout/ddd_title_0".equals(tag)) {
            return new DddTitleBindingImpl(component, view);
          }
          if ("layout-ldltr/ddd_title_0".equals(tag)) {
            return new DddTitleBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ddd_title is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSACTIVECOMPONENT: {
          // This case tests the ldltr tag first, unlike ddd_title above. The two strings differ
          // and equals needs an exact match, so the order of the two checks does not change which
          // class is returned.
          if ("layout-ldltr/drug_details_active_component_0".equals(tag)) {
            return new DrugDetailsActiveComponentBindingLdltrImpl(component, view);
          }
          if ("layout/drug_details_active_component_0".equals(tag)) {
            return new DrugDetailsActiveComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_active_component is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSALONIMLINK: {
          // Layouts with a single variant accept only the plain tag; any other value, including a
          // layout-ldltr form of the same name, falls to the throw below.
          if ("layout/drug_details_alonim_link_0".equals(tag)) {
            return new DrugDetailsAlonimLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_alonim_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSATCLABEL: {
          if ("layout/drug_details_atc_label_0".equals(tag)) {
            return new DrugDetailsAtcLabelBindingImpl(component, view);
          }
          if ("layout-ldltr/drug_details_atc_label_0".equals(tag)) {
            return new DrugDetailsAtcLabelBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_atc_label is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSDDD: {
          if ("layout/drug_details_ddd_0".equals(tag)) {
            return new DrugDetailsDddBindingImpl(component, view);
          }
          if ("layout-ldltr/drug_details_ddd_0".equals(tag)) {
            return new DrugDetailsDddBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_ddd is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSFDALINK: {
          if ("layout/drug_details_fda_link_0".equals(tag)) {
            return new DrugDetailsFdaLinkBindingImpl(component, view);
          }
          if ("layout-ldltr/drug_details_fda_link_0".equals(tag)) {
            return new DrugDetailsFdaLinkBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_fda_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSFORMS: {
          if ("layout/drug_details_forms_0".equals(tag)) {
            return new DrugDetailsFormsBindingImpl(component, view);
          }
          if ("layout-ldltr/drug_details_forms_0".equals(tag)) {
            return new DrugDetailsFormsBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_forms is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSMEDARTICLELINK: {
          if ("layout/drug_details_med_article_link_0".equals(tag)) {
            return new DrugDetailsMedArticleLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_med_article_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSMOHLINK: {
          if ("layout/drug_details_moh_link_0".equals(tag)) {
            return new DrugDetailsMohLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_moh_link is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSNORX: {
          // Both the tag string and the name in the error message have to match the layout name
          // exactly as in the R.layout constant put for this case.
          if ("layout/drug_details_no_rx_0".equals(tag)) {
            return new DrugDetailsNoRxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_no_rx is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSOTC: {
          if ("layout/drug_details_otc_0".equals(tag)) {
            return new DrugDetailsOtcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_otc is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSPACKAGINGFORMS: {
          if ("layout/drug_details_packaging_forms_0".equals(tag)) {
            return new DrugDetailsPackagingFormsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_packaging_forms is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSPHOTO: {
          if ("layout/drug_details_photo_0".equals(tag)) {
            return new DrugDetailsPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSPHOTOGALLERY: {
          if ("layout/drug_details_photo_gallery_0".equals(tag)) {
            return new DrugDetailsPhotoGalleryBindingImpl(component, view);
          }
          if ("layout-ldltr/drug_details_photo_gallery_0".equals(tag)) {
            return new DrugDetailsPhotoGalleryBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_photo_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSPRICEDIALOGENTRY: {
          if ("layout/drug_details_price_dialog_entry_0".equals(tag)) {
            return new DrugDetailsPriceDialogEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_price_dialog_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSPRICES: {
          if ("layout/drug_details_prices_0".equals(tag)) {
            return new DrugDetailsPricesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_prices is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSPRICESHEADER: {
          if ("layout/drug_details_prices_header_0".equals(tag)) {
            return new DrugDetailsPricesHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_prices_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSSCROLLTO: {
          if ("layout/drug_details_scroll_to_0".equals(tag)) {
            return new DrugDetailsScrollToBindingImpl(component, view);
          }
          if ("layout-ldltr/drug_details_scroll_to_0".equals(tag)) {
            return new DrugDetailsScrollToBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_scroll_to is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSSECTION: {
          // The tag is compared with equals on the string literal, so a tag that is not a String,
          // or a String with any extra or missing character, fails both checks and reaches the
          // throw.
          if ("layout-ldltr/drug_details_section_0".equals(tag)) {
            return new DrugDetailsSectionBindingLdltrImpl(component, view);
          }
          if ("layout/drug_details_section_0".equals(tag)) {
            return new DrugDetailsSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_section is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSTEXT: {
          if ("layout/drug_details_text_0".equals(tag)) {
            return new DrugDetailsTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGDETAILSTEXTLABEL: {
          if ("layout/drug_details_text_label_0".equals(tag)) {
            return new DrugDetailsTextLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_details_text_label is invalid. Received: " + tag);
        }
        case  LAYOUT_DRUGLISTITEM: {
          if ("layout/drug_list_item_0".equals(tag)) {
            return new DrugListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drug_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FDADETAIL: {
          if ("layout/fda_detail_0".equals(tag)) {
            return new FdaDetailBindingImpl(component, view);
          }
          if ("layout-ldltr/fda_detail_0".equals(tag)) {
            return new FdaDetailBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fda_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FDADETAILHTMLTEXT: {
          if ("layout/fda_detail_htmltext_0".equals(tag)) {
            return new FdaDetailHtmltextBindingImpl(component, view);
          }
          if ("layout-ldltr/fda_detail_htmltext_0".equals(tag)) {
            return new FdaDetailHtmltextBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fda_detail_htmltext is invalid. Received: " + tag);
        }
        case  LAYOUT_FDADETAILSECTION: {
          if ("layout-ldltr/fda_detail_section_0".equals(tag)) {
            return new FdaDetailSectionBindingLdltrImpl(component, view);
          }
          if ("layout/fda_detail_section_0".equals(tag)) {
            return new FdaDetailSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fda_detail_section is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYATCLABEL: {
          if ("layout-ldltr/main_activity_atc_label_0".equals(tag)) {
            return new MainActivityAtcLabelBindingLdltrImpl(component, view);
          }
          if ("layout/main_activity_atc_label_0".equals(tag)) {
            return new MainActivityAtcLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_atc_label is invalid. Received: " + tag);
        }
        case  LAYOUT_SEPARATOR: {
          if ("layout/separator_0".equals(tag)) {
            return new SeparatorBindingImpl(component, view);
          }
          if ("layout-ldltr/separator_0".equals(tag)) {
            return new SeparatorBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for separator is invalid. Received: " + tag);
        }
        case  LAYOUT_SPACER: {
          if ("layout/spacer_0".equals(tag)) {
            return new SpacerBindingImpl(component, view);
          }
          if ("layout-ldltr/spacer_0".equals(tag)) {
            return new SpacerBindingLdltrImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spacer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // inside the switch returns or throws.
    return null;
  }

  /**
   * Array form for callers that pass several views. A null or empty array returns null before any
   * lookup. For a known layout it checks the tag of the first view, and if that tag is null it
   * throws the same RuntimeException as the single-view form. No case here builds a binding, so
   * when nothing is thrown the result is null for every layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; the tags of the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view's tag string into the R.layout id it belongs to, returning 0 for a null tag
   * or for any string not in InnerLayoutIdLookup. For example, "layout/separator_0" and
   * "layout-ldltr/separator_0" both return R.layout.separator, so the caller gets the layout but
   * not the variant; the variant is chosen later, in getDataBinder, from the same tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The null test has to come first: the conditional has an int branch, so Java unboxes tmpVal
    // to int, and unboxing a missing entry would throw NullPointerException instead of returning
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks the id up in InnerBrLookup. SparseArray.get returns null for a key it lacks, so any id
   * other than 0, 1 or 2 gives null, and callers must allow for that.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call that holds a fresh instance of the library's base-adapters
   * mapper next to this one; the initial capacity of 1 matches the single entry added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the table in a nested class means the JVM builds it only when the nested class is
   * first used, which here is the first call to convertBrIdToString, and not when
   * DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 3 matches the three ids put below, which run from 0 to 2 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "listener");
      sKeys.put(2, "model");
    }
  }

  /**
   * Likewise built on the first call to getLayoutId. The table holds 45 tags: the plain tag of
   * each of the 30 layouts plus a layout-ldltr tag for the 15 that have a second variant, namely
   * the same 15 cases in getDataBinder that test two tags.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap asked for 45 slots rounds its table up to 64 buckets, giving a resize threshold of
     * 48 at the default load factor, so all 45 entries fit without a rehash; adding more than
     * three tags would cross that threshold.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

    static {
      // Keys must be the exact tag strings that getDataBinder compares against, so a tag changed
      // in one place and not the other makes getLayoutId and getDataBinder disagree about that
      // layout.
      sKeys.put("layout/activity_detail_0", il.co.vellalor.R.layout.activity_detail);
      sKeys.put("layout/captured_drug_text_0", il.co.vellalor.R.layout.captured_drug_text);
      sKeys.put("layout/ddd_title_0", il.co.vellalor.R.layout.ddd_title);
      // Both tags of a two-variant layout map to the same R.layout id, which is why the second put
      // does not replace the first: the keys differ even though the values are equal.
      sKeys.put("layout-ldltr/ddd_title_0", il.co.vellalor.R.layout.ddd_title);
      sKeys.put("layout-ldltr/drug_details_active_component_0", il.co.vellalor.R.layout.drug_details_active_component);
      sKeys.put("layout/drug_details_active_component_0", il.co.vellalor.R.layout.drug_details_active_component);
      sKeys.put("layout/drug_details_alonim_link_0", il.co.vellalor.R.layout.drug_details_alonim_link);
      sKeys.put("layout/drug_details_atc_label_0", il.co.vellalor.R.layout.drug_details_atc_label);
      sKeys.put("layout-ldltr/drug_details_atc_label_0", il.co.vellalor.R.layout.drug_details_atc_label);
      sKeys.put("layout/drug_details_ddd_0", il.co.vellalor.R.layout.drug_details_ddd);
      sKeys.put("layout-ldltr/drug_details_ddd_0", il.co.vellalor.R.layout.drug_details_ddd);
      sKeys.put("layout/drug_details_fda_link_0", il.co.vellalor.R.layout.drug_details_fda_link);
      sKeys.put("layout-ldltr/drug_details_fda_link_0", il.co.vellalor.R.layout.drug_details_fda_link);
      sKeys.put("layout/drug_details_forms_0", il.co.vellalor.R.layout.drug_details_forms);
      sKeys.put("layout-ldltr/drug_details_forms_0", il.co.vellalor.R.layout.drug_details_forms);
      sKeys.put("layout/drug_details_med_article_link_0", il.co.vellalor.R.layout.drug_details_med_article_link);
      sKeys.put("layout/drug_details_moh_link_0", il.co.vellalor.R.layout.drug_details_moh_link);
      sKeys.put("layout/drug_details_no_rx_0", il.co.vellalor.R.layout.drug_details_no_rx);
      sKeys.put("layout/drug_details_otc_0", il.co.vellalor.R.layout.drug_details_otc);
      sKeys.put("layout/drug_details_packaging_forms_0", il.co.vellalor.R.layout.drug_details_packaging_forms);
      sKeys.put("layout/drug_details_photo_0", il.co.vellalor.R.layout.drug_details_photo);
      sKeys.put("layout/drug_details_photo_gallery_0", il.co.vellalor.R.layout.drug_details_photo_gallery);
      sKeys.put("layout-ldltr/drug_details_photo_gallery_0", il.co.vellalor.R.layout.drug_details_photo_gallery);
      sKeys.put("layout/drug_details_price_dialog_entry_0", il.co.vellalor.R.layout.drug_details_price_dialog_entry);
      sKeys.put("layout/drug_details_prices_0", il.co.vellalor.R.layout.drug_details_prices);
      sKeys.put("layout/drug_details_prices_header_0", il.co.vellalor.R.layout.drug_details_prices_header);
      sKeys.put("layout/drug_details_scroll_to_0", il.co.vellalor.R.layout.drug_details_scroll_to);
      sKeys.put("layout-ldltr/drug_details_scroll_to_0", il.co.vellalor.R.layout.drug_details_scroll_to);
      sKeys.put("layout-ldltr/drug_details_section_0", il.co.vellalor.R.layout.drug_details_section);
      sKeys.put("layout/drug_details_section_0", il.co.vellalor.R.layout.drug_details_section);
      sKeys.put("layout/drug_details_text_0", il.co.vellalor.R.layout.drug_details_text);
      sKeys.put("layout/drug_details_text_label_0", il.co.vellalor.R.layout.drug_details_text_label);
      sKeys.put("layout/drug_list_item_0", il.co.vellalor.R.layout.drug_list_item);
      sKeys.put("layout/fda_detail_0", il.co.vellalor.R.layout.fda_detail);
      sKeys.put("layout-ldltr/fda_detail_0", il.co.vellalor.R.layout.fda_detail);
      sKeys.put("layout/fda_detail_htmltext_0", il.co.vellalor.R.layout.fda_detail_htmltext);
      sKeys.put("layout-ldltr/fda_detail_htmltext_0", il.co.vellalor.R.layout.fda_detail_htmltext);
      sKeys.put("layout-ldltr/fda_detail_section_0", il.co.vellalor.R.layout.fda_detail_section);
      sKeys.put("layout/fda_detail_section_0", il.co.vellalor.R.layout.fda_detail_section);
      sKeys.put("layout-ldltr/main_activity_atc_label_0", il.co.vellalor.R.layout.main_activity_atc_label);
      sKeys.put("layout/main_activity_atc_label_0", il.co.vellalor.R.layout.main_activity_atc_label);
      sKeys.put("layout/separator_0", il.co.vellalor.R.layout.separator);
      sKeys.put("layout-ldltr/separator_0", il.co.vellalor.R.layout.separator);
      // The last pair closes the table at 45 entries; a layout with only a plain variant adds one
      // entry here, and one with a layout-ldltr variant adds two.
      sKeys.put("layout/spacer_0", il.co.vellalor.R.layout.spacer);
      sKeys.put("layout-ldltr/spacer_0", il.co.vellalor.R.layout.spacer);
    }
  }
}
