/*
 * Binds a list of Message objects to item_message rows, one row per message in list order, with no
 * tap handling. The time text comes from DateFormatter, applied to the creation time when the row
 * is bound. It is therefore not refreshed until that row is bound again. The list is kept by
 * reference, so changes made by its owner appear only after the adapter is notified.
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
import legend.nestlesprite.middlecartoon.model.pojo.Message;
import legend.nestlesprite.middlecartoon.util.common.DateFormatter;

/**
 * Shows each message's text and how long ago it was written.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private Context mContext;
    private List<Message> messages;

    public MessageAdapter(Context context, List<Message> messages) {
        this.mContext = context;
        this.messages = messages;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The position indexes the list directly, so position 0 shows the first message.
        Message message = messages.get(position);
        holder.txtContent.setText(message.getContent());
        holder.txtTime.setText(DateFormatter.generateStringByTime(message.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView txtContent;
        TextView txtTime;

        MessageViewHolder(View itemView) {
            super(itemView);
            txtContent = itemView.findViewById(R.id.txt_content);
            txtTime = itemView.findViewById(R.id.txt_time);
        }
    }
}
