/*
 * Holds a list of registered users behind getUsers and setUsers, and does no parsing itself.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.entities.User;

import java.util.List;

public class UsersRegisteredContainer {
	private List<User> registeredUsers;

	public List<User> getUsers() {
		return registeredUsers;
	}

	public void setUsers(List<User> registeredUsers) {
		this.registeredUsers = registeredUsers;
	}
	
	

}
