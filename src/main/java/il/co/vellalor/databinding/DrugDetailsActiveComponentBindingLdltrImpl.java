/*
 * Binds the ldltr layout variant through its parent's constructor, adding nothing, so both
 * variants share one binding type.
 */
package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_active_component; it declares no variables.
 */
public class DrugDetailsActiveComponentBindingLdltrImpl
    extends DrugDetailsActiveComponentBindingImpl {
  public DrugDetailsActiveComponentBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
