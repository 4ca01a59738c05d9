/*
 * ORMLite-mapped row of the image_infos table recording where an image file is stored and its
 * etag, with the full path kept in a unique column. Both building constructors derive that path by
 * joining directory and file name.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

/**
 * Map the pojo to the new table with fields
 */
@DatabaseTable(tableName = ImageInfo.TABLE_NAME)
public class ImageInfo extends SequentialModelParent {


    public static final String TABLE_NAME = "image_infos";
    public static final String FILE_DIR = "fileDir";
    public static final String ETAG = "etag";
    public static final String FILE_NAME = "fileName";

    @DatabaseField
    private String fileName;
    @DatabaseField
    private String fileDir;
    @DatabaseField
    private String etag;
    /**
     * Unique, so no two rows can point at the same file path.
     */
    @DatabaseField(unique = true)
    private String path;
    @DatabaseField(canBeNull = false)
    private int imageId;

    public ImageInfo() {
    }

    public ImageInfo(String fileName, String fileDir, String etag) {
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.etag = etag;
        // Plain concatenation, so fileDir needs its trailing separator: "/images/" plus "a.png"
        // gives "/images/a.png". imageId stays 0 with this constructor.
        this.path = fileDir + fileName;
    }

    public ImageInfo(int imageId, String fileDir, String etag) {
        this.imageId = imageId;
        // Example: imageId 42 gives fileName "42.png" and a path of fileDir followed by "42.png".
        this.fileName = imageId + ".png";
        this.fileDir = fileDir;
        this.etag = etag;
        this.path = fileDir + fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The setters for name and directory do not recompute path; call setPath to keep it consistent
     * with them.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public int getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
