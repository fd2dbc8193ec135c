package com.obvedex.winner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps a ModelCompanyPageNews so it can travel in a Bundle or Intent. write() and read() must
 * keep the same field order.
 */
public class ModelCompanyPageNews$$Parcelable
    implements Parcelable, ParcelWrapper<com.obvedex.winner.model.ModelCompanyPageNews>
{

    private com.obvedex.winner.model.ModelCompanyPageNews modelCompanyPageNews$$0;
    public final static ModelCompanyPageNews$$Parcelable.Creator$$0 CREATOR = new Creator$$0();

    public ModelCompanyPageNews$$Parcelable(com.obvedex.winner.model.ModelCompanyPageNews modelCompanyPageNews$$2) {
        modelCompanyPageNews$$0 = modelCompanyPageNews$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // Uses a fresh identity set for each top-level write, so the repeat check only spans this
        // one parcel.
        write(modelCompanyPageNews$$0, parcel$$2, flags, new HashSet<Integer>());
    }

    public static void write(com.obvedex.winner.model.ModelCompanyPageNews modelCompanyPageNews$$1, Parcel parcel$$3, int flags, Set<Integer> identitySet$$0) {
        // Every object is written as its identity hash first. The reader uses that hash to find an
        // object it has already rebuilt.
        int identity$$0 = System.identityHashCode(modelCompanyPageNews$$1);
        parcel$$3 .writeInt(identity$$0);
        // An object that was already written is emitted as its identity alone, so shared
        // references and cycles are not written twice.
        if (!identitySet$$0 .contains(identity$$0)) {
            identitySet$$0 .add(identity$$0);
            if (modelCompanyPageNews$$1 == null) {
                // -1 marks a null object and 1 a present one.
                parcel$$3 .writeInt(-1);
            } else {
                parcel$$3 .writeInt(1);
                parcel$$3 .writeString(InjectionUtil.getField(String .class, com.obvedex.winner.model.ModelCompanyPageNews.class, modelCompanyPageNews$$1, "page_id"));
                if (InjectionUtil.getField(ArrayList .class, com.obvedex.winner.model.ModelCompanyPageNews.class, modelCompanyPageNews$$1, "modelNewses")== null) {
                    // -1 marks a null list. Otherwise the size comes first, then each ModelNews in
                    // order.
                    parcel$$3 .writeInt(-1);
                } else {
                    parcel$$3 .writeInt(InjectionUtil.getField(ArrayList .class, com.obvedex.winner.model.ModelCompanyPageNews.class, modelCompanyPageNews$$1, "modelNewses").size());
                    for (com.obvedex.winner.model.ModelNews modelNews$$1 : InjectionUtil.getField(ArrayList.class, com.obvedex.winner.model.ModelCompanyPageNews.class, modelCompanyPageNews$$1, "modelNewses")) {
                        // The same identity set is passed on, so a ModelNews reached twice is
                        // written only once.
                        com.obvedex.winner.model.ModelNews$$Parcelable.write(modelNews$$1, parcel$$3, flags, identitySet$$0);
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.obvedex.winner.model.ModelCompanyPageNews getParcel() {
        return modelCompanyPageNews$$0;
    }

    public static com.obvedex.winner.model.ModelCompanyPageNews read(Parcel parcel$$5, Map<Integer, Object> identityMap$$2) {
        ModelCompanyPageNews modelCompanyPageNews$$5;
        // Reads in the order write() used: identity, presence flag, page_id, list size, then the
        // items.
        int identity$$2 = parcel$$5 .readInt();
        if (identityMap$$2 .containsKey(identity$$2)) {
            modelCompanyPageNews$$5 = ((com.obvedex.winner.model.ModelCompanyPageNews) identityMap$$2 .get(identity$$2));
            // A null entry means the object is still being built further up the call chain.
            // Identity 0 is exempt because it is the hash of null.
            if ((modelCompanyPageNews$$5 == null)&&(identity$$2 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel$$5 .readInt() == -1) {
                identityMap$$2 .put(identity$$2, null);
                modelCompanyPageNews$$5 = null;
            } else {
                // A null placeholder goes in first, so a loop that reaches this identity during
                // construction is caught above.
                identityMap$$2 .put(identity$$2, null);
                com.obvedex.winner.model.ModelCompanyPageNews modelCompanyPageNews$$3 = new ModelCompanyPageNews();
                // Registered before its fields are read, so nested references back to this object
                // resolve to the same instance.
                identityMap$$2 .put(identity$$2, modelCompanyPageNews$$3);
                InjectionUtil.setField(com.obvedex.winner.model.ModelCompanyPageNews.class, modelCompanyPageNews$$3, "page_id", parcel$$5 .readString());
                int count$$1 = parcel$$5 .readInt();
                ArrayList<ModelNews> list$$1;
                // A negative count restores a null list, which keeps null distinct from empty.
                if (count$$1 < 0) {
                    list$$1 = null;
                } else {
                    list$$1 = new ArrayList<ModelNews>(count$$1);
                    for (int i$$1 = 0; (i$$1 <count$$1); i$$1 ++) {
                        com.obvedex.winner.model.ModelNews collection$$1 = com.obvedex.winner.model.ModelNews$$Parcelable.read(parcel$$5, identityMap$$2);
                        list$$1 .add(collection$$1);
                    }
                }
                InjectionUtil.setField(com.obvedex.winner.model.ModelCompanyPageNews.class, modelCompanyPageNews$$3, "modelNewses", list$$1);
                modelCompanyPageNews$$5 = modelCompanyPageNews$$3;
            }
        }
        return modelCompanyPageNews$$5;
    }

    public final static class Creator$$0
        implements Parcelable.Creator<ModelCompanyPageNews$$Parcelable>
    {


        @Override
        public ModelCompanyPageNews$$Parcelable createFromParcel(Parcel parcel$$6) {
            // Each top-level read starts with an empty identity map.
            return new ModelCompanyPageNews$$Parcelable(ModelCompanyPageNews$$Parcelable.read(parcel$$6, new HashMap<Integer, Object>()));
        }

        @Override
        public ModelCompanyPageNews$$Parcelable[] newArray(int size) {
            return new ModelCompanyPageNews$$Parcelable[size] ;
        }

    }

}
