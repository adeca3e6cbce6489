package com.alsaria.home.dao.entity;

/**
 * Declares no members.
 */
public class CacheEntity {
}
