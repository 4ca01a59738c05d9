package co.syvizo.m.getpacks.data.section;

/**
 * One category name of a pack's path with its level (its index in the path, 0 being the top).
 * Two categories are equal when name and level are.
 */
public class Category {

    private final String name;
    private int level;

    public Category(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Category)) {
            return false;
        }
        Category other = (Category) o;
        return level == other.level && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + level;
    }

    @Override
    public String toString() {
        return name + "@" + level;
    }
}
