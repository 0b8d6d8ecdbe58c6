package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_forms, which declares no variables.
 */
public class DrugDetailsFormsBindingImpl extends NoVariablesBinding {
  public DrugDetailsFormsBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
