package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/fda_detail; it declares no variables.
 */
public class FdaDetailBindingLdltrImpl extends FdaDetailBindingImpl {
  public FdaDetailBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
