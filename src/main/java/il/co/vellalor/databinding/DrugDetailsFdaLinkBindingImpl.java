package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_fda_link, which declares no variables.
 */
public class DrugDetailsFdaLinkBindingImpl extends NoVariablesBinding {
  public DrugDetailsFdaLinkBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
