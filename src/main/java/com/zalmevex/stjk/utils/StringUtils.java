package com.zalmevex.stjk.utils;

import android.widget.EditText;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Text checks used by the forms and the phone filters.
 */
public class StringUtils {

    /** 11-digit mobile number starting with 1, e.g. 13800000000. */
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
    /** Landline with an optional area code and extension, e.g. 010-12345678, 02112345678. */
    private static final Pattern TEL = Pattern.compile("(0[0-9]{2,3}-?)?[0-9]{7,8}(-[0-9]{1,6})?");

    /**
     * Null and whitespace-only text both count as blank, because the text is trimmed before its
     * length is checked.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The EditText must not be null. A field holding only spaces counts as empty.
     */
    public static boolean EditDataIsEmpty(EditText editText) {
        return isBlank(editText.getText().toString());
    }

    /**
     * matches() needs the whole string to fit the pattern, so a leading plus sign, spaces or
     * dashes make the check fail.
     */
    public static boolean isPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isTel(String str) {
        return str != null && TEL.matcher(str).matches();
    }

    /**
     * Joins the numbers with ';', the recipient separator of an smsto: address.
     */
    public static String convertListToString(List<String> list) {
        // The separator goes only between items: ["a","b"] gives "a;b", a single item gives just
        // that item, and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(";");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
