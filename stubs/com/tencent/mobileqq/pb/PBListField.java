// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): the list behind the repeated fields.
package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

public abstract class PBListField<E> extends PBField<List<E>> {
    List<E> values = new ArrayList<E>();

    public List<E> get() {
        return values;
    }

    public E get(int index) {
        return values.get(index);
    }

    public void set(List<E> list) {
        values = new ArrayList<E>(list);
    }

    public void add(E value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    @Override
    public boolean has() {
        return !values.isEmpty();
    }

    @Override
    void clear(Object defaultValue) {
        values = new ArrayList<E>();
    }
}
