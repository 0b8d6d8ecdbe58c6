package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_section, which declares no variables.
 */
public class DrugDetailsSectionBindingImpl extends NoVariablesBinding {
  public DrugDetailsSectionBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
