package unnamed;

import com.j256.ormlite.stmt.SelectArg;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Profile;

import java.sql.SQLException;

/**
 * The signed-in user's profile in the local database.
 */
public class ProfileStore {

    /**
     * The row of the stored profile id, or null when there is none (logged out reads as -1).
     */
    public static Profile loadProfile() throws SQLException {
        return DaoFactory.getInstance().getProfileDAO().queryBuilder()
                .where().eq("id", new SelectArg(CredentialStore.getProfileId())).queryForFirst();
    }

    public static void saveProfile(Profile profile) throws SQLException {
        DaoFactory.getInstance().getProfileDAO().createOrUpdate(profile);
    }
}
