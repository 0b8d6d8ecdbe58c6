package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/drug_details_photo_gallery; it declares no variables.
 */
public class DrugDetailsPhotoGalleryBindingLdltrImpl extends DrugDetailsPhotoGalleryBindingImpl {
  public DrugDetailsPhotoGalleryBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
