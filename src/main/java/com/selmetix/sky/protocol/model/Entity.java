/*
 * Mutable key-value pair whose equals and hashCode are built from both parts. Null is allowed in
 * either part when comparing.
 */
package com.selmetix.sky.protocol.model;

/**
 * 类描述：Key，value封装
 */

public class Entity<K, V> {

    public K k;
    public V v;

    public Entity(K k, V v) {
        this.k = k;
        this.v = v;
    }

    @Override
    public boolean equals(Object another) {
        // A null part matches only a null part on the other side: Entity(null, "a") equals
        // Entity(null, "a") but not Entity("k", "a").
        if (another != null && another instanceof Entity) {
            Entity<K, V> entity = (Entity<K, V>) another;
            if (k != null && v != null) {
                return k.equals(entity.getK()) && v.equals(entity.getV());
            } else if (k == null && v != null) {
                return k == entity.getK() && v.equals(entity.getV());
            } else if (k != null && v == null) {
                return k.equals(entity.getK()) && v == entity.getV();
            } else {
                return k == entity.getK() && v == entity.getV();
            }
        } else {
            return false;
        }
    }

    public K getK() {
        return k;
    }

    public V getV() {
        return v;
    }

    @Override
    public int hashCode() {
        // Equal pairs take the same branch here, so their hashes match; Entity(null, "a") hashes
        // as "a".hashCode().
        if (k == null) {
            return v.hashCode();
        } else if (v == null) {
            return k.hashCode();
        } else {
            return k.hashCode() + v.hashCode();
        }
    }

    /**
     * Changing k or v alters hashCode, so do not mutate an entity while it is a key in a hash
     * collection.
     */
    public void setK(K k) {
        this.k = k;
    }

    public void setV(V v) {
        this.v = v;
    }


}
