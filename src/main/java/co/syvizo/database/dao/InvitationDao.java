package co.syvizo.database.dao;

import co.syvizo.database.model.Invitation;

/**
 * Insert-only access to the invitation table.
 */
public class InvitationDao {

    private InvitationDao() {}

    // invitationDao in local device storage DB.
    private static UYBRuntimeExceptionDao<Invitation, Integer> invitationDao = DaoManager.getInvitationDao();

    public static void create(Invitation invitation) {
        invitationDao.create(invitation);
    }
}
