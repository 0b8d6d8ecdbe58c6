package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout fda_detail_htmltext, which declares no variables.
 */
public class FdaDetailHtmltextBindingImpl extends NoVariablesBinding {
  public FdaDetailHtmltextBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
