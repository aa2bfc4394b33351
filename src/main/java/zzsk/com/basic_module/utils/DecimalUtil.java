package zzsk.com.basic_module.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

//精度计算的实体类
public class DecimalUtil {
    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 enters as
        // 0.1000000000000000055511...; only the formatting below rounds it.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);


        // Rounds to at most 3 decimals and drops trailing zeros, e.g. 0.1 + 0.2 gives 0.3; the
        // point is always "." so parseDouble reads it whatever the device's locale.
        return Double.parseDouble(new DecimalFormat(".###", DecimalFormatSymbols.getInstance(Locale.US)).format( b1.add(b2)));
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static float add(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // The exact float sum is printed in full and parsed back, so the result is the float
        // nearest that sum.
        return Float.parseFloat(b1.add(b2).toString());
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static float add(String v1, String v2) {
        // Both strings must be plain decimal text; anything else throws NumberFormatException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);


        // 四舍五入,保留3位小数
        return b1.add(b2).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();

    }

    //加千位分隔逗号
    public static String addComma(String strInt){
        // Empty input shows "-"; non-numeric text throws NumberFormatException.
        if (strInt.isEmpty()){
            return "-";
        }

        DecimalFormat df = new DecimalFormat(",###");
        final double v = Double.parseDouble(strInt);
        // Fraction digits are dropped with half-even rounding, e.g. "1234567.5" gives "1,234,568"
        // and "1234.5" gives "1,234".
        return df.format(v);
    }

    /**
     * The result always has exactly 3 decimals, e.g. "1" + "2" gives "3.000"; quLing can trim it.
     */
    public static String add2(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);


        // 四舍五入,保留3位小数
        return b1.add(b2).setScale(3, BigDecimal.ROUND_HALF_UP).toString();

    }

    public static String add2(float v1, String v2) {
        // The float enters at its exact binary value, so 0.1f brings about 0.0000000015 extra
        // before rounding to 3 places.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // 四舍五入,保留3位小数
        return b1.add(b2).setScale(3, BigDecimal.ROUND_HALF_UP).toString();

    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static float sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // 四舍五入,保留3位小数
        return b1.subtract(b2).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static String sub(String v1, String v2) {
        // Exact decimal subtraction, e.g. "1.2345" - "0" gives "1.235".
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // 四舍五入,保留3位小数
        return b1.subtract(b2).setScale(3, BigDecimal.ROUND_HALF_UP) + "";
    }

    //减法
    public static int sub(long v1, long v2) {
        // Longs subtract exactly; intValue then keeps only the low 32 bits, so differences beyond
        // the int range wrap.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // 四舍五入,保留3位小数
        return b1.subtract(b2).setScale(3, BigDecimal.ROUND_HALF_UP).intValue();
    }


    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiplyWithScale(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);


        // 四舍五入,保留3位小数
        return b1.multiply(b2).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static String multiplyWithScale(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);


        // 四舍五入,保留3位小数
        return b1.multiply(b2).setScale(3, BigDecimal.ROUND_HALF_UP) + "";
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiplyWithScaleDouble(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);


        // 四舍五入,保留3位小数
        return b1.multiply(b2).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 提供（相对）精确的除法运算，保留3位小数，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static float divide_float(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // Rounded half-up, e.g. 2 / 3 gives 0.667; a zero divisor throws ArithmeticException.
        BigDecimal b = b1.divide(b2, 3, BigDecimal.ROUND_HALF_UP);
        return b.floatValue();
    }

    /**
     * 提供（相对）精确的除法运算，保留3位小数，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static String divide(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // e.g. 2 / 3 gives "0.667"; a zero divisor throws ArithmeticException.
        BigDecimal b = b1.divide(b2, 3, RoundingMode.HALF_UP);
        return b.toString();
    }

    /**
     * 提供（相对）精确的除法运算，保留3位小数，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static String divide(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // Rounded half-up to 3 decimals, e.g. 2.0 / 3.0 gives "0.667"; a zero divisor throws
        // ArithmeticException.
        BigDecimal b = b1.divide(b2, 3, RoundingMode.HALF_UP);
        return b.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 提供（相对）精确的除法运算，保留3位小数，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static String divide(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);

        // Same rule as the double version, e.g. "2" / "3" gives "0.667".
        BigDecimal b = b1.divide(b2, 3, RoundingMode.HALF_UP);
        return b.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 去掉末尾的0，以及随之留在末尾的小数点。
     *
     * @param v 去零
     * @return 去零后的字符串
     */
    public static String quLing(String v) {

        // "3.000" becomes "3"; zeros before the point stay ("100"); empty input throws
        // StringIndexOutOfBoundsException.
        //判断最后一位是否为0
        while (v.contains(".") && v.substring(v.length() - 1, v.length()).equals("0")) {
            v = v.substring(0, v.length() - 1);
        }

        //判断最后一位是否为.
        if (v.substring(v.length() - 1, v.length()).equals(".")) {
            v = v.substring(0, v.length() - 1);
        }


        return v;
    }


}
