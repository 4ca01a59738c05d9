/*
 * Holds one classmate's name and admin flag, with a comparator that puts admins before everyone
 * else and sorts each group by name, ignoring case.
 */
package co.syvizo.m.classroom.memberlist;

public class ClassMateItem {

    public final String name;
    public final boolean isAdmin;

    public ClassMateItem(String name, boolean isAdmin) {
        this.name = name;
        this.isAdmin = isAdmin;
    }

    public static class Comparator implements java.util.Comparator<ClassMateItem> {
        @Override
        public int compare(ClassMateItem lhs, ClassMateItem rhs) {
            if (lhs.isAdmin && rhs.isAdmin) {
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
            else if (lhs.isAdmin) {
                return -1;
            }
            else if (rhs.isAdmin) {
                return 1;
            }
            else {
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        }
    }

}
