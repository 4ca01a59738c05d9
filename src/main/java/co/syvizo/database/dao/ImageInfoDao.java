/*
 * Tracks image metadata rows keyed by the pair of file directory and file name. Each write first
 * looks up that pair, and then updates the existing row or inserts a new one. The ETag lookup
 * turns a missing row into a NoImageInfoException, and delete does nothing when no row exists.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.ImageInfo;
import co.syvizo.exceptions.NoImageInfoException;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class ImageInfoDao {
    private static SemperDao<ImageInfo> imageInfoDao = DaoManager.createUYBModelIntegerDao(ImageInfo.class);

    private static final LLog LOG = LLogImpl.getLogger(ImageInfoDao.class);

    private ImageInfoDao() {}

    /**
     * Both fileDir and fileName must match exactly. Returns the first such row, or null when none
     * exists.
     */
    public static ImageInfo getImageInfoByFileDirAndId(String fileDir, String fileName) throws SQLException {
        QueryBuilder<ImageInfo, Integer> queryBuilder = imageInfoDao.queryBuilder();
        Where<ImageInfo, Integer> where = queryBuilder.where();
        where.eq("fileDir", fileDir);
        where.and();
        where.eq("fileName", fileName);

        return imageInfoDao.queryForFirst(queryBuilder.prepare());
    }

    public static String getETagFromImageInfo(String fileDir, String fileName) throws SQLException, NoImageInfoException{
        ImageInfo info = getImageInfoByFileDirAndId(fileDir, fileName);

        // A missing row is reported as an exception rather than a null ETag.
        if (info == null) {
            throw new NoImageInfoException(fileDir, fileName);
        }

        return info.getEtag();
    }

    /**
     * Works as an upsert on the pair of directory and name. If a row with that pair exists, the
     * incoming object takes that row's id, so the update overwrites the row instead of adding a
     * second one.
     */
    public static void storeImageInfo(ImageInfo imageInfo) throws SQLException {
        ImageInfo objectWithSameValues = getImageInfoByFileDirAndId(imageInfo.getFileDir(), imageInfo.getFileName());

        LOG.d("imageInfo data: " + imageInfo.getFileDir() + "/" + imageInfo.getFileName() + " " + imageInfo.getImageId());

        if (objectWithSameValues != null) {
            imageInfo.setId(objectWithSameValues.getId());
            LOG.d("found existing imageInfo with id: " + objectWithSameValues.getImageId());
            imageInfoDao.update(imageInfo);
        } else {
            imageInfoDao.create(imageInfo);
        }


    }

    /**
     * Deletes the row for this directory and name if one exists; if it does not, nothing happens.
     */
    public static void deleteImageInfo(String fileDir, String fileName) throws SQLException{
        ImageInfo infoInDb = getImageInfoByFileDirAndId(fileDir, fileName);
        if (infoInDb != null) {
            imageInfoDao.delete(infoInDb);
        }
    }
}
