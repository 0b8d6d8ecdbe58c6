package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/separator; it declares no variables.
 */
public class SeparatorBindingLdltrImpl extends SeparatorBindingImpl {
  public SeparatorBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
