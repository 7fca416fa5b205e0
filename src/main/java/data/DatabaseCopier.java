package data;

import android.content.Context;

/**
 * Sets up the user's own database from assets/user.sql on the first start. Once it exists it is
 * kept, so a later start keeps the user's data.
 */
public class DatabaseCopier extends DatabaseCreator {
    public static final String USER_DATABASE = "kullanici.db";

    public DatabaseCopier(Context context) {
        super(context, USER_DATABASE, "user.sql", 1, true);
    }
}
