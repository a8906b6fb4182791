/*
 * Shows a list of PayItem rows, each with its name and its price followed by 元. A tap becomes an
 * event: the tapped PayItem object itself is posted on the bus from AppService. Whoever listens
 * for it receives the choice without holding a reference to this adapter. The list is held by
 * reference and read at each bind.
 */
package legend.nestlesprite.middlecartoon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.pojo.PayItem;

/**
 * Shows the charge amounts; tapping one posts that PayItem on the app bus.
 */
public class PayItemAdapter extends RecyclerView.Adapter<PayItemAdapter.PayItemViewHolder> {

    private Context mContext;
    private List<PayItem> items;

    public PayItemAdapter(Context context, List<PayItem> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public PayItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pay, parent, false);
        return new PayItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayItemViewHolder holder, int position) {
        // final, so the listener captures this position's item. The listener is replaced on each
        // bind, so a recycled row posts the item it now shows rather than an earlier one.
        final PayItem item = items.get(position);
        holder.txtName.setText(item.getName());
        // The price is joined to the suffix by plain string concatenation, with no number
        // formatting.
        holder.txtPrice.setText(item.getPrice() + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppService.getBus().post(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PayItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtPrice;

        PayItemViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtPrice = itemView.findViewById(R.id.txt_price);
        }
    }
}
