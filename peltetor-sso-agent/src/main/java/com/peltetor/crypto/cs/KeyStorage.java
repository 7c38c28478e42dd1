/*
 * Holds named keys of any type in one process-wide Hashtable behind a lazily created singleton.
 * getInstance creates both the instance and the table on its first call, so the table exists
 * whenever an instance does. The add overloads replace any entry of the same name and log the
 * name, and getKey returns null for names not present. Digest reads its default HMAC key from here
 * under the SecretKey class name.
 */
package com.peltetor.crypto.cs;

import com.peltetor.framework.log.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * Title: KeyStorage Class
 * </p>
 *
 * <p>
 * Description: KeyStorage Class
 * </p>
 */

public class KeyStorage {
	private static KeyStorage keyStorage;
	private static Hashtable keys;

	private KeyStorage() {
	}

	/**
	 * Synchronized so that two first callers cannot each create a table and lose the keys added to
	 * the other one.
	 */
	public synchronized static KeyStorage getInstance() {
		if (keyStorage == null) {
			keys = new Hashtable();
			return (keyStorage = new KeyStorage());
		} else {
			return keyStorage;
		}
	}

	/**
	 * Stores a key under the given name, replacing any existing entry.
	 *
	 * @return 0 on success, -1 on failure
	 */
	public synchronized int add(String keyName, Object key) {
		// Stays -1 if put throws; Hashtable rejects a null name or value with
		// NullPointerException, which is caught and printed.
		int result = -1;

		try {

			if (keys.containsKey(keyName))
				keys.remove(keyName);

			// The key value itself is not logged, only its name.
			Logger.info.println(this, "KeyStorage put keyName : ["
					+ keyName + "]");
			keys.put(keyName, key);
			result = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized int add(String keyName, String key) {
		int result = -1;

		try {

			if (keys.containsKey(keyName))
				keys.remove(keyName);

			Logger.info.println(this, "KeyStorage put keyName : ["
					+ keyName + "]");
			keys.put(keyName, key);
			result = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized int add(String keyName, SecretKey key) {
		int result = -1;

		try {

			if (keys.containsKey(keyName))
				keys.remove(keyName);

			Logger.info.println(this, "KeyStorage put keyName : ["
					+ keyName + "]");
			keys.put(keyName, key);
			result = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized int add(String keyName, RSAKeyPair key) {
		int result = -1;

		try {

			if (keys.containsKey(keyName))
				keys.remove(keyName);

			Logger.info.println(this, "KeyStorage put keyName : ["
					+ keyName + "]");
			keys.put(keyName, key);
			result = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized int add(String keyName, byte[] key) {
		int result = -1;

		try {

			if (keys.containsKey(keyName))
				keys.remove(keyName);

			Logger.info.println(this, "KeyStorage put keyName : ["
					+ keyName + "]");
			keys.put(keyName, key);
			result = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the stored key, or null if none is stored under the name
	 */
	public Object getKey(String keyName) {
		Object key = null;

		// Checks containsKey before get so that a missing name is logged; a null name throws
		// NullPointerException from Hashtable.
		if (keys.containsKey(keyName)) {
			key = keys.get(keyName);
			Logger.info.println(this, "KeyStorage get keyName : ["
					+ keyName + "]");
			if (key == null) {
				Logger.info
						.println(this, "[" + keyName + "] is null");
			}
		} else
			Logger.info.println(this, "[" + keyName + "] is null");
		return key;
	}

	/**
	 * Returns the live table, so changes made through it affect every user of the storage.
	 */
	public Hashtable getKeys() {

		return keys;
	}

	/**
	 * Each name is cast to String; an entry added with a non-String key through getKeys would
	 * throw ClassCastException here.
	 */
	public String[] getKeyNames() {
		int length = keys.size();
		String[] names = new String[length];
		Enumeration enu = keys.keys();
		int i = 0;
		while (enu.hasMoreElements()) {
			names[i] = (String) enu.nextElement();
			i++;
		}
		return names;
	}

	public int getSize() {

		return keys.size();
	}

	/**
	 * @return 0 if the key was removed, -1 otherwise
	 */
	public int remove(String keyName) {
		// Removing a name that is not present returns -1 rather than 0.
		int result = -1;

		try {

			if (keys.containsKey(keyName)) {
				keys.remove(keyName);
				result = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Clears every key, including the SecretKey that Digest relies on.
	 */
	public int removeAll() {
		int result = -1;

		try {

			keys.clear();
			result = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
