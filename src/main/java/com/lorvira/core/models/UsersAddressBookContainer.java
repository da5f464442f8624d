/*
 * Splits address-book contacts into registered users and unregistered invitees, both read from one
 * JSON object by load. Each array is converted element by element, through User.load for
 * registeredUsers and InviteUserAddressBook.load for unregisteredUsers, keeping the array order.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.entities.User;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UsersAddressBookContainer implements Serializable{
	private List<User> registeredUsers;
	private List<InviteUserAddressBook> unregisteredUsers;
	
	public List<User> getRegisteredUsers() {
		return registeredUsers;
	}
	public void setRegisteredUsers(List<User> registeredUsers) {
		this.registeredUsers = registeredUsers;
	}
	public List<InviteUserAddressBook> getUnregisteredUsers() {
		return unregisteredUsers;
	}
	public void setUnregisteredUsers(List<InviteUserAddressBook> unregisteredUsers) {
		this.unregisteredUsers = unregisteredUsers;
	}

	public static UsersAddressBookContainer load(JsonNode node){
		UsersAddressBookContainer container = null;
		// A null node returns a null container instead of an empty one.
		if(node!=null){
			container = new UsersAddressBookContainer();
			
			JsonNode registeredUsersNode = node.get("registeredUsers");
			JsonNode unregisteredUsersNode = node.get("unregisteredUsers");
			
			// A missing or non-array key leaves that list null, not empty, so a caller should
			// check each getter for null before iterating.
			if(registeredUsersNode!=null && registeredUsersNode instanceof ArrayNode){
				List<User> registeredUsers = new ArrayList<User>();
				for(JsonNode e : ((ArrayNode)registeredUsersNode)){
					registeredUsers.add(User.load(e));
				}
				container.setRegisteredUsers(registeredUsers);
			}
			
			
			// Handled independently of the registered list, so one array can be present while the
			// other stays null.
			if(unregisteredUsersNode!=null && unregisteredUsersNode instanceof ArrayNode){
				List<InviteUserAddressBook> unregisteredUsers = new ArrayList<InviteUserAddressBook>();
				for(JsonNode e : ((ArrayNode)unregisteredUsersNode)){
					unregisteredUsers.add(InviteUserAddressBook.load(e));
				}
				container.setUnregisteredUsers(unregisteredUsers);
			}
			
		}
		return container;
	}
}
