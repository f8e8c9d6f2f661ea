/*
 * Lets the pool create and dispose of objects without knowing their type; either method may throw.
 */
package com.talvirex.genericpool;

public interface PoolObjectFactory {
	public Object makeObject() throws Exception;
	public void destroyObject(Object obj) throws Exception;
}
