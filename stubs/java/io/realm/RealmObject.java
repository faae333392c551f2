/*
 * Stand-in for Realm's RealmObject: the base class of every stored model. The stand-in store keeps
 * the model instances themselves and reads and writes their fields by reflection, so the base class
 * needs no members.
 */
package io.realm;

public abstract class RealmObject {
}
