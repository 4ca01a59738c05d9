/*
 * ORMLite table model for one operating system record. The same constants name both the columns
 * and the JSON keys, so the database and the sync payload use identical names. Instances are built
 * with the no-argument constructor and then filled through setters.
 */
package co.syvizo.m.application.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per operating system state the app ran on: name, release name, SDK level and
 * incremental build. DeviceController adds a row whenever one of them changes.
 */
@DatabaseTable(tableName = "operating_systems")
public class OperatingSystem extends SequentialModelParent implements Syncable {

    /**
     * Each constant is used as both a column name and a JSON property name, so renaming one
     * changes the stored column and the JSON key together.
     */
    public static final String NAME = "name";
    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_CODE = "versionCode";
    public static final String BUILD = "build";

    @JsonProperty(NAME)
    @DatabaseField(columnName = NAME)
    private String name;

    @JsonProperty(VERSION_NAME)
    @DatabaseField(columnName = VERSION_NAME)
    private String versionName;

    @JsonProperty(VERSION_CODE)
    @DatabaseField(columnName = VERSION_CODE)
    private int versionCode;

    @JsonProperty(BUILD)
    @DatabaseField(columnName = BUILD)
    private String build;

    /**
     * ORMLite and Jackson create instances through this no-argument constructor before filling the
     * fields.
     */
    public OperatingSystem() {
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Empty, so no combination of values is rejected, including null strings and a zero
     * versionCode.
     */
    @Override
    public void verifyObject() {
    }
}
