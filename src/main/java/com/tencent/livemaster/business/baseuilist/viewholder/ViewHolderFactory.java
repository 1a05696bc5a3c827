package com.tencent.livemaster.business.baseuilist.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the holder registered for a view model's class. A holder class needs a public
 * (Context, ViewGroup) constructor.
 */
public class ViewHolderFactory {
    protected final Context context;
    private final Map<Class, Class<? extends BaseViewHolder>> holderClasses = new HashMap<>();

    public ViewHolderFactory(Context context) {
        this.context = context;
    }

    public void register(Class viewModelClass, Class<? extends BaseViewHolder> viewHolderClass) {
        holderClasses.put(viewModelClass, viewHolderClass);
    }

    /**
     * @return null when no holder is registered for the class
     */
    public BaseViewHolder createViewHolder(Class viewModelClass, ViewGroup parent) {
        Class<? extends BaseViewHolder> holderClass = holderClasses.get(viewModelClass);
        if (holderClass == null) {
            return null;
        }
        try {
            return holderClass.getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }
}
