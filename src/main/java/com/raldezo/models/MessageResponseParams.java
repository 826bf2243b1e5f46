package com.raldezo.models;

/**
 * Gson response bean of the push server's send call, e.g. {"success":1}. success stays null when
 * the reply does not carry it.
 */
public class MessageResponseParams {
	Integer success;

	public Integer getSuccess() {
		return success;
	}
}
