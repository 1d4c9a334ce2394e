/*
 * An InputFilter for an EditText that accepts amounts made of digits and one dot, with at most two
 * digits after the dot and a total no larger than Integer.MAX_VALUE. Android calls filter on each
 * edit; returning "" drops the typed text, and for a plain insertion the dest slice is empty, so
 * the slice plus source accepts it as typed.
 */
package com.rd.yibao.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:  让EditText 输入的小数点之后 可以设置指定位数的小数 ，
 * 小数点之前之后最大允许的位数，修改MAX_DECIMAL_DIGITS 和 MAX_VALUE
 */
public class DecimalInputFilter implements InputFilter {

    private static final int MAX_VALUE = 2147483647;
    private static final int MAX_DECIMAL_DIGITS= 2;//代表小数点之后会保留的小数位数
    private static final String ZERO = "0";
    private static final String DOT = ".";
    Pattern pattern= Pattern.compile("([0-9]|\\.)*");


    /**
     * @param source 当前输入的字符
     * @param start  当前输入字符的开始索引
     * @param end    当前输入字符的结束索引
     * @param dest   原本的字符
     * @param dstart 原本字符开始的索引
     * @param dend   原本字符结束的索引
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = pattern.matcher(source);
        if (destText.contains(DOT)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(DOT)) {  //已经有小数点了，又输入小数点，就不显示了
                    return "";
                }
                //验证小数点精度，保证小数点后只能输入指定的两位小数
                int index = destText.indexOf(DOT);
                // Counts characters from the dot to the edit end: with dest "12.34" and the cursor
                // at the end, dend is 5 and the dot is at 2, so length 3 exceeds 2 and the empty
                // slice drops the digit; edits before the dot give zero or less and pass.
                int length = dend - index;
                if (length > MAX_DECIMAL_DIGITS ) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {  //未出现小数点
            if (!matcher.matches()) {
                return "";
            } else {
                if (DOT.equals(sourceText) && TextUtils.isEmpty(destText)) {  //如果第一位输入的是小数点，则直接返回
                    return "";
                }
                if (sourceText.indexOf(DOT) != sourceText.lastIndexOf(DOT)) {  //一次输入多个小数点，不显示
                    return "";
                }

                // With only "0" in the field, any further digit is refused, so only "0." can
                // follow.
                if (destText.length() == 1 && destText.equals(ZERO) && !sourceText.equals(DOT)) { //第一位若是0，无论再添加几个0都不显示，只能输入小数点
                    return "";
                }
            }
        }

        //验证输入金额的大小，不能大于最大值
        double sumText = Double.parseDouble(destText + sourceText);
        // The typed text is appended to the whole field, not inserted at the cursor, before
        // parsing; with "2147483647" present, adding "1" exceeds the limit and is refused.
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return dest.subSequence(dstart, dend) + sourceText;
    }



}
