package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_ddd; it declares no variables.
 */
public class DrugDetailsDddBindingLdltrImpl extends DrugDetailsDddBindingImpl {
  public DrugDetailsDddBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
