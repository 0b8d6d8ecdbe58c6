package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_section; it declares no variables.
 */
public class DrugDetailsSectionBindingLdltrImpl extends DrugDetailsSectionBindingImpl {
  public DrugDetailsSectionBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
