package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/fda_detail_section; it declares no variables.
 */
public class FdaDetailSectionBindingLdltrImpl extends FdaDetailSectionBindingImpl {
  public FdaDetailSectionBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
