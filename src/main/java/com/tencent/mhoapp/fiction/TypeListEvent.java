/*
 * Holds a list of SubTypes. The list starts empty and is filled one item at a time, either from a
 * ready object or built from a JSON object.
 */
package com.tencent.mhoapp.fiction;

import com.tencent.mhoapp.common.base.IEvent;
import com.tencent.mhoapp.entity.SubTypes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TypeListEvent extends IEvent {

    public List<SubTypes> list;

    public TypeListEvent() {
        list = new ArrayList<>();
    }

    public void addItem(SubTypes item) {
        list.add(item);
    }

    public void addItem(JSONObject object) {
        SubTypes item = new SubTypes(object);
        list.add(item);
    }
}
