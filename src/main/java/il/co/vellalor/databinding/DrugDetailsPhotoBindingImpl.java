package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_photo, which declares no variables.
 */
public class DrugDetailsPhotoBindingImpl extends NoVariablesBinding {
  public DrugDetailsPhotoBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
