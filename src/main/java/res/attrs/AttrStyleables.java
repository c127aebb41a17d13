package res.attrs;

import com.raldadex.R;

/**
 * The styleable arrays of the custom views' attributes in res/values/attrs.xml.
 */
public final class AttrStyleables {
    public static final int[] CustomIv = R.styleable.CustomIv;
    public static final int[] CustomRv = R.styleable.CustomRv;
}
