/*
 * Text field for money amounts. Every constructor leads to the three-argument one, which sets a
 * number keyboard that allows a decimal point and installs DecimalInputFilter.
 */
package com.rd.yibao.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rd.yibao.utils.DecimalInputFilter;

/**
 * Amount entry: a decimal keyboard, and DecimalInputFilter keeps the text a positive amount with
 * at most two decimals.
 */
public class CashierEditText extends EditText {

    public CashierEditText(Context context) {
        this(context, null);
    }

    public CashierEditText(Context context, AttributeSet attrs) {
        // editTextStyle gives the platform's normal edit text look when no style is set.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CashierEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces any filters set earlier, for example a maxLength from XML.
        setFilters(new InputFilter[]{new DecimalInputFilter()});
    }
}
