package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout main_activity_atc_label, which declares no variables.
 */
public class MainActivityAtcLabelBindingImpl extends NoVariablesBinding {
  public MainActivityAtcLabelBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
