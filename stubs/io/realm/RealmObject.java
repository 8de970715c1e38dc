// Stand-in for the Realm library (io.realm.RealmObject): the base class of the stored entities. It
// has no fields, so Gson and the store see only the entity's own fields.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
