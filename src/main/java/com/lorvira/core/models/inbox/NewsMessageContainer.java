/*
 * Holds a list of NewsMessage objects as one Serializable value; the setter stores the given list
 * reference and the getter returns that same reference.
 */
package com.lorvira.core.models.inbox;

import java.io.Serializable;
import java.util.List;

public class NewsMessageContainer implements Serializable {

    private List<NewsMessage> messages;

    public List<NewsMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<NewsMessage> messages) {
        this.messages = messages;
    }

}
