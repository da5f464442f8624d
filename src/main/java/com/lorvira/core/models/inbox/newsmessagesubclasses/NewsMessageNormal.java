/*
 * Marker subtype that NewsMessage.load creates for every type other than HelpResponse.
 */
package com.lorvira.core.models.inbox.newsmessagesubclasses;

import com.lorvira.core.models.inbox.NewsMessage;

public class NewsMessageNormal extends NewsMessage {
}
