package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_fda_link; it declares no variables.
 */
public class DrugDetailsFdaLinkBindingLdltrImpl extends DrugDetailsFdaLinkBindingImpl {
  public DrugDetailsFdaLinkBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
