/*
 * Extends ORMLite's RuntimeExceptionDao so that model rows carry device timestamps: the creation
 * time is set on every create, and the update time on each update unless the caller opts out.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.model.AbstractModelParent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class UYBRuntimeExceptionDao<T extends AbstractModelParent, ID> extends RuntimeExceptionDao<T, ID> {

  /**
   * Builds a plain ORMLite DAO for the class and wraps it; an SQLException while building it
   * propagates.
   */
  public static <T extends AbstractModelParent, ID> UYBRuntimeExceptionDao<T, ID> createUYBModelDao(
          ConnectionSource connectionSource,
          Class<T> clazz)
          throws SQLException {
    Dao<T, ID> castDao = com.j256.ormlite.dao.DaoManager.createDao(connectionSource, clazz);
    return new UYBRuntimeExceptionDao<T, ID>(castDao);
  }

  public UYBRuntimeExceptionDao(Dao<T, ID> dao) {
    super(dao);
  }

  @Override
  public int create(T data) {
    data.setCreatedAt_device(System.currentTimeMillis());
    return super.create(data);
  }

  @Override
  public int update(T data) {
    // A plain update always stamps updatedAt_device.
    return update(data, true);
  }

  /**
   * With updateTimeStamp false, the stored updatedAt_device stays whatever the object already
   * holds.
   */
  public int update(T data, boolean updateTimeStamp) {
    if(updateTimeStamp) {
      data.setUpdatedAt_device(System.currentTimeMillis());
    }
    return super.update(data);
  }
}
