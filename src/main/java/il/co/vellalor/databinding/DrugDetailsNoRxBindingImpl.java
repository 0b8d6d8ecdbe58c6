package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_no_rx, which declares no variables.
 */
public class DrugDetailsNoRxBindingImpl extends NoVariablesBinding {
  public DrugDetailsNoRxBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
