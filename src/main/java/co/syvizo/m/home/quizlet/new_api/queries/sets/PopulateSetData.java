/*
 * Holds the fields of a set to be written, used as the request body by PopulateNewSet31Query and,
 * through SaveSetData, by SavePoulatedSet31Query. The constructor takes the caller's title,
 * description, languages and term count. It fills the creator id from the user held by
 * QuizletAuthData and stamps the current time. The remaining fields start at fixed defaults that
 * callers can change through setters before the body is turned into JSON.
 */
package co.syvizo.m.home.quizlet.new_api.queries.sets;

import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.queries.AbstractBodyData;

public class PopulateSetData extends AbstractBodyData {

    /**
     * The defaults below are what a plain new set sends unless a setter changes them. SaveSetData
     * overrides readyToCreate, creationSource and the published time.
     */
    private String description;
    private int creationSource = 0;
    private int parentId = 0;
    private int privacyLockStatus = 0;
    private boolean readyToCreate = true;
    private int accessType = 2;
    private boolean hasImages = false;
    private boolean passwordEdit = false;
    private boolean passwordUse = false;

    /**
     * Zero until set. SaveSetData stamps it with the current time in milliseconds.
     */
    private long publishedTimestamp = 0L;

    /**
     * Null for a new set. SaveSetData copies the existing set's URL here.
     */
    private String _webUrl = null;

    /**
     * title and defLang are final and have no setters, so they keep the constructor's values.
     * wordLang, by contrast, can be replaced later.
     */
    private final String title;
    private final String defLang;
    private int numTerms;
    private String wordLang;

    /**
     * Not final: it is taken from the current user but can be overwritten with setCreatorId.
     */
    private int creatorId;

    public PopulateSetData(String title, String description, String wordLang, String defLang, int numTerms) {
        this.description = description;
        this.title = title;
        this.defLang = defLang;
        this.numTerms = numTerms;
        this.wordLang = wordLang;
        // Requires QuizletAuthData to hold a user, because the chained calls dereference both
        // results. Building this object without a user fails at this line.
        this.creatorId = QuizletAuthData.get().getUser().getId();

        // setTimestamp comes from AbstractBodyData. It records the construction time in
        // milliseconds since the epoch.
        this.setTimestamp(System.currentTimeMillis());
    }

    // <editor-fold desc="Getters and Setters">
    public String getDescription() {
        return description;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getCreationSource() {
        return creationSource;
    }

    public int getPrivacyLockStatus() {
        return privacyLockStatus;
    }

    public long getPublishedTimestamp() {
        return publishedTimestamp;
    }

    public int getAccessType() {
        return accessType;
    }

    public boolean isHasImages() {
        return hasImages;
    }

    public boolean isPasswordEdit() {
        return passwordEdit;
    }

    public boolean isPasswordUse() {
        return passwordUse;
    }

    public String getWordLang() {
        return wordLang;
    }

    public String getDefLang() {
        return defLang;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReadyToCreate() {
        return readyToCreate;
    }

    public String get_webUrl() {
        return _webUrl;
    }

    public int getNumTerms() {
        return numTerms;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setCreationSource(int creationSource) {
        this.creationSource = creationSource;
    }

    public void setPrivacyLockStatus(int privacyLockStatus) {
        this.privacyLockStatus = privacyLockStatus;
    }

    public void setPublishedTimestamp(long publishedTimestamp) {
        this.publishedTimestamp = publishedTimestamp;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public void setPasswordEdit(boolean passwordEdit) {
        this.passwordEdit = passwordEdit;
    }

    public void setPasswordUse(boolean passwordUse) {
        this.passwordUse = passwordUse;
    }

    public void setWordLang(String wordLang) {
        this.wordLang = wordLang;
    }

    public void setReadyToCreate(boolean readyToCreate) {
        this.readyToCreate = readyToCreate;
    }

    public void set_webUrl(String _webUrl) {
        this._webUrl = _webUrl;
    }

    public void setNumTerms(int numTerms) {
        this.numTerms = numTerms;
    }
    // </editor-fold>

}
