/*
 * Exposes a custom permission name as a compile-time string constant.
 */
package cn.jalmetia.eightgrid_10292;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "cn.jalmetia.eightgrid_10292.permission.JPUSH_MESSAGE";
    }
}
