/*
 * Shows each VideoDetail as one text cell holding its video number. Entries whose selected flag is
 * 1 are drawn in red on grey, and the rest in black on white. A tap posts a ChooseSetEvent with
 * the detail and its id on the bus from AppService.getBus(). Nothing here changes selected flags,
 * so when they change elsewhere the adapter must be notified to redraw.
 */
package legend.nestlesprite.middlecartoon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.event.ChooseSetEvent;
import legend.nestlesprite.middlecartoon.model.pojo.VideoDetail;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {

    /**
     * Held by reference, so the item count and contents follow the caller's list.
     */
    private List<VideoDetail> details;
    private Context mContext;

    public DetailAdapter(Context context, List<VideoDetail> details) {
        this.mContext = context;
        this.details = details;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_set, parent,false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        VideoDetail detail = details.get(position);
        // Concatenation hands setText a String, so the number is never taken as a string resource
        // id.
        holder.txt.setText("" + detail.getVideoNum());

        // Both branches set text colour and background because holders are recycled; dropping
        // either one would let a highlight carry over to another row.
        if (detail.getSelected()==1) {
            holder.txt.setTextColor(mContext.getResources().getColor(R.color.red_500));
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_300));
        } else {
            holder.txt.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // Reinstalled on every bind so a recycled cell posts its current detail, not one from an
        // earlier position.
        holder.onItemClick(detail);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt)
        TextView txt;

        public DetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void onItemClick(VideoDetail detail) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseSetEvent event = new ChooseSetEvent();
                    event.setDetail(detail);
                    event.setId(detail.getId());
                    AppService.getBus().post(event);
                }
            });
        }
    }
}
