/*
 * Binds one drug list row. The listener is set once, when the holder is created. The model is set
 * again on each bind, so a reused holder shows its new item.
 */
package il.co.vellalor.data;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import il.co.vellalor.databinding.DrugListItemBinding;

public class VellalorDrugViewHolder extends SortedListAdapter.ViewHolder<VellalorDrugModel>
{

	private final DrugListItemBinding mBinding;

	public VellalorDrugViewHolder( DrugListItemBinding binding, VellalorDrugAdapter.Listener listener )
	{
		super( binding.getRoot() );
		binding.setListener( listener );
		mBinding = binding;
	}

	@Override
	protected void performBind( VellalorDrugModel item )
	{
		mBinding.setModel( item );
	}
}
