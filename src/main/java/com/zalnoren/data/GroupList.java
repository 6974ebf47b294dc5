/*
 * Pairs a group name with a list of entities, as built by the game and roster parsers, and carries
 * both through a Parcel with the name first.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

public class GroupList extends BaseEntity {

    private String name;
    private ListArray<BaseEntity> list = new ListArray<BaseEntity>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ListArray<BaseEntity> getList() {
        return list;
    }

    public void setList(ListArray<BaseEntity> list) {
        this.list = list;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public GroupList createFromParcel(Parcel in) {
            return new GroupList(in);
        }

        @Override
        public GroupList[] newArray(int size) {
            return new GroupList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeString(this.getName());
        desc.writeList(this.getList());
    }

    /**
     * readList appends into the list created by the field initializer, which runs before this
     * body, so the target is non-null. Elements are rebuilt with BaseEntity's class loader, in the
     * order writeToParcel wrote them.
     */
    public GroupList(Parcel in) {
        this.setName(in.readString());
        in.readList(list, BaseEntity.class.getClassLoader());
    }

    public GroupList() {

    }
}
