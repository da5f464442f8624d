/*
 * Contact entry for an invitation, identified by a contact id and email, with an optional image
 * URI and user name. It implements IFeedModel so it can sit in feed lists, and load builds one
 * from JSON.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.genres.IFeedModel;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

public class InviteUserAddressBook implements IFeedModel, Serializable {

    private String idContact;
    private String email;
    private String imageURI;
    private String userName;

    public InviteUserAddressBook() {

    }

    @Override
    public int getId() {
        // Always 0, so the feed id cannot tell entries apart; equals compares contact id and email
        // instead.
        return 0;
    }

    public InviteUserAddressBook(String idContact, String email) {
        this.idContact = idContact;
        this.email = email;
    }

    public String getIdContact() {
        return idContact;
    }

    public void setIdContact(String idContact) {
        this.idContact = idContact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getImageURI() {
        return imageURI;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static InviteUserAddressBook load(JsonNode node) {
        InviteUserAddressBook user = null;
        if(node != null) {
            user = new InviteUserAddressBook();
            // Missing id or email give empty strings, not null; equals calls equalsIgnoreCase on
            // this object's own values, so they must be non-null there.
            user.setIdContact(JsonHelper.getString(node, "id", ""));
            user.setEmail(JsonHelper.getString(node, "email", ""));
        }
        return user;
    }

    @Override
    public boolean equals(Object obj) {
        boolean areEqual = false;
        if(obj != null && this != null) {
            if(obj instanceof InviteUserAddressBook) {
                InviteUserAddressBook compare = (InviteUserAddressBook)obj;

                String email = this.getEmail();
                String idContact = this.getIdContact();

                String compareEmail = compare.getEmail();
                String idContactCompare = compare.getIdContact();

                if(email.equalsIgnoreCase(compareEmail) && idContact.equalsIgnoreCase(idContactCompare)) {
                    areEqual = true;
                }
            }
        }
        return areEqual;
    }
}
