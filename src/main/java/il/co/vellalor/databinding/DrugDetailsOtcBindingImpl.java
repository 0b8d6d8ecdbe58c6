package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_otc, which declares no variables.
 */
public class DrugDetailsOtcBindingImpl extends NoVariablesBinding {
  public DrugDetailsOtcBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
