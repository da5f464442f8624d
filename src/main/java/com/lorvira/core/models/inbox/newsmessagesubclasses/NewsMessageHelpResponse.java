/*
 * Marker subtype that NewsMessage.load creates when the type is HelpResponse.
 */
package com.lorvira.core.models.inbox.newsmessagesubclasses;

import com.lorvira.core.models.inbox.NewsMessage;

public class NewsMessageHelpResponse extends NewsMessage {
}
