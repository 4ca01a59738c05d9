/*
 * Inserts invitation rows into the local database through a static DAO.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.Invitation;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class InvitationDao {

    private InvitationDao() {}

    // invitationDao in local device storage DB.
    private static SemperDao<Invitation> invitationDao = DaoManager.createUYBModelIntegerDao(Invitation.class);

    public static void create(Invitation invitation) {
        invitationDao.create(invitation);
    }
}
