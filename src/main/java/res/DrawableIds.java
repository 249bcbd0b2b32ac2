/*
 * Int constants equal to drawable resource ids, read by callers instead of R. The first group
 * keeps the lower-case resource names. The home tiles use upper-case ICON_ names mapped to ic_
 * drawables.
 */
package res;

import com.elralio.com.R;

/** The drawables that the screens and services name. */
public final class DrawableIds {
    /**
     * Each value is a resource id, not an image. It is resolved into a drawable only when passed
     * to a Context or view method.
     */
    public static final int ic_back = R.drawable.ic_back;
    public static final int beep_icon_attach_external = R.drawable.beep_icon_attach_external;
    public static final int beep_logo_attach_external = R.drawable.beep_logo_attach_external;
    public static final int ic_notification = R.drawable.ic_notification;

    // home screen tiles
    public static final int ICON_BALANCE = R.drawable.ic_balance;
    public static final int ICON_BALANCE_CHECK = R.drawable.ic_balance_check;
    public static final int ICON_BBPS = R.drawable.ic_bbps;
    public static final int ICON_BROADBAND = R.drawable.ic_broadband;
    public static final int ICON_CABLE = R.drawable.ic_cable;
    /**
     * The bill tiles each have a drawable of their own, apart from the service tile of the same
     * kind. ICON_WATER and ICON_WATER_BILL are distinct, just as ProfitHelper has separate
     * isWaterEnabled and isWaterBillEnabled checks.
     */
    public static final int ICON_DTH_BILL = R.drawable.ic_dth_bill;
    public static final int ICON_ELECTRICITY = R.drawable.ic_electricity;
    public static final int ICON_ELECTRICITY_BILL = R.drawable.ic_electricity_bill;
    public static final int ICON_FASTAG = R.drawable.ic_fastag;
    public static final int ICON_GAS_BILL = R.drawable.ic_gas_bill;
    public static final int ICON_INSURANCE_BILL = R.drawable.ic_insurance_bill;
    public static final int ICON_LANDLINE = R.drawable.ic_landline;
    public static final int ICON_LIFE_INSURANCE = R.drawable.ic_life_insurance;
    public static final int ICON_RECHARGE = R.drawable.ic_recharge;
    public static final int ICON_REFER = R.drawable.ic_refer;
    public static final int ICON_SUPPORT = R.drawable.ic_support;
    public static final int ICON_UPI = R.drawable.ic_upi;
    public static final int ICON_WATER = R.drawable.ic_water;
    public static final int ICON_WATER_BILL = R.drawable.ic_water_bill;
    /**
     * Adding a tile takes a new drawable resource and a matching constant here.
     */
    public static final int ICON_WEB = R.drawable.ic_web;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private DrawableIds() {
    }
}
