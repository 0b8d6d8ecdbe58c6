package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_forms; it declares no variables.
 */
public class DrugDetailsFormsBindingLdltrImpl extends DrugDetailsFormsBindingImpl {
  public DrugDetailsFormsBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
