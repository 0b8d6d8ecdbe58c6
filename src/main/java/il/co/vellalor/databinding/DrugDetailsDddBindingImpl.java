package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_ddd, which declares no variables.
 */
public class DrugDetailsDddBindingImpl extends NoVariablesBinding {
  public DrugDetailsDddBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
