/*
 * Shows VellalorDrugModel items in a list kept in the order set by the given comparator. For each
 * row the adapter inflates a DrugListItemBinding and wraps it in a VellalorDrugViewHolder, which
 * gets the same listener that was passed to the constructor.
 */
package il.co.vellalor.data;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import il.co.vellalor.databinding.DrugListItemBinding;

import java.util.Comparator;

public class VellalorDrugAdapter extends SortedListAdapter<VellalorDrugModel>
{
	private final Listener mListener;
	private Cursor mCursor;

	/**
	 * The listener receives the model of the row that was clicked.
	 */
	public interface Listener
	{
		void onDrugModelClicked( VellalorDrugModel item );
	}
	public VellalorDrugAdapter( Context context, Comparator<VellalorDrugModel> comparator, VellalorDrugAdapter.Listener listener )
	{
		super( context, VellalorDrugModel.class, comparator );
		mListener = listener;
	}

	@Override
	protected ViewHolder<? extends VellalorDrugModel> onCreateViewHolder( final LayoutInflater inflater, final ViewGroup parent, final int viewType )
	{
		// Passing false leaves the view unattached, because the RecyclerView adds the row view to
		// the parent itself.
		final DrugListItemBinding binding = DrugListItemBinding.inflate( inflater, parent, false );
		return new VellalorDrugViewHolder( binding, mListener );
	}
}
