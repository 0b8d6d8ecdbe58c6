package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_med_article_link, which declares no variables.
 */
public class DrugDetailsMedArticleLinkBindingImpl extends NoVariablesBinding {
  public DrugDetailsMedArticleLinkBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
