package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout fda_detail, which declares no variables.
 */
public class FdaDetailBindingImpl extends NoVariablesBinding {
  public FdaDetailBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
