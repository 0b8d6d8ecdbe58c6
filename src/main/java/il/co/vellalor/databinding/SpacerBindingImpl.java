package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout spacer, which declares no variables.
 */
public class SpacerBindingImpl extends NoVariablesBinding {
  public SpacerBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
