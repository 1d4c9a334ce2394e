/*
 * Maps a bank code to the drawable resource id of that bank's icon, and cuts a card number down to
 * its last four characters for display. Both methods are static and keep no state, and each
 * returns a neutral value (0 or an empty string) for the inputs it cannot use.
 */
package com.rd.yibao.utils;

import com.rd.yibao.activity.R;

public class BankUtils {
    public static int getBankIconRes(String code){
        // 0 is the result for a null or empty code and for any code not listed below; matching is
        // exact and case-sensitive, so "cmbc" also yields 0.
        int ret = 0;
        if (!StringUtils.isEmpty(code)) {
            if (code.equals("CMBC")) {
                ret = R.drawable.ic_bank_cmbc;
            } else if (code.equals("HXB")) {
                ret = R.drawable.ic_bank_hxb;
            } else if (code.equals("PAB")) {
                ret = R.drawable.ic_bank_pab;
            } else if (code.equals("GDB")) {
                ret = R.drawable.ic_bank_gdb;
            } else if (code.equals("CEB")) {
                ret = R.drawable.ic_bank_ceb;
            } else if (code.equals("CITIC")) {
                // The code "CITIC" is paired with the drawable named cncb, not one spelled like
                // the code.
                ret = R.drawable.ic_bank_cncb;
            } else if (code.equals("CIB")) {
                ret = R.drawable.ic_bank_cib;
            } else if (code.equals("SPDB")) {
                ret = R.drawable.ic_bank_spdb;
            } else if (code.equals("BCM")) {
                ret = R.drawable.ic_bank_bcm;
            } else if (code.equals("CMB")) {
                ret = R.drawable.ic_bank_cmb;
            } else if (code.equals("PSBC")) {
                ret = R.drawable.ic_bank_psbc;
            } else if (code.equals("CCB")) {
                ret = R.drawable.ic_bank_ccb;
            } else if (code.equals("BOC")) {
                ret = R.drawable.ic_bank_boc;
            } else if (code.equals("ABC")) {
                ret = R.drawable.ic_bank_abc;
            } else if (code.equals("ICBC")) {
                ret = R.drawable.ic_bank_icbc;
            }
        }

        return ret;
    }

    public static String getLastFourDigits(String bankcard){
        String ret = "";
        if (!bankcard.isEmpty()){
            try {
                // For "6222021234" this gives "1234"; a string shorter than four characters makes
                // substring throw, and the catch returns an empty string.
                ret = bankcard.substring(bankcard.length() - 4, bankcard.length());
            }
            catch (Exception e)
            {
                ret = new String();
            }
        }
        return ret;
    }
}
