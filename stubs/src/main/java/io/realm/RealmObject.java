// A small stand-in for the Realm Java database (io.realm) written for this project: base of stored models.
package io.realm;

public abstract class RealmObject {
}
