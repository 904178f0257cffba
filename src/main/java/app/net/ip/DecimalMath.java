package app.net.ip;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 使用BigDecimal进行精确的小数运算
 */
public class DecimalMath {

    /**
     * 将一个Double类型的值与一个int类型的值相乘，并返回一个Double类型的乘积
     *
     * @param value1 第一个乘数
     * @param value2 第二个乘数
     * @return 两个乘数的乘积
     */
    public static double multiply2(Double value1, int value2) {
        // Going through String.valueOf keeps the shortest decimal form, so multiply2(0.1, 3) gives
        // 0.3 rather than 0.30000000000000004. A null value1 fails with NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value1));
        BigDecimal multiplier = new BigDecimal(value2);
        return bigDecimal.multiply(multiplier).doubleValue();
    }

    /**
     * 将两个Double类型的值相除，并返回一个Double类型的商
     *
     * 此方法使用BigDecimal来精确处理除法运算，避免了浮点数运算的精度问题
     * 在进行除法时，按指定的舍入模式和保留的小数位数计算
     *
     * @param a 被除数，除法运算中的被除数
     * @param b 除数，除法运算中的除数
     * @param scale 保留的小数位数
     * @param mode 舍入模式，用于控制结果的舍入方式
     * @return 返回a除以b的商，结果为Double类型
     */
    public static double divide2(Double a, Double b, int scale, RoundingMode mode) {
        BigDecimal bigDecimal = new BigDecimal(0);
        // A zero divisor throws ArithmeticException. NaN or infinite operands throw
        // NumberFormatException.
        bigDecimal = new BigDecimal(String.valueOf(a)).divide(
                new BigDecimal(String.valueOf(b)),
                scale,
                mode
        );
        return bigDecimal.doubleValue();
    }

    /**
     * 计算多个小数的乘积并将结果转换为double类型返回
     * 使用BigDecimal是为了避免浮点数运算中的精度问题，确保数学计算的准确性
     *
     * @param values 待乘积的小数数组
     * @return 计算出的乘积结果，转换为double类型
     */
    public static double multiplyAll(Double... values) {
        // 初始化乘积为1，使用BigDecimal避免浮点数运算精度问题
        BigDecimal res = new BigDecimal(1);
        // 遍历传入的小数数组，依次进行乘法运算
        for (Double d : values) {
            // 将double值转换为BigDecimal对象并进行乘法运算
            res = res.multiply(new BigDecimal(String.valueOf(d)));
        }
        // 将最终的乘积结果从BigDecimal类型转换为double类型并返回
        return res.doubleValue();
    }
}
