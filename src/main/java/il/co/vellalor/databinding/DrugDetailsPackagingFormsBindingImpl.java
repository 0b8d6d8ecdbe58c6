package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_packaging_forms, which declares no variables.
 */
public class DrugDetailsPackagingFormsBindingImpl extends NoVariablesBinding {
  public DrugDetailsPackagingFormsBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
