/*
 * Does decimal arithmetic on doubles by turning each operand into a BigDecimal through
 * Double.toString, computing there, and converting back. Results therefore follow the printed
 * decimal values rather than binary fractions. The two-argument div uses the shared, mutable
 * DEF_DIV_SCALE. roundLost and roundAdd are built from mul and div. The String helpers format
 * through NumberFormat or DecimalFormat, or by cutting the Double.toString text.
 */
package com.raltarel.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，
 * 这个工具类提供精确的浮点数运算，包括加、减、乘、除和四舍五入。
 */
public class ArithUtils {

    // 默认除法运算精度
    private static int DEF_DIV_SCALE = 2;

    /**
     * Changes the scale for every later two-argument div call in the process. There is no check
     * here, so a negative value makes those calls throw IllegalArgumentException.
     */
    public static void setDEF_DIV_SCALE(int def_div_scale) {
        DEF_DIV_SCALE = def_div_scale;
    }

    // 这个类不能实例化
    private ArithUtils() {
    }

    /**
     * 相加运算
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal that round-trips, so add(0.1, 0.2) returns
        // 0.3 rather than 0.30000000000000004. NaN or infinite input makes the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.add(b2).doubleValue();
    }

    /**
     * subtract
     * 相减运算
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.subtract(b2).doubleValue();
    }

    /**
     * mul
     * 相乘运算
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.multiply(b2).doubleValue();
    }

    /**
     * 两个Double数相除，结果保留predfined位，默认2位,四舍五入
     */
    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 两个Double数相除，四舍五入
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Rounds half-up at the given scale: div(2, 3, 2) gives 0.67 and div(1, 8, 2) gives 0.13.
        // A zero v2 makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();//保留到某位小数
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }

        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");

        // Dividing by one only applies scale and rounding, so round(2.345, 2) reads "2.345" and
        // returns 2.35.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 类四舍五入，最多保留四位小数
     */
    public static String round(double data) {
        // Formats in the default locale with grouping, drops trailing zeros and rounds half-even:
        // 1234.56789 gives "1,234.5679" in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(4);

        return nf.format(data);
    }
    /**
     * 最多保留两位小数，金钱表示的四舍五入 round
     */
    public static String roundMoney(double data) {
        // Uses the same formatting with two digits, so 2.5 gives "2.5", not "2.50".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(data);
    }

    /**
     * 舍位取值 round
     */
    public static double roundLost(double data, int bit) {
        // i becomes 10 to the power bit; a bit of 0 or below leaves it at 1.
        double i = 1;
        for (int a = 0; a < bit; a++) {
            i *= 10;
        }

        // The int cast drops the fraction toward zero. For roundLost(3.14159, 2) the value scales
        // to 314.159, keeps 314 and returns 3.14; -3.149 gives -3.14. Scaled values beyond the int
        // range saturate at Integer.MAX_VALUE or MIN_VALUE.
        return div((int) mul(data, i), i, 6);
    }

    /**
     * 进位取值--数值加1
     */
    public static double roundAdd(double data, int bit) {
        double i = 1;
        for (int a = 0; a < bit; a++) {
            i *= 10;
        }

        // Any fraction left after scaling bumps the value by one before truncation. With bit 2,
        // 3.141 goes 314.1 → 315.1 → 315 → 3.15, while 3.14 stays 3.14. For -3.141 it goes -313.1
        // → -313 → -3.13, so results move toward positive infinity.
        double shengyu = mul(data, i) % 1;
        data = mul(data, i);
        if (shengyu != 0) {
            data = data + 1;
        }

        return div((int) data, i, 6);
    }

    /**
     * double类型位数对齐
     *
     * @return String
     */
    public static String round4(double f) {
        // Pads or cuts the Double.toString fraction to four digits without rounding: 3.14159 gives
        // "3.1415" and 2.5 gives "2.5000".
        String fStr = f + "";
        if (fStr.indexOf(".") != -1) {
            int index = fStr.indexOf(".");
            int length = fStr.length();
            String prex = fStr.substring(0, index + 1);
            String aimString = fStr.substring(index + 1, length);
            if (aimString.length() < 4) {
                int margin = 4 - aimString.length();
                String lastString = "";
                for (int i = 0; i < margin; i++) {
                    lastString += "0";
                }
                aimString = aimString + lastString;
            } else if (aimString.length() > 4) {
                aimString = fStr.substring(index + 1, index + 5);
            }
            fStr = prex + aimString;
        } else {
            fStr = fStr + ".0000";
        }
        return fStr;
    }
    /**
     * double类型位数对齐
     *金钱保留两位
     * @return String
     */
    public static String round2(double f) {
        // Cuts the same way with two digits: 9.999 gives "9.99" and 3.0 gives "3.00".
        String fStr = f + "";
        if (fStr.indexOf(".") != -1) {
            int index = fStr.indexOf(".");
            int length = fStr.length();
            String prex = fStr.substring(0, index + 1);
            String aimString = fStr.substring(index + 1, length);
            if (aimString.length() < 2) {
                int margin = 2 - aimString.length();
                String lastString = "";
                for (int i = 0; i < margin; i++) {
                    lastString += "0";
                }
                aimString = aimString + lastString;
            } else if (aimString.length() > 2) {
                aimString = fStr.substring(index + 1, index + 3);
            }
            fStr = prex + aimString;
        } else {
            fStr = fStr + ".0000";
        }
        return fStr;
    }

    /**
     * 解决科学计数法的问题
     * 保留十位小数
     */
    public static String notChangeE(double data) {
        // The pattern forces ten fraction digits and no exponent, so 1.0E-5 becomes
        // "0.0000100000". The decimal separator follows the default locale.
        return new DecimalFormat("0.0000000000").format(new Double(data));
    }

}
