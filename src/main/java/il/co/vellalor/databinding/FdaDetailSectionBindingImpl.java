package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout fda_detail_section, which declares no variables.
 */
public class FdaDetailSectionBindingImpl extends NoVariablesBinding {
  public FdaDetailSectionBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
