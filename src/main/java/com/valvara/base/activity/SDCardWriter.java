package com.valvara.base.activity;

import com.valvara.base.util.ValvaraException;

/**
 * A screen whose bundled files are copied to external storage before they are shown.
 */
public interface SDCardWriter {

	/**
	 * Copies the files unless they are already there.
	 *
	 * @param object what the implementor needs to name the files, or null
	 * @return false when the files could not be made available (the user has been told)
	 */
	boolean writeToSDCardIfNeeded(Object object) throws ValvaraException;
}
