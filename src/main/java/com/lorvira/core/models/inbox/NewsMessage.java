/*
 * Builds an inbox message from a JSON node: it picks a subclass by type, copies the header fields,
 * stores the sender through the user DAO, and parses the nested data string into a type-specific
 * NotificationObject. MessageType supplies both the enum and the target class for that payload.
 * After parsing, the message subject is copied into the Follow, Mention, NewFriend and Link
 * payloads, whose getBody or getSubject return it. getId satisfies IFeedModel.
 */
package com.lorvira.core.models.inbox;

import com.lorvira.core.models.NotificationObject;
import com.lorvira.core.models.inbox.newsmessagesubclasses.NewsMessageHelpResponse;
import com.lorvira.core.models.inbox.newsmessagesubclasses.NewsMessageNormal;
import com.lorvira.core.models.inbox.notificationtypes.NotificationFollow;
import com.lorvira.core.models.inbox.notificationtypes.NotificationLink;
import com.lorvira.core.models.inbox.notificationtypes.NotificationMention;
import com.lorvira.core.models.inbox.notificationtypes.NotificationNewFriend;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Date;

import unnamed.JsonHelper;
import unnamed.ResponseParser;

public class NewsMessage implements IFeedModel, Serializable {

    private int id;
    private Date date;
    private String subject;
    private MessageStatus status;
    private boolean isRead;
    private MessageType type;
    private User user;
    private NotificationObject data;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public NotificationObject getData() {
        return data;
    }

    public void setData(NotificationObject data) {
        this.data = data;
    }

    /**
     * Returns null for a null node; otherwise it returns a message even when the type, sender or
     * data is missing.
     */
    public static NewsMessage load(JsonNode object) {
        NewsMessage newsMessage = null;

        if (object != null) {
            String type = JsonHelper.getString(object, "type", null);

            // Only a type string matching HelpResponse selects NewsMessageHelpResponse; every
            // other value, including null and unknown strings, becomes NewsMessageNormal.
            if (MessageType.messageTypeFromString(type) != MessageType.HELP_RESPONSE) {
                newsMessage = new NewsMessageNormal();
            } else {
                newsMessage = new NewsMessageHelpResponse();
            }

            // Missing fields fall back to the defaults passed here: id -1, no date or subject, and
            // isRead true, so a message lacking isRead is treated as read.
            newsMessage.setId(JsonHelper.getInt(object, "id", -1));
            newsMessage.setDate(JsonHelper.getDate(object, "date", null));
            newsMessage.setSubject(JsonHelper.getString(object, "subject", null));
            newsMessage.setStatus(MessageStatus.messageStatusFromString(JsonHelper.getString(object, "status", null)));
            newsMessage.setRead(JsonHelper.getBoolean(object, "isRead", true));
            newsMessage.setType(MessageType.messageTypeFromString(type));

            Class<?> classStructureType;
            MessageType messageType = MessageType.messageTypeFromString(type);

            classStructureType = MessageType.classTypeFromEnum(messageType);

            // The sender comes from the "from" subtree and, when present, is written to the local
            // database; a SQLException is only printed, and loading continues with the user still
            // attached.
            newsMessage.setUser(User.load(object.get("from")));

            if (newsMessage.getUser() != null) {
                try {
                    DaoFactory.getInstance().getUserDAO().createOrUpdate(newsMessage.getUser());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // The "data" value is read as text and parsed again as JSON, so the payload arrives as
            // a JSON-encoded string inside the message; any exception from parsing leaves dataJson
            // null and the message without data.
            String dataStr = object.has("data") ? object.get("data").asText() : null;
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode dataJson = null;

            try {
                dataJson = objectMapper.readTree(dataStr);
            } catch (Exception e) {
            }

            // messageTypeFromString never returns null, so the data step runs whenever dataJson
            // was parsed, including for NO_TYPE_FOUND, where classStructureType is null.
            if (messageType != null && dataJson != null) {
                NotificationObject data = (NotificationObject) ResponseParser.parseWithArgs(dataJson, classStructureType, new Object[0]);
                newsMessage.setData(data);

                // These payload classes do not read a body or subject from the data JSON, so the
                // message subject is copied in here; this must follow setSubject above, and a
                // payload built without this step keeps a null body or subject.
                if (data instanceof NotificationFollow) {
                    NotificationFollow followObject = (NotificationFollow) data;
                    followObject.setBody(newsMessage.getSubject());
                }

                if (data instanceof NotificationMention) {
                    NotificationMention mentionObject = (NotificationMention) data;
                    mentionObject.setBody(newsMessage.getSubject());
                }

                if (data instanceof NotificationNewFriend) {
                    NotificationNewFriend newFriendObject = (NotificationNewFriend) data;
                    newFriendObject.setBody(newsMessage.getSubject());
                }

                if (data instanceof NotificationLink) {
                    NotificationLink linkObject = (NotificationLink) data;
                    linkObject.setSubject(newsMessage.getSubject());
                }
            }
        }

        return newsMessage;
    }

}
