/*
 * Holds one custom permission name as a string constant.
 */
package cn.pelnoro.mycarshop;

public final class Manifest {
    public static final class permission {
        public static final String mycarshop = "getui.permission.GetuiService.cn.ywkj.mycarshop";
    }
}
