package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_active_component, which declares no variables.
 */
public class DrugDetailsActiveComponentBindingImpl extends NoVariablesBinding {
  public DrugDetailsActiveComponentBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
