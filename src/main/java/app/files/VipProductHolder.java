/*
 * Keeps one VipProduct in a static field shared by all callers; it reads null until set.
 */
package app.files;

import com.ft.scanner.bean.response.VipProduct;

public class VipProductHolder {
    private static VipProduct vipProduct;

    public static VipProduct getVipProduct() {
        return vipProduct;
    }

    public static void setVipProduct(VipProduct vipProduct) {
        VipProductHolder.vipProduct = vipProduct;
    }
}
