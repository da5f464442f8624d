package com.lorvira.core.models.search;

import com.lorvira.core.orm.entities.User;

/**
 * Users search model for Featured users
 */
public class UserSearchFeaturedModel extends User {
}
