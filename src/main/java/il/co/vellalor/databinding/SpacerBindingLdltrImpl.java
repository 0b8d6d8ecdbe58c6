package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/spacer; it declares no variables.
 */
public class SpacerBindingLdltrImpl extends SpacerBindingImpl {
  public SpacerBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
