/*
 * Declares an empty class with no members of its own.
 */
package com.alsaria.home.dao;

public class CacheDao {
}
