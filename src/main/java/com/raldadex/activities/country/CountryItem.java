package com.raldadex.activities.country;

import java.io.Serializable;

/**
 * Serialized as a whole, so renaming or retyping a field breaks stored or passed instances.
 */
public class CountryItem implements Serializable {
    public String code;
    public String name;
    public String dialCode;
    public String flag;

    public String formatLabel(){
        // Any null field prints as the text null inside the label.
        return flag + " +" + dialCode + " " + code;
    }
}
