package com.obvedex.winner.utility;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    public Migration() {

    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // During a migration, a DynamicRealm is exposed. A DynamicRealm is an untyped variant of a normal Realm, but
        // with the same object creation and query capabilities.
        // A DynamicRealm uses Strings instead of Class references because the Classes might not even exist or have been
        // renamed.

        RealmSchema schema = realm.getSchema();

        // Version 0 -> 1: recreate the url and notification tables
        if (oldVersion == 0) {
            RealmObjectSchema realmUrl = schema.get("ModelRealmUrl");
            if (realmUrl != null) {
                schema.remove("ModelRealmUrl");
            }

            RealmObjectSchema realmProductUrl = schema.get("ModelRealmProductUrl");
            if (realmProductUrl != null) {
                schema.remove("ModelRealmProductUrl");
            }

            RealmObjectSchema sizeNewListNotification = schema.get("ModelSizeNewListNotification");
            if (sizeNewListNotification != null) {
                schema.remove("ModelSizeNewListNotification");
            }

            schema.create("ModelRealmUrl")
                    .addField("pictureId", String.class)
                    .addField("urlPic", String.class)
                    .addField("albumId", String.class)
                    .addField("newId", String.class);

            schema.create("ModelRealmProductUrl")
                    .addField("pictureId", String.class)
                    .addField("urlPic", String.class)
                    .addField("albumId", String.class)
                    .addField("newId", String.class);

            schema.create("ModelSizeNewListNotification")
                    .addField("realmContentId", String.class)
                    .addField("realmStatusRead", String.class)
                    .addField("realmTime", String.class)
                    .addField("realmTitle", String.class);

            oldVersion++;
        }

        // Version 1 -> 2: recreate the read-status table
        if (oldVersion == 1) {

            RealmObjectSchema newListRead = schema.get("RealmNewListRead");
            if (newListRead != null) {
                schema.remove("RealmNewListRead");
            }

            schema.create("RealmNewListRead")
                    .addField("NewListId", String.class)
                    .addField("statusRead", String.class);
            //Don't add @PrimaryKey
        }
    }
}
