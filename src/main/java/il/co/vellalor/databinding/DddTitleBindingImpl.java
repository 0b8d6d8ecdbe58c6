package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout ddd_title, which declares no variables.
 */
public class DddTitleBindingImpl extends NoVariablesBinding {
  public DddTitleBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
