package com.raldezo.models;

/**
 * Gson response bean of the push server's getUserDetails call, e.g. {"name":"..."}.
 */
public class UserDetailsResponseParams {
	String name;

	public String getName() {
		return name;
	}
}
