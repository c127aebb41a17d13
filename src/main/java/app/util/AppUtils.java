package app.util;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.raldadex.R;
import com.raldadex.activities.country.CountryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's helpers: time texts, country entries and the title gradient.
 */
public class AppUtils {

    /**
     * Formats millis with pattern in zone; a null zone is the device's.
     */
    public static String formatTime(String pattern, long millis, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (zone != null) {
            format.setTimeZone(zone);
        }
        return format.format(new Date(millis));
    }

    /**
     * The text of a time: under a day it is a span (e.g. the time left), shown in GMT so no zone
     * offset is added; otherwise a moment in the device's zone. withDate puts the date before it.
     */
    public static String timeText(long millis, boolean withDate) {
        String pattern = withDate ? "dd/MM/yyyy HH:mm:ss" : "HH:mm:ss";
        return formatTime(pattern, millis, Math.abs(millis) < DateUtils.DAY_IN_MILLIS ? TimeZone.getTimeZone("GMT") : null);
    }

    /**
     * Makes a CountryItem from one R.array.CountryCodes entry: "code,dial number,name".
     */
    public static CountryItem parseCountry(String entry) {
        String[] parts = entry.split(",", 3);
        CountryItem item = new CountryItem();
        item.code = parts[0].trim();
        item.dialCode = parts[1].trim();
        item.name = parts[2].trim();
        // Each letter of the code becomes its regional indicator symbol; the pair shows as a flag.
        StringBuilder flag = new StringBuilder();
        for (char letter : item.code.toUpperCase(Locale.ROOT).toCharArray()) {
            flag.appendCodePoint(0x1F1E6 + letter - 'A');
        }
        item.flag = flag.toString();
        return item;
    }

    /**
     * Paints the title with the text_gradient colours before it fades in.
     */
    public static void paintTitleGradient(Activity activity, TextView textView) {
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        int color = activity.getResources().getColor(R.color.text_gradient_1);
        Shader shader = new LinearGradient(0, 0, textWidth, textView.getTextSize(), new int[]{
                color,
                activity.getResources().getColor(R.color.text_gradient_2),
                activity.getResources().getColor(R.color.text_gradient_3),
        }, null, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.setTextColor(color);
    }
}
