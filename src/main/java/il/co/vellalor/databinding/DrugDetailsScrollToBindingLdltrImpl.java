package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_scroll_to; it declares no variables.
 */
public class DrugDetailsScrollToBindingLdltrImpl extends DrugDetailsScrollToBindingImpl {
  public DrugDetailsScrollToBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
