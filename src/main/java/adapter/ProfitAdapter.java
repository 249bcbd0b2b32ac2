/*
 * Shows the profit report rows in a RecyclerView and narrows them by operator name. The
 * constructor copies the given rows into two lists. all never changes afterwards; shown is what
 * getItemCount and onBindViewHolder read, and filter rebuilds it from all. Each Row finds its
 * views once, so binding only sets text and starts an image load.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elralio.com.R;
import com.elralio.com.model.profit.ProfitModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import constants.AppConstants;
import listener.ActionListener;

/** The profit report's rows, one per operator; filter keeps the operators whose name holds the query. */
public class ProfitAdapter extends RecyclerView.Adapter<ProfitAdapter.Row> {
    private final List<ProfitModel> all;
    private final List<ProfitModel> shown;

    public ProfitAdapter(Activity activity, List<ProfitModel> rows, ActionListener listener, String fromDate, String toDate) {
        // Both lists are fresh copies, so later changes to the caller's list do not reach this
        // adapter.
        all = new ArrayList<>(rows);
        shown = new ArrayList<>(rows);
    }

    /**
     * Keeps a row when its lower-cased name contains the query, so an empty query keeps every row.
     * For example, "Metro Power" becomes "metro power", and the query "power" keeps it.
     */
    public void filter(String query) {
        shown.clear();
        for (ProfitModel row : all) {
            if (row.getOpname().toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(row);
            }
        }
        // The whole list is redrawn because any number of rows may have come or gone.
        notifyDataSetChanged();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profit, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        ProfitModel model = shown.get(position);
        row.name.setText(model.getOpname());
        row.type.setText(model.getType());
        row.hits.setText(model.getHitreq());
        // The currency prefix is joined as text, so amount and profit appear exactly as the
        // server's strings give them.
        row.amount.setText(AppConstants.CURRENCY_SYMBOL + model.getAmount());
        row.profit.setText(AppConstants.CURRENCY_SYMBOL + model.getProfit());
        // Picasso loads the operator image in the background and sets it on the row's ImageView
        // when it arrives.
        Picasso.get().load(model.getOpimg()).into(row.image);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public static class Row extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, type, hits, amount, profit;

        Row(View view) {
            super(view);
            image = view.findViewById(R.id.profit_operator_image);
            name = view.findViewById(R.id.profit_operator_name);
            type = view.findViewById(R.id.profit_operator_type);
            hits = view.findViewById(R.id.profit_hits);
            amount = view.findViewById(R.id.profit_amount);
            profit = view.findViewById(R.id.profit_profit);
        }
    }
}
