package co.syvizo.typeface;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum TypefaceTypes {

    /**
     * DEFAULT and ROBOTO share the name "Roboto", so a lookup of "Roboto" stops at DEFAULT. Both
     * build the same class.
     */
    DEFAULT         ("Roboto", ".ttf", TypefaceRoboto.class),
    ROBOTO          ("Roboto", ".ttf", TypefaceRoboto.class);

    private String typeName;
    private String fileExtension;

    private Class<? extends IUYBTypeface> typeface;

    private TypefaceTypes(String typeName, String fileExtension, Class<? extends IUYBTypeface> typeface ) {
        this.typeName = typeName;
        this.fileExtension = fileExtension;
        this.typeface = typeface;
    }


    /**
     * Finds the TypeFace by its type name.
     * If the typeName was not found in current TypefaceTypes declarations, it will fallback on DEFAULT.
     *
     * @param typeName The name of the typeface. For example Roboto-Regular.ttf -> Typename is Roboto
     * @param modifierStyleCode The style modifier code. Will be processed internal to find the correct TypeFaceStyle.
     * @return The complete TypeFace.
     */
    public static IUYBTypeface findTypefaceByNameWithModifier(String typeName, int modifierStyleCode) {
        // typeName must not be null, since equals is called on it.
        for (TypefaceTypes type : TypefaceTypes.values()) {
            if (typeName.equals(type.typeName)) {
                return type.getTypeface(modifierStyleCode);
            }
        }
        return DEFAULT.getTypeface(modifierStyleCode);
    }

    public String getTypeName() {
        return typeName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    /**
     * The class needs an accessible no-argument constructor. When reflection fails, the error is
     * reported and null is returned, so callers of both lookups may receive null.
     */
    public IUYBTypeface getTypeface(int modifierStyleCode) {
        try {
            IUYBTypeface newInstance = typeface.newInstance();
            return newInstance.modifyByStyleCode(modifierStyleCode);
        } catch (InstantiationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return null;
    }
}
