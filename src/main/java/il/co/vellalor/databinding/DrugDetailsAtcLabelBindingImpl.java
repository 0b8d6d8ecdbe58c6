package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_atc_label, which declares no variables.
 */
public class DrugDetailsAtcLabelBindingImpl extends NoVariablesBinding {
  public DrugDetailsAtcLabelBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
