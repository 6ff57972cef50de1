// Stands in for Realm's model marker interface (io.realm): every stored class implements it.
package io.realm;

public interface RealmModel {
}
