/*
 * Adapts a list of Message objects to list rows, writing each message's title, sender and
 * modification date into three text fields of a freshly inflated row. The rows are not filtered,
 * and their ids are not meaningful.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.Message;
import com.zalnoren.library.R;

import java.util.List;

public class MessageRowListAdapter extends BaseAdapter {
    private List<Message> list;
    private Context context;

    public MessageRowListAdapter(List<Message> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Message getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell messages apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on each call, and convertView is not reused.
        ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.row_message, parent, false);
        Message entity = list.get(position);

        TextView textView = (TextView) itemLayout.findViewById(R.id.row_title);
        if (textView != null) {
            textView.setText(entity.getTitle());
        }

        // The same variable is reused for each lookup, and each field is set only when its id
        // exists in the layout.
        textView = (TextView) itemLayout.findViewById(R.id.row_top_title);
        if (textView != null) {
            textView.setText(entity.getFrom());
        }

        textView = (TextView) itemLayout.findViewById(R.id.row_bottom_title);
        if (textView != null) {
            textView.setText(entity.getDateModified());
        }

        return itemLayout;
    }
}
