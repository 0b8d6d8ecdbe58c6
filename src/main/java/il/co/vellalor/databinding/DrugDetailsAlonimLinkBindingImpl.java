package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_alonim_link, which declares no variables.
 */
public class DrugDetailsAlonimLinkBindingImpl extends NoVariablesBinding {
  public DrugDetailsAlonimLinkBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
