package co.syvizo.m.languages;

/**
 * A language offered for choice (id and name) and whether it is chosen.
 */
public class LanguageSelection {

    public final int id;
    public final String name;
    public boolean isSelected;

    public LanguageSelection(int id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }
}
