package co.syvizo.typeface;

/**
 * This class represents the Roboto TypeFace family.
 *
 */
public class TypefaceRoboto implements IUYBTypeface {

    private static final TypefaceTypes typeface = TypefaceTypes.ROBOTO;

    /**
     * This modifier represents the according font style Roboto owns.
     */
    public enum MODIFIER {

        /**
         * DEFAULT and REGULAR load the same file. DEFAULT only carries the -1 code.
         */
        DEFAULT         ("-Regular",    ModifierStyleCode.DEFAULT),
        REGULAR         ("-Regular",    ModifierStyleCode.REGULAR),
        BOLD            ("-Bold",       ModifierStyleCode.BOLD),
        ITALIC          ("-Italic",     ModifierStyleCode.ITALIC),
        LIGHT           ("-Light",      ModifierStyleCode.ROBOTO_LIGHT),
        THIN            ("-Thin",       ModifierStyleCode.ROBOTO_THIN);

        private String modifierName;
        private int styleCode;

        private MODIFIER(String modifier, int styleCode) {
            this.modifierName = modifier;
            this.styleCode = styleCode;
        }

        public String getModifierName() {
            return modifierName;
        }

        public int getStyleCode() {
            return styleCode;
        }

        /**
         * This method will be used to find the according MODIFIER by a given style code.
         *
         * @param styleCode The style code describing the modifier type.
         * @return The modifier. If the given style code was not found, it will return DEFAULT.
         */
        public static MODIFIER getModifierByStyleCode(int styleCode) {
            // The first match in declaration order wins. Any unknown code, including BOLD_ITALIC's
            // value 3, resolves as listed.
            for (MODIFIER modifier : MODIFIER.values()) {
                if (modifier.getStyleCode() == styleCode) {
                    return modifier;
                }
            }
            return DEFAULT;
        }
    }

    private MODIFIER modifier;

    /**
     * Constructor. This will use REGULAR as fallback MODIFIER.
     */
    public TypefaceRoboto() {
        modifier = MODIFIER.REGULAR;
    }

    /**
     * Constructor. The MODIFIER defines which file type of the Roboto family will be used.
     * @param modifier  The MODIFIER which will be used as style type. May not be null.
     */
    public TypefaceRoboto(MODIFIER modifier) {
        // A null modifier fails only later, in getTypefaceFileName.
        this.modifier = modifier;
    }


    /**
     * Changes this instance and returns it, so earlier holders of the object see the new style
     * too.
     */
    @Override
    public TypefaceRoboto modifyByStyleCode(int styleCode) {
        this.modifier = MODIFIER.getModifierByStyleCode(styleCode);
        return this;
    }


    @Override
    public String getTypefaceFileName() {
        // For example, "Roboto" + "-Bold" + ".ttf" gives "Roboto-Bold.ttf".
        String paramScheme = "%s%s%s";
        return String.format(paramScheme, typeface.getTypeName(), modifier.getModifierName(), typeface.getFileExtension());
    }
}
