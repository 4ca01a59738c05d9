package co.syvizo;

/**
 * Permission name constants, each prefixed with the co.syvizo package.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="co.syvizo.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="co.syvizo.permission.MAPS_RECEIVE";
  }
}
