/*
 * Models a message with an id, title, text, sender, modification time string and file path.
 * getMessages reads the "List" array of a response object and converts each element with
 * getMessage; errors are printed and the element is skipped. The six fields also round-trip
 * through a Parcel, written and read in the same order.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends BaseEntity {

    private int Id;
    private String title;
    private String text;
    private String from;
    private String dateModified;
    private String filePath;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Order must mirror the Parcel constructor: id first, then title, text, from, dateModified and
     * filePath. Changing one side without the other misaligns every later field.
     */
    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeInt(this.getId());
        desc.writeString(this.getTitle());
        desc.writeString(this.getText());
        desc.writeString(this.getFrom());
        desc.writeString(this.getDateModified());
        desc.writeString(this.getFilePath());
    }

    /**
     * Reads positionally, so it depends on writeToParcel keeping the same order.
     */
    public Message(Parcel in) {
        this.setId(in.readInt());
        this.setTitle(in.readString());
        this.setText(in.readString());
        this.setFrom(in.readString());
        this.setDateModified(in.readString());
        this.setFilePath(in.readString());
    }

    public Message() {

    }

    /**
     * Null input or a missing "List" yields an empty list, because list stays an empty JSONArray.
     * An element that is not an object is skipped while the rest are still added, so the result
     * can be shorter than the array.
     */
    public static ListArray<BaseEntity> getMessages(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<BaseEntity>();
        if (json != null) {
            JSONArray list = new JSONArray();
            try {
                list = json.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                try {
                    items.add(Message.getMessage(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * Id and Title are required and read first. If either is missing, the exception skips the
     * optional fields, which stay null, and the partly filled message is still returned. Optional
     * keys are set only when present and not JSON null.
     */
    public static Message getMessage(JSONObject object) {

        Message item = new Message();
        try {
            item.setId(object.getInt("Id"));
            item.setTitle(object.getString("Title"));
            if (!object.isNull("Text"))
                item.setText(object.getString("Text"));
            if (!object.isNull("From"))
                item.setFrom(object.getString("From"));
            if (!object.isNull("DateModified"))
                item.setDateModified(object.getString("DateModified"));
            if (!object.isNull("FilePath"))
                item.setFilePath(object.getString("FilePath"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
