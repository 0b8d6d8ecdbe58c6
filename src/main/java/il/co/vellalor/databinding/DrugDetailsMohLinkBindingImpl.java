package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_moh_link, which declares no variables.
 */
public class DrugDetailsMohLinkBindingImpl extends NoVariablesBinding {
  public DrugDetailsMohLinkBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
