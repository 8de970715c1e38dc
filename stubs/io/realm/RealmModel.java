// Stand-in for the Realm library (io.realm.RealmModel): marks a class whose objects the store keeps.
package io.realm;

public interface RealmModel {
}
