package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_photo_gallery, which declares no variables.
 */
public class DrugDetailsPhotoGalleryBindingImpl extends NoVariablesBinding {
  public DrugDetailsPhotoGalleryBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
