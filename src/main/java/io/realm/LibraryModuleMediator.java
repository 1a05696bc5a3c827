package io.realm;

import com.tencent.ibg.tcfoundation.database.model.ProfileEntry;
import com.tencent.ibg.tcfoundation.database.model.ProfileRecord;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RealmModule
/* package */ class LibraryModuleMediator extends RealmProxyMediator {
    /**
     * Built once in the static block and wrapped as unmodifiable, so every caller of
     * getModelClasses() shares one set that cannot be changed.
     */
    private static final Set<Class<? extends Object>> MODEL_CLASSES;
    static {
        Set<Class<? extends Object>> modelClasses = new HashSet<Class<? extends Object>>();
        modelClasses.add(ProfileEntry.class);
        modelClasses.add(ProfileRecord.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Set<Class<? extends Object>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Always returns true; no state is consulted.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
