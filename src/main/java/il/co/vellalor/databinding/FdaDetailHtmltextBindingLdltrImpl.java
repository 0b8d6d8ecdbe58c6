package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/fda_detail_htmltext; it declares no variables.
 */
public class FdaDetailHtmltextBindingLdltrImpl extends FdaDetailHtmltextBindingImpl {
  public FdaDetailHtmltextBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
