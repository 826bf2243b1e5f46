package com.raldezo.models;

/**
 * Checked exception thrown by the model classes, for example when no application context is
 * available for a database lookup.
 */
public class ModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public ModelException(String message) {
		super(message);
	}
}
