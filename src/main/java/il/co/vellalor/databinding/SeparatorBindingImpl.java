package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout separator, which declares no variables.
 */
public class SeparatorBindingImpl extends NoVariablesBinding {
  public SeparatorBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
