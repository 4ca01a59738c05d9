package co.syvizo.typeface;

/**
 * The file name returned here is looked up under fonts/ in the app assets by UYBTypefaceProvider.
 */
public interface IUYBTypeface {

    /**
     * Modify the style of a given TypeFace.
     * For example:
     *      Roboto -> Roboto-Bold
     * @param styleCode the style code describing on which style the TypeFace shall be modified
     * @return the modified TypeFace by its pointer
     */
    public IUYBTypeface modifyByStyleCode(int styleCode);

    /**
     * Returns the file name of the typeface.
     * @return Filename including extension
     */
    public String getTypefaceFileName();
}
