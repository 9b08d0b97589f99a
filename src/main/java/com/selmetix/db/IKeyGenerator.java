package com.selmetix.db;

/**
 * Supplies the database encryption key; DatabaseHelper asks for it each time a helper is built.
 */
public interface IKeyGenerator {
    String generateKey();
}
