package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_atc_label; it declares no variables.
 */
public class DrugDetailsAtcLabelBindingLdltrImpl extends DrugDetailsAtcLabelBindingImpl {
  public DrugDetailsAtcLabelBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
